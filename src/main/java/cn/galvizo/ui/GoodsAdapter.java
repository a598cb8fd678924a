/*
 * Adapter that shows each HashMap in the goods block's listItems as a centered white label with a
 * drawable above its text. Each map is read by key: item_id is both the drawable resource id and
 * getItem's value, item_name is the label, and item_listener is an optional click handler. Every
 * getView call builds a new TextView and does not reuse the passed view.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import java.util.HashMap;

public final class GoodsAdapter extends BaseAdapter
{
	final CBlockGoods goods;
	Context context = null;
	public GoodsAdapter(CBlockGoods cbg, Context c) {
		goods = cbg;
		context = c;
	}
	
	@Override
	public final int getCount() {
		return goods.listItems.size();
	}

	@Override
	public final Object getItem(int i) {
        return ((Integer)((HashMap)goods.listItems.get(i)).get("item_id")).intValue();
	}
 
	@Override
	public final long getItemId(int i) {
		return (long)i;
	}

	@Override
	public final View getView(int i, View v, ViewGroup vg) {
		TextView tv = null;
		
		// An index past the end of the list yields null rather than an exception.
		if (i >= goods.listItems.size()) {
			return null;
		}
		HashMap map = (HashMap)goods.listItems.get(i);
		tv = new TextView(goods.getContext());	
		tv.setCompoundDrawablesWithIntrinsicBounds (null, context.getResources().getDrawable((Integer)map.get("item_id")), null, null);
		tv.setTextColor(Globals.colorWhite);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(13);
		tv.setText((String)map.get("item_name"));
		Object listener = map.get("item_listener");
		if (listener != null) {
			tv.setOnClickListener((View.OnClickListener)listener);
		}		
		return tv;
	}

}
