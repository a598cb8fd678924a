/*
 * Block with two text buttons whose click listeners InitBlock installs when the views exist. The
 * static helpers open the SMS composer and the phone dialer through Intents built from the smsUri
 * and phoneUri fields. RequestData and StartSocket are empty, so this block never fetches data.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnozo.stock.R;

public class CBlockOverDate extends CBlock {
	private TextView registerButton;
	private TextView buyButton;
	String phoneUri = "tel:4000000001";
	String smsUri = "smsto:10690000000";

	public CBlockOverDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockOverDate(Context context) {
		super(context);
	}

	/**
	 * Does nothing when smsUri is null or empty; otherwise it opens a SENDTO Intent with a fixed
	 * one-character message body.
	 */
	static void sendSms(CBlockOverDate block) {
		if (block.smsUri != null && block.smsUri.length() > 0) {
			Uri uri = Uri.parse(block.smsUri);
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			intent.putExtra("sms_body", "A");
			block.getContext().startActivity(intent);
		}
	}

	/**
	 * Opens the dialer with the number filled in; ACTION_DIAL does not place the call itself.
	 */
	static void dial(CBlockOverDate block) {
		if (block.phoneUri != null && block.phoneUri.length() > 0) {
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(block.phoneUri));
			block.getContext().startActivity(intent);
		}
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
		registerButton = (TextView) findViewById(R.id.overdateRegister);
		// Either button may be missing from the layout, and then it gets no listener.
		if( registerButton != null ){
			registerButton.setOnClickListener(new OverDateClick1(this));
		}
		buyButton = (TextView) findViewById(R.id.overdateBuy);
		if( buyButton != null ){
			buyButton.setOnClickListener(new OverDateClick2(this));
		}
	}
	
	public CBlockOverDate(Context context, CBlock block) {
		super(context, block);
	}

	@Override
	public void RequestData() {
	}

	@Override
	public void StartSocket() {
	}
}
