/*
 * Builds a tabbed analysis panel whose subtitle bar offers one or two tabs, depending on the kind
 * of goods shown. Setting goods rebuilds the subtitle bar, which picks a valid tab, selects it and
 * shows its page. Selecting the second tab passes the current block data to the F10 block and asks
 * it for data. initViews links the child blocks to the same m_blockBack as this group.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

public class CBlockAnalyseGroup extends CBlockEFlipper {
	protected final String[] titles = new String[] { "\u8d22\u52a1", "F10" };
	protected CBlockJBM jbmBlock = null;
	protected CBlockGoodsInfo goodsInfoBlock = null;
	protected CBlockGoodsInfoNew f10Block = null;

	public CBlockAnalyseGroup(Context context) {
		super(context);
	}

	public CBlockAnalyseGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void InitBlock(boolean force) {
		// A forced call runs the full InitBlock; otherwise only the UI is reset.
		if (force) {
			InitBlock();
		} else {
			resetUI();
		}
	}

	@Override
	public void SetGoods(int code) {
		super.SetGoods(code);
		// initSubTitles reads m_goods, so it must run after the superclass has taken the new
		// goods.
		initSubTitles();
	}

	@Override
	public void SetGoods(Goods goods) {
		// keep the extra info of the current goods when the same goods is set again
		if (goods != null) {
			if (m_goods != null) {
				if (goods.id == m_goods.id) {
					goods.extraInfo = m_goods.extraInfo;
				}
			}
		}
		super.SetGoods(goods);
		initSubTitles();
	}

	@Override
	protected final void initSubTitles() {
		// Init Sub Title Bar
		subTitleBar = (CSubTitleBar) getViewById(R.id.e_Analyse_subtitle);
		if (subTitleBar != null) {
			subTitleBar.clear();
			subTitleBar.setSpacing(5);
			String[] mTitle = titles;
			// Index, fund, bond, sector-code and futures goods get only the first tab; all other
			// goods keep both titles.
			if (m_goods.isIndex() || m_goods.isFund()
					|| m_goods.isBond() || Goods.isSectorCode(m_goods.id) || m_goods.isFutures()) {
				mTitle = new String[] { "\u8d22\u52a1" };
			}
			if (!isHaveBaseLevel1Permission()) {
				if (!m_goods.isIndex() && !m_goods.isFund()
						&& !m_goods.isBond() && !Goods.isSectorCode(m_goods.id) && !m_goods.isFutures()) {
					mTitle = new String[] { "\u8d22\u52a1", "F10" };
				} else {
					mTitle = new String[] { "\u8d22\u52a1" };
				}
			}
			for (int i = 0; i < mTitle.length; i++) {
				TextView tv = createOneSubTitle(mTitle[i], 15.0f, 3, 3,
						R.attr.subtitle_style_oneCBlockPager_field);
				// The listener index matches the position later passed to select and
				// showPage.
				tv.setOnClickListener(new AnalyseGroupClickListener(this, i));
				subTitleBar.addTitle(tv);
			}
			// A value of -1 (no tab chosen yet) or an index past the new tab count resets to 0.
			// For example, index 1 after switching to a fund, which has one tab, becomes 0.
			if (selectedIndex == -1) {
				selectedIndex = 0;
			} else if (selectedIndex >= mTitle.length) {
				selectedIndex = 0;
			}
			subTitleBar.select(selectedIndex);
			showPage(selectedIndex, false);
			subTitleBar.refresh();
		}
	}

	/**
	 * Position of the tab to show. It is -1 until initSubTitles first clamps it, and it is kept
	 * between rebuilds.
	 */
	int selectedIndex = -1;

	@Override
	protected final void onTabSelected(int selected) {
		super.onTabSelected(selected);
		// Tab 0 needs no extra work. Tab 1 gets the current block data and a new request each time
		// it is selected.
		switch (selected) {
		case 0:
			break;
		case 1:
			if (f10Block != null) {
				f10Block.setBlockData(getBlockData());
				f10Block.RequestData();
			}
			break;
		}
	}

	@Override
	protected final void initViews() {
		jbmBlock = (CBlockJBM) getViewById(R.id.c_blockjbm);
		// Both child blocks receive this group's m_blockBack; the F10 block gets it by direct
		// assignment.
		if (jbmBlock != null) {
			jbmBlock.resetBlock(m_blockBack);
		}
		f10Block = (CBlockGoodsInfoNew) getViewById(R.id.c_blockf10);
		if (f10Block != null) {
			f10Block.m_blockBack = this.m_blockBack;
		}
	}
}
