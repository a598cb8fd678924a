package cn.galvizo.level2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnozo.model.AlertInfo;
import com.alnozo.stock.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opened by the price-alert notification: lists the alerts passed in the extra "params" (a Vector
 * of AlertInfo, newest first); a tap opens the stock's pages in CStock.
 */
public class YMNotifyInfoList extends Activity {
	protected List alerts = new ArrayList();
	protected ListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setOnItemClickListener(new AlertItemClickListener(this));
		setContentView(listView);
		setTitle("预警信息");
		showAlerts(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showAlerts(intent);
	}

	/**
	 * Fills the list from the intent's alerts: "name(code)  text" per row.
	 */
	protected void showAlerts(Intent intent) {
		alerts.clear();
		Serializable params = intent == null ? null : intent.getSerializableExtra("params");
		if (params instanceof List) {
			List list = (List) params;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof AlertInfo) {
					alerts.add(list.get(i));
				}
			}
		}
		ArrayList rows = new ArrayList();
		for (int i = 0; i < alerts.size(); i++) {
			AlertInfo info = (AlertInfo) alerts.get(i);
			rows.add(info.stockName + "(" + info.stockId + ")  " + info.message);
		}
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Opens the stock of the alert at the position, through CDaoActivity like the widget does.
	 */
	protected void openAlert(int position) {
		if (position < 0 || position >= alerts.size()) {
			return;
		}
		AlertInfo info = (AlertInfo) alerts.get(position);
		int goodsId;
		try {
			goodsId = Integer.parseInt(info.stockId.trim());
		} catch (NumberFormatException e) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("blockid", R.layout.cstock_goods_group);
		bundle.putInt("goodsid", goodsId);
		bundle.putString("goodsname", info.stockName);
		bundle.putString("name", "stockwidget://goodsid=" + goodsId);
		Intent intent = new Intent(this, CDaoActivity.class);
		intent.setAction("stockwidget://goodsid=" + goodsId);
		intent.putExtra("params", bundle);
		startActivity(intent);
		finish();
	}

	/** A tap on an alert row. */
	private static final class AlertItemClickListener implements AdapterView.OnItemClickListener {
		final YMNotifyInfoList owner;

		AlertItemClickListener(YMNotifyInfoList owner) {
			this.owner = owner;
		}

		public final void onItemClick(AdapterView parent, View view, int position, long id) {
			owner.openAlert(position);
		}
	}
}
