/*
 * Builds the system settings screen on top of CBlockSystemGroup, supplying two tab titles and its
 * own title bar. InitBlock runs the parent setup, then replaces the title bar contents with the
 * cstock_title layout. It makes this object the click listener of the search, share and message
 * controls and adds a badge view to the logo area. onClick routes each of those controls to the
 * search dialog, the share page or the message page.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.system.CBlockSystemGroup;

import com.alnozo.stock.R;

public class SwCBlockSystemGroup extends CBlockSystemGroup implements
		View.OnClickListener {
	/**
	 * 标题栏
	 */
	protected TextView backView;
	protected LinearLayout titleTextContent;
	protected LinearLayout logoContent;
	protected TextView msgBadge;
	protected ImageButton searchButton;
	protected ImageButton shareButton;
	protected View msgButton;
	protected TextView titleText;
	/**
	 * 选项卡
	 */
	private String[] tabTitles={"设置","其它"};
	public SwCBlockSystemGroup(Context context) {
		super(context);
	}

	public SwCBlockSystemGroup(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public void InitBlock() {
		super.InitBlock();
		InitTitleBar();
		ReSetTitle();
		if (this.m_scrollview != null)
			this.m_scrollview.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing without a title bar. The old views are cleared before the layout is set, so
	 * earlier title contents are not kept. The search, share, message and title lookups are used
	 * without null checks, so the layout must contain those ids.
	 */
	protected void InitTitleBar() {
		if (this.m_titBar != null) {
			this.m_titBar.removeAllViews();
			this.m_titBar.invalidate();
			this.m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(this.m_titBar);
			setTitleMsgCount(this.m_titBar);
			this.titleTextContent=(LinearLayout)this.m_titBar.findViewById(R.id.title_textcontent);
			this.logoContent=(LinearLayout)this.m_titBar.findViewById(R.id.title_logo_content);
			this.searchButton=(ImageButton)this.m_titBar.findViewById(R.id.title_cxgp);
			this.searchButton.setOnClickListener(this);
			this.shareButton=(ImageButton)this.m_titBar.findViewById(R.id.title_share);
			this.shareButton.setOnClickListener(this);
			this.msgButton=this.m_titBar.findViewById(R.id.title_msg);
			this.msgButton.setOnClickListener(this);
			this.titleText=(TextView)this.titleTextContent.findViewById(R.id.title_text);
			this.titleText.setText(R.string.txt_system);
			this.msgBadge=new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.msgBadge.setLayoutParams(params);
			this.msgBadge.setGravity(Gravity.BOTTOM);
			this.msgBadge.setBackgroundResource(R.drawable.sywg_msg);
			// The badge is added only when the logo area exists in the layout.
			if(this.logoContent!=null){
				this.logoContent.addView(this.msgBadge);
			}
		}
	}
	public void OnDestroy() {
		super.OnDestroy();
	}
	@Override
	protected final void initSubTitles() {
		// tabNames is assigned before the super call so that the parent builds its tabs from these
		// two titles.
		super.tabNames=tabTitles;
		super.initSubTitles();
	}
	@Override
	protected final void initViews() {
		super.initViews();
	}
	@Override
	public boolean isNeedShowUpgradeInfo() {
		return true;
	}
	public void onClick(View view) {
		if (view.equals(this.backView))
			StockFrameManager.goBackAndRefresh();
		else if(view.equals(this.searchButton))
			ShowSearchDialog();
		else if(view.equals(this.shareButton))
			toSharePage();
		else if(view.equals(this.msgButton))
			gotoXXZX(StockFrameManager.currentBlock);
	}
}
