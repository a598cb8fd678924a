/*
 * Adapter that shows each map in the new goods-info block's gridItems as a single-line, centered,
 * underlined label on a shape background, at two sizes below the global font size. The cell at the
 * block's subIndex is orange-red and the rest light yellow, which is the same colouring
 * GoodsInfoNewSelectListener applies on a click. Each map supplies item_id, item_name and an
 * optional item_listener.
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

public final class GoodsInfoNewAdapter extends BaseAdapter
{
  final CBlockGoodsInfoNew goodsInfoNew;
  Context context = null;

  public GoodsInfoNewAdapter(CBlockGoodsInfoNew cbgin, Context c)
  {
    goodsInfoNew = cbgin;
    context = c;
  }

  @Override
  public final int getCount()
  {
    return goodsInfoNew.gridItems.size();
  }

  @Override
  public final Object getItem(int i)
  {
    // The value is the unboxed item_id rather than the map, so a map without item_id throws on
    // unboxing.
    return ((Integer)((HashMap)goodsInfoNew.gridItems.get(i)).get("item_id")).intValue();
  }

  @Override
  public final long getItemId(int i)
  {
    return i;
  }

  @Override
  public final View getView(int i, View v, ViewGroup vg)
  {
    TextView tv = null;

    // Indexes at or past the end return null instead of throwing.
    if (i >= goodsInfoNew.gridItems.size()) {
      return null;
    }
    HashMap map = (HashMap)goodsInfoNew.gridItems.get(i);
    tv = new TextView(goodsInfoNew.getContext());
    // The comparison only marks the right cell when subIndex holds an adapter position.
    if (i == goodsInfoNew.subIndex)
      tv.setTextColor(Globals.colorOrangeRed);
    else {
      tv.setTextColor(Globals.colorLightYellow);
    }
    tv.setGravity(Gravity.CENTER);

    tv.setTextSize(Globals.fontSize - 2);
    tv.setMaxLines(1);
    tv.setPadding(2, 2, 2, 2);
    tv.setBackgroundResource(R.drawable.shape81);
    String name = (String)map.get("item_name");
    StringBuffer sb = new StringBuffer();
    // Html.fromHtml turns the u wrapper into the label's underline.
    sb.append("<u style=\"border-bottom:4px solid #000;\">");
    sb.append(name);
    sb.append("</u>");
    String html = sb.toString();
    tv.setText(Html.fromHtml(html));
    Object listener = map.get("item_listener");
    if (listener != null) {
      tv.setOnClickListener((View.OnClickListener)listener);
    }
    return tv;
  }
}
