/*
 * Holds one action button's label, click listener and background drawable; the constructor always
 * sets the same red-style background, which callers may overwrite through the public field.
 */
package com.alnozo.trade.table;

import android.view.View;

import com.alnozo.stock.R;

public final class ActionItem {
	/** 文字 */
	public String label = null;
	/** 背景资源 */
	public int backgroundRes = 0;
	/** 触发动作 */
	public View.OnClickListener clickListener = null;

	/**
	 * 构造函数
	 * 
	 * @param label
	 *            标签
	 * @param clickListener
	 *            触发动作
	 */
	public ActionItem(String label, View.OnClickListener clickListener) {
		this.label = label;
		this.backgroundRes = R.drawable.ctrade_btn_redstyle;
		this.clickListener = clickListener;
	}
}
