package com.alnozo.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the map SDK's map view, which can't be had (see the README): the activity the
 * manifest starts for a branch of the sales network. A branch of the sales network (extras address, city, road, contactor, seat_num): its details,
 * and a button that shows the place in the phone's map application.
 */
public class SWmapView extends Activity implements View.OnClickListener {
	private String m_strPlace = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String city = text(intent, "city");
		String road = text(intent, "road");
		String address = text(intent, "address");
		m_strPlace = city + " " + (address.length() > 0 ? address : road);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		addLine(layout, road);
		addLine(layout, city + " " + address);
		addLine(layout, "联系人: " + text(intent, "contactor"));
		addLine(layout, "席位号: " + text(intent, "seat_num"));
		Button show = new Button(this);
		show.setText("在地图中查看");
		show.setOnClickListener(this);
		layout.addView(show);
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

	public void onClick(View v) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(m_strPlace.trim()))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
