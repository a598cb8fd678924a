/*
 * Routes a tap on a broker row by the order block's orderType. Type 0 offers to phone the broker
 * through a confirm dialog. Types 2405 and 2505 set up the next step with the chosen code. Type
 * 2605 adds a group-prefixed code to the manager block. Type 2703 opens the phone field as a URI.
 * Any other type does nothing.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.level2.CStock;

public final class BrokerItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockTelOrder order;

	protected BrokerItemClickListener(CBlockTelOrder order) {
		this.order = order;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Positions outside the brokers vector are ignored instead of throwing.
		if (position < 0 || position >= order.brokers.size()) {
			return;
		}
		BrokerItem item = (BrokerItem) order.brokers.elementAt(position);
		if (item == null) {
			return;
		}
		if (order.orderType == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(order.getContext());
			builder
					.setMessage("您可以拨打 " + item.phone.trim() + " 在该营业部进行电话委托。")
					.setCancelable(false)
					.setPositiveButton("拨打", new CallBrokerClickListener(this, item))
					.setNegativeButton("取消", new CancelCallClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			return;
		}else if (order.orderType == 2405){
			// Before closing the dialog, stockCode and m_bSocketed are reset, as in the 2505
			// branch.
			order.setupBlock(order.m_blockBack, (short) 2505, item.code, null);
			order.stockCode = "";
			order.m_bSocketed = false;
			order.dismissDialog();
			return;
		}else if(order.orderType == 2505){
			order.setupBlock(order.m_blockBack, (short) 2605, order.groupCode, item.code);
			order.m_bSocketed = false;
			order.stockCode = "";
			order.dismissDialog();
			return;
		} else if (order.orderType == 2605) {
			// This mutates the shared item. For example, group "12" and code "34" give "12-34".
			item.code = order.groupCode + "-" + item.code;
			order.stockCode = "";
			if (order.m_blockBack instanceof CBlockTelOrderManager) {
				CBlockTelOrderManager blockManager = (CBlockTelOrderManager) order.m_blockBack;
				// A result of 0 shows a success alert and 1 shows a duplicate alert; any other
				// value shows nothing.
				int rc = blockManager.addBroker(item);
				if (rc == 0) {
					order.m_blockBack.ShowAlert("添加券商成功", "确定");
				} else if (rc == 1) {
					order.m_blockBack.ShowAlert("不能重复添加", "确定");
				}
			}
			if (order.dialog != null) {
				order.dialog.dismiss();
			}
			return;
		} else if(order.orderType == 2703) {
			// The phone field itself is parsed as the URI to view. Nothing opens while
			// CStock.instance is null.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.phone));
			if (CStock.instance != null) {
				CStock.instance.startActivity(intent);
			}
			return;
		}
	}
}
