/*
 * Feeds the info block's gridItems list to a list view as single-line, centred text cells. Each
 * element is a HashMap read by key: "item_id" for getItem, "item_name" for the text and
 * "item_listener" for a click handler. The entry whose name equals the info block's current item
 * name is drawn in orange-red, and the others in light yellow. The count is read from gridItems on
 * every call, so changes to that list show after the view refreshes.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.HashMap;

public final class InfoListAdapter
  extends BaseAdapter
{
  Context context = null;
  final CBlockListInfo info;

  public InfoListAdapter(CBlockListInfo info, Context context)
  {
    this.info = info;
    this.context = context;
  }

  public final int getCount()
  {
    return this.info.gridItems.size();
  }

  public final Object getItem(int position)
  {
    // Unboxes the Integer stored under "item_id", so every row map used here must hold an Integer
    // under that key.
    return Integer.valueOf(((Integer)((HashMap)this.info.gridItems.get(position)).get("item_id")).intValue());
  }

  /**
   * Item ids are just row positions, so id 3 is row 3.
   */
  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TextView textView;
    // A position past the end of gridItems gets a null view.
    if (position >= this.info.gridItems.size())
    {
      textView = null;
    }
    else
    {
      // A new TextView is built on every call, and convertView is not reused.
      textView = new TextView(this.info.getContext());
      textView.setGravity(Gravity.CENTER);
      textView.setTextSize(Globals.fontSize);
      textView.setMaxLines(1);
      textView.setBackgroundResource(R.drawable.shape81);
      textView.setPadding(2, 2, 2, 2);
      textView.setTextColor(Globals.colorLightYellow);
      HashMap item = (HashMap)this.info.gridItems.get(position);
      // Text, highlight and listener are set only when the row map is non-empty and the info block
      // has a current item. Otherwise the cell keeps its styling but has no text.
      if ((item != null) && (item.size() > 0) && (this.info.currentItem != null))
      {
        textView.setText((String)item.get("item_name"));
        // Matches by name, so two entries with the same name would both be highlighted.
        if (this.info.currentItem.name.equals((String)item.get("item_name")))
          textView.setTextColor(Globals.colorOrangeRed);
        Object listener = item.get("item_listener");
        if (listener != null)
        {
          try
          {
            // The cast throws if the stored object is not a View.OnClickListener. The catch then
            // leaves the cell without a handler.
            textView.setOnClickListener((View.OnClickListener)listener);
          }
          catch (Exception e)
          {
            // a listener of the wrong type is ignored
          }
        }
      }
    }
    return textView;
  }
}
