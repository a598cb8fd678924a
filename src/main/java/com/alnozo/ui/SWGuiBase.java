package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.ui.CBlock;

/**
 * Base of the start-flow pages (forward page, register page, site selection, info text): a
 * CBlock.
 */
public class SWGuiBase extends CBlock {

	public SWGuiBase(Context context) {
		super(context);
	}

	public SWGuiBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
