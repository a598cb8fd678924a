/*
 * Lays out a branch's details in code, with no layout resource: a vertical stack of four text
 * lines (road, city with address, contact person, seat number), with the road also used as the
 * page title. Any extra that is missing becomes an empty string.
 */
package com.alnozo.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's page of a branch of the sales network, which the manifest declares and
 * SwCBlockSalesNetworkItemClickListener starts (extras address, city, road, contactor, seat_num):
 * its details.
 */
public class SWmapView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// With no city or address, this line becomes just a space.
		String city = text(intent, "city");
		String road = text(intent, "road");
		String address = text(intent, "address");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 12 dp converted to pixels; at density 2.0 the padding is 24 px on each side.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		addLine(layout, road);
		addLine(layout, city + " " + address);
		addLine(layout, "联系人: " + text(intent, "contactor"));
		addLine(layout, "席位号: " + text(intent, "seat_num"));
		setTitle(road);
		setContentView(layout);
	}

	private static String text(Intent intent, String key) {
		String s = intent == null ? null : intent.getStringExtra(key);
		return s == null ? "" : s;
	}

	private void addLine(LinearLayout layout, String s) {
		TextView tv = new TextView(this);
		tv.setText(s);
		tv.setTextSize(16);
		layout.addView(tv);
	}
}
