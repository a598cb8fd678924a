/*
 * Shows the indicators as a list of clickable text entries and leads to a CBlockSetParamPage for
 * one of them. InitBlock wires the 23 entry views and restyles the logo as a back button. Each
 * entry gets a HomeTabClickListener built with its position and the id array. openPage switches
 * the frame to the detail layout, hands the page the matching MySetItem and makes it the frame's
 * current block. Going back runs through StockFrameManager.goBackAndRefresh.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.Goods;
import cn.galvizo.data.MySetItem;

import com.alnozo.stock.R;

/**
 * 指标设置
 */
public class CBlockSetParamHome extends CBlock {
	/**
	 * Entry views in indicatorIds order; an entry is null where the current layout lacks that id.
	 */
	protected TextView[] indicatorViews = null; // 各指标的入口按钮
	protected TextView indicatorTitle = null;

	public CBlockSetParamHome(Context context) {
		super(context);
		m_strBlockTitle = "设置指标";
	}

	public CBlockSetParamHome(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_strBlockTitle = "设置指标";
	}

	/**
	 * Position i in indicatorIds is the index given to that entry's listener. Ids missing from the
	 * layout get no listener.
	 */
	private void initIndicators() {
		int[] indicatorIds = new int[] { R.id.e_ind_kma, R.id.e_ind_vma,
				R.id.e_ind_macd, R.id.e_ind_kdj, R.id.e_ind_rsi, R.id.e_ind_wr,
				R.id.e_ind_vr, R.id.e_ind_zjlb, R.id.e_ind_ddbl,
				R.id.e_ind_dmi, R.id.e_ind_dma, R.id.e_ind_trix,
				R.id.e_ind_brar, R.id.e_ind_cr, R.id.e_ind_emv,
				R.id.e_ind_cci, R.id.e_ind_roc, R.id.e_ind_mtm,
				R.id.e_ind_psy, R.id.e_ind_sar, R.id.e_ind_boll,
				R.id.e_ind_abjb, R.id.e_ind_ltsh, };

		indicatorViews = new TextView[indicatorIds.length];
		for (int i = 0; i < indicatorIds.length; i++) {
			indicatorViews[i] = (TextView) getViewById(indicatorIds[i]);
			if (indicatorViews[i] != null) {
				indicatorViews[i].setTextSize(Globals.fontSize);
				indicatorViews[i].setOnClickListener(new HomeTabClickListener(
						this, i, indicatorIds));
			}
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();

		InitLogoImage();
		initIndicators();
		ReSetTitle();
	}

	@Override
	public void InitBlock(boolean IsReDo) {
		// The redo path rewires the entries and the title but skips InitLogoImage, which the full
		// InitBlock runs.
		super.InitBlock(IsReDo);

		initIndicators();
		ReSetTitle();
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.sywg_setparam_title);
			setTitleBarBg(m_titBar);
		}
	}

	/**
	 * Accepts any returning block, hides the menu bar and the scroll area, and reports success
	 * without calling the superclass.
	 */
	@Override
	public boolean OnReSume(CBlock block) {
		DialogHelper.hideMenuBar(this);
		DialogHelper.hideScroll(this);
		return true;
	}

	@Override
	public void ReSetTitle() {
		if (m_TitleView != null)
			m_TitleView.setText(m_strBlockTitle);

		// Restyles the logo view as a "返回" back button and routes its clicks to
		// HomeLogoClickListener.
		if (m_logoImg != null) {
			m_logoImg.setTextColor(Globals.colorWhite);
			m_logoImg.setTextSize(15);
			m_logoImg.setText("返回");
			m_logoImg.setBackgroundResource(R.drawable.estock_btn_back);
			m_logoImg.setOnClickListener(new HomeLogoClickListener(this));
		}
	}

	@Override
	public void RequestData() {
	}

	protected final void openPage(int index) {
		// An index inside Globals.indicatorList uses that element directly; any other index,
		// including a negative one, is resolved by Globals.getIndicator. The page gets this block
		// as m_blockBack before its InitBlock runs, and only then becomes the current block.
		CBlockSetParamPage blockPage = (CBlockSetParamPage) SwitchBlock(
				R.layout.cstock_frame_nomenuscroll,
				R.layout.cstock_setparampage, R.id.c_block);
		// 下标不在列表范围内时另行获取指标信息
		if (index < 0 || index >= Globals.indicatorList.size()) {
			blockPage.setIndicator(Globals.getIndicator(
					Globals.indicatorList, index));
		} else {
			blockPage.setIndicator((MySetItem) Globals.indicatorList
					.elementAt(index));
		}
		blockPage.m_blockBack = this;
		blockPage.InitBlock();
		// 将新打开的页面设为当前页面
		StockFrameManager.instance.currentBlock = blockPage;
	}

	public final void hideZjArea(Goods goods) {
		// Hides the fund section when the goods has no fund data or a custom server is in use;
		// otherwise its visibility is left as it was, and this method never makes it visible
		// again.
		if (goods.hasNoFundData() || Globals.useCustomServer) {
			View zjLabelArea = getViewById(R.id.area_setparam_zj);
			if (zjLabelArea != null)
				zjLabelArea.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onLogoClick() {
		if (StockFrameManager.instance != null)
			StockFrameManager.instance.goBackAndRefresh();
	}
}
