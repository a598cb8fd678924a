/*
 * Adapter that shows each map in the goods-info block's gridItems as a single-line, centered,
 * underlined label on a shape background, at two sizes below the global font size. The cell whose
 * index equals the block's subIndex is drawn orange-red and all others light yellow.
 * GoodsInfoSelectListener recolours cells and updates subIndex in the same way, so a redraw keeps
 * the selection that a click made.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.HashMap;

public final class GoodsInfoAdapter extends BaseAdapter
{
	final CBlockGoodsInfo goodsInfo;
	Context context = null;
	public GoodsInfoAdapter(CBlockGoodsInfo cbg, Context c) {
		goodsInfo = cbg;
		context = c;
	}
	
	@Override
	public final int getCount() {
		return goodsInfo.gridItems.size();
	}

	@Override
	public final Object getItem(int i) {
        // Returns the unboxed item_id, not the map; a map without item_id throws on unboxing.
        return ((Integer)((HashMap)goodsInfo.gridItems.get(i)).get("item_id")).intValue();
	}
 
	@Override
	public final long getItemId(int i) {
		return (long)i;
	}

	@Override
	public final View getView(int i, View v, ViewGroup vg) {
		TextView tv = null;
		
		if (i >= goodsInfo.gridItems.size()) {
			return null;
		}
		HashMap map = (HashMap)goodsInfo.gridItems.get(i);
		tv = new TextView(goodsInfo.getContext());	
		// subIndex must hold an adapter position for this comparison to mark the right cell.
		if (i == goodsInfo.subIndex) {
			tv.setTextColor(Globals.colorOrangeRed);
		} else {
			tv.setTextColor(Globals.colorLightYellow);
		}
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(Globals.fontSize - 2);
		tv.setMaxLines(1);
		tv.setPadding(2, 2, 2, 2);
		tv.setBackgroundResource(R.drawable.shape81);
		String name = (String)map.get("item_name");
		StringBuffer sb = new StringBuffer();
		// The underline comes from wrapping the name in a u element and parsing the result with
		// Html.fromHtml.
		sb.append("<u style=\"border-bottom:4px solid #000;\">");
		sb.append(name);
		sb.append("</u>");
		String html = sb.toString();
		tv.setText(Html.fromHtml(html));
		// Cells without an item_listener entry get no click handler.
		Object listener = map.get("item_listener");
		if (listener != null) {
			tv.setOnClickListener((View.OnClickListener)listener);
		}		
		return tv;
	}

}
