package cn.galvizo.ui;

import android.webkit.JavascriptInterface;

import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

/**
 * Script interface of the in-app web pages, added as "goods": window.goods.showGoods(id, name)
 * opens the stock pages of that goods, as a "showgoods:id|name" link does.
 */
public class GoodsJsInterface {
	protected final CBlock block;

	public GoodsJsInterface(CBlock block) {
		this.block = block;
	}

	/** Called from the page's script thread: the pages open on the UI thread. */
	@JavascriptInterface
	public void showGoods(final String goodsId, final String goodsName) {
		final int id;
		try {
			id = Integer.parseInt(goodsId.trim());
		} catch (Exception e) {
			return;
		}
		block.post(new Runnable() {
			public void run() {
				CBlockPager pager = (CBlockPager) block.SwitchBlock(R.layout.cstock_goods_group,
						R.id.c_block);
				if (pager == null) {
					return;
				}
				pager.m_blockBack = block;
				pager.SetGoods(new Goods(id, goodsName));
				block.AddBlock(pager);
			}
		});
	}
}
