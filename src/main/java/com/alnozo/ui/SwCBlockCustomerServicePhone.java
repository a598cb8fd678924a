/*
 * Shows a customer-service screen with two phone entries, plus search and share buttons in the
 * title bar. A single onClick handles every tap by comparing the tapped view with the stored
 * views. A phone label dials its number, search opens the search dialog, and share opens the share
 * page. InitBlock must run super.InitBlock, then SetContentView, then InitTitleBar, because the
 * views are bound in that order.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

/**
 * 客户电话
 * 
 */
public class SwCBlockCustomerServicePhone extends CBlock implements
		View.OnClickListener {
	private ImageButton searchButton;
	private ImageButton shareButton;
	/**
	 * Dialed through CallPhoneNum when the matching label is tapped.
	 */
	private String phoneNumber1 = "555-0100"; // 电话号码
	private String phoneNumber2 = "555-0101"; // 电话号码
	private TextView phoneButton1;
	private TextView phoneButton2;
	private TextView closeView;

	public SwCBlockCustomerServicePhone(Context context) {
		super(context);
	}

	public SwCBlockCustomerServicePhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void InitBlock() {

		super.InitBlock();
		// 设置布局
		SetContentView();
		// SetContentView hides the scroll view, so it is shown again here once the phone labels
		// are bound.
		if (m_scrollview != null)
			m_scrollview.setVisibility(View.VISIBLE);
		InitTitleBar();

	}

	@Override
	protected void InitTitleBar() {
		// 标题栏
		super.InitTitleBar();
		// When there is no title bar, the search and share fields stay null; onClick's equals
		// checks then never match them.
		if (m_titBar != null) {
			setTitleMsgCount(m_titBar);
			TextView titleTextView = (TextView) m_titBar
					.findViewById(R.id.title_text);
			titleTextView.setText(getResources().getString(
					R.string.system_telphone_num));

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
		if (m_scrollview != null)
			m_scrollview.setVisibility(View.GONE);
		// Both ids must exist in the current layout, because setOnClickListener is called on the
		// result at once.
		phoneButton1 = (TextView) getViewById(R.id.system_other_csp1);
		phoneButton1.setOnClickListener(this);

		phoneButton2 = (TextView) getViewById(R.id.system_other_csp2);
		phoneButton2.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity-style equals against the stored fields, so a view that was
		// never bound never matches.
		if (view.equals(phoneButton1)) { // 电话
			CallPhoneNum(phoneNumber1);
		} else if (view.equals(phoneButton2)) {
			CallPhoneNum(phoneNumber2);
		} else if (view.equals(closeView)) { // 退出
			StockFrameManager.goBackAndRefresh();
		} else if (view.equals(searchButton)) { // 查询定义
			ShowSearchDialog();
		} else if (view.equals(shareButton)) { // 分享
			toSharePage();
		}

	}
}
