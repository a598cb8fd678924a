/*
 * Shows the stored registration phone number and device number, plus a label that clears the
 * registration after confirmation. Both values come from Globals in SetContentView, which
 * InitBlock calls after super.InitBlock. A tap on the clear label opens an AlertDialog whose
 * confirm and cancel listeners receive this block. switchToRegisterPage replaces this block with
 * the registration layout.
 */
package com.alnozo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

/**
 * 注册信息
 * 
 */
public class SwCBlockRegisterInfo extends CBlock implements
		View.OnClickListener {
	private TextView backView;
	private ImageButton searchButton;
	private ImageButton shareButton;
	
	private TextView clearInfoView;

	public SwCBlockRegisterInfo(Context context) {
		super(context);
	}

	public SwCBlockRegisterInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 切换到注册页面
	static View switchToRegisterPage(SwCBlockRegisterInfo info) {
		// Swaps the current block for the register page inside the no-menu scroll frame and
		// returns the view that SwitchBlock gives back.
		return info.SwitchBlock(R.layout.cstock_frame_nomenuscroll, R.layout.sywg_register_page, R.id.c_block);
	}

	@Override
	public void InitBlock() {

		super.InitBlock();
		SetContentView();

	}

	@Override
	protected void InitTitleBar() {
		// 标题栏
		super.InitTitleBar();
		if (m_titBar != null) {
			setTitleMsgCount(m_titBar);
			TextView titleTextView = (TextView) m_titBar
					.findViewById(R.id.title_text);
			titleTextView.setText(getResources().getString(
					R.string.system_reg_info_title));

			searchButton = (ImageButton) m_titBar.findViewById(R.id.title_cxgp);
			searchButton.setOnClickListener(this);

			shareButton = (ImageButton) m_titBar.findViewById(R.id.title_share);
			shareButton.setOnClickListener(this);
		}
	}

	@Override
	public void RequestData() {

	}

	@Override
	public void SetContentView() {
		TextView regPhoneTextView = (TextView) getViewById(R.id.tv_reg_phone);
		TextView regNumberTextView = (TextView) getViewById(R.id.tv_regnum);
		// Forced to black, along with the clear label, whatever colour the layout gives them.
		regPhoneTextView.setTextColor(Color.BLACK);
		regNumberTextView.setTextColor(Color.BLACK);
		
		clearInfoView = (TextView) getViewById(R.id.tv_clear_info);
		clearInfoView.setTextColor(Color.BLACK);
		clearInfoView.setOnClickListener(this);
		
		// Each label is filled only when its Globals value is non-null and non-empty; otherwise it
		// keeps the layout's text. For example, a userName of "" leaves the phone label unchanged.
		if (Globals.userName != null && !"".equals(Globals.userName)) {
			regPhoneTextView.setText("注册手机号:"+Globals.userName);
		}
		if (Globals.lastUser != null && !"".equals(Globals.lastUser)) {
			regNumberTextView.setText("注册设备号:"+Globals.lastUser); 
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(backView)) { // 退出
		   StockFrameManager.goBackAndRefresh();			
		} else if (view.equals(searchButton)) { // 查询定义
			ShowSearchDialog();
		} else if (view.equals(shareButton)) { // 分享
			toSharePage();
		} else if (view.equals(clearInfoView)) { // 清除注册信息
			// Nothing is cleared here; the confirm button's SwCBlockRegisterInfoResetListener acts
			// on this block, and cancel is handled by SwCBlockRegisterInfoDismissListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("温馨提示")
					.setMessage("是否确定清除注册信息重新登录？")
				    .setPositiveButton("确定", new SwCBlockRegisterInfoResetListener(this))
					.setNegativeButton("取消", new SwCBlockRegisterInfoDismissListener(this))
					.create();
			builder.show();
		}

	}
}
