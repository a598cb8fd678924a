/*
 * Tabbed system screen built on a flipper page group. initSubTitles adds one sub-title tab per
 * entry of tabNames, each listener holding its tab index, and selectTab hands an index to
 * showPage. On special devices the recharge tab is dropped by swapping in the shorter name list.
 * initViews looks up and initializes only the settings and others blocks.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ui.CBlockEFlipper;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

public class CBlockSystemGroup extends CBlockEFlipper{
	//系统
	private CBlockSystemAccount accountBlock = null;
	protected CBlockSystemSettings settingsBlock = null;
	private CBlockSystemFeedback feedbackBlock = null;
	private CBlockSystemRecharge rechargeBlock = null;
	protected CBlockSystemOthers othersBlock = null;
	
	public static int defaultTab = 0;
	
	/**
	 * Tab indexes follow this array, so on special devices every tab after the account tab moves
	 * down one place.
	 */
	protected String[] tabNames = {"账户","充值", "设置", "反馈", "其它"};
	
	private String[] tabNamesNoRecharge = {"账户", "设置", "反馈", "其它"};
	
	
	public CBlockSystemGroup(Context context) {
		super(context);
		if(Globals.isSpecialDevice())
		{
			// The attribute constructor skips this swap; InitTitleBar repeats it so both paths get
			// the short list.
			tabNames=tabNamesNoRecharge;
		}
	}

	public CBlockSystemGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			if(Globals.isSpecialDevice())
			{
				tabNames=tabNamesNoRecharge;
			}
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
		}
	}

	@Override
	public void ReSetTitle(){
		if(m_TitleView!=null){
			m_TitleView.setText(R.string.txt_system);
		}
	}
	
	@Override
	protected void initSubTitles(){
		if(subTitleBar == null){
			subTitleBar = (CSubTitleBar) this.getViewById(R.id.cstock_system_group_subtitle);
		}
		if(subTitleBar != null){
			// The bar is cleared first so that rebuilding the tabs does not append a second set.
			subTitleBar.clear();
			subTitleBar.setVisibleCount(5);
			for(int i = 0;i<tabNames.length;i++){
				TextView view = createOneSubTitle(tabNames[i], Globals.fontSize, 7, 7, R.attr.subtitle_style_oneZDPM_field);
				view.setTextColor(Color.WHITE);
				// The listener keeps the loop index i, which is the position in the current
				// tabNames array.
				view.setOnClickListener(new GroupTabClickListener(this, i));
				subTitleBar.addTitle(view);
			}
			subTitleBar.refresh();
			ReSetTitle();
		}
	}

	@Override
	protected void initViews() {
		settingsBlock = (CBlockSystemSettings)this.getViewById(R.id.cstock_system_group_settings);
		settingsBlock.InitBlock();
		
		othersBlock = (CBlockSystemOthers)this.getViewById(R.id.cstock_system_group_others);
		othersBlock.InitBlock();
		
		if (m_MenuBar != null){
			m_MenuBar.setSelectedIndex(5);
		}
		
		DialogHelper.hideScroll(this);
	}
	

	public final void selectTab(int n){
		showPage(n);
	}
}
