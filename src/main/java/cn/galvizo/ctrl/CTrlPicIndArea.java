package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One indicator page of the history chart (layout cstock_goods_ind), and the volume strip: its
 * indicator draws the series, the area the frame, scale and current values.
 */
public class CTrlPicIndArea extends CTrlPicAreaAbstract {

	public CTrlPicIndArea(Context context) {
		super(context);
	}

	public CTrlPicIndArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
