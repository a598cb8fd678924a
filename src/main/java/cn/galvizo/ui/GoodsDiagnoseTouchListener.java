/*
 * On a touch, switches the goods block to a diagnose block unless the current goods report no
 * diagnosis support. It resets orientation to portrait and links the diagnose block back to the
 * current frame block. Next it searches with text from a TitleFormatter built from the goods id
 * and previous close, then adds the block. It returns false, so the touch is not consumed.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.StockFrameManager;

import com.alnozo.stock.R;

final class GoodsDiagnoseTouchListener implements View.OnTouchListener {
	final CBlockGoods goods;

	GoodsDiagnoseTouchListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// A null m_goods passes this check: the diagnose block still opens, only without a search.
		if (goods.m_goods != null && !goods.m_goods.supportsDiagnosis())
			return false;
		this.goods.orientationStateResetToPort();
		CBlockDiagnose diagnose = (CBlockDiagnose) goods.SwitchBlock(
				R.layout.cstock_diagnose, R.id.c_block);
		diagnose.m_blockBack = StockFrameManager.instance.currentBlock;
		if (this.goods.m_goods != null) {
			TitleFormatter rd = new TitleFormatter(goods.m_paint);
			rd.textSize = (byte)0;
			rd.goodsId = goods.m_goods.id;
			rd.basePrice = goods.m_goods.preClose;
			rd.value = goods.m_goods.id;
			rd.fieldId = (short) -2;
			diagnose.searchStock(rd.getText());
		}
		this.goods.AddBlock(diagnose);
		return false;
	}
}
