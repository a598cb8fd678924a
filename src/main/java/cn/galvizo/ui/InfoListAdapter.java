package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.HashMap;

/**
 * Grid adapter over info.gridItems. Each item is a HashMap with item_id, item_name and an optional
 * item_listener.
 */
public final class InfoListAdapter
  extends BaseAdapter
{
  Context context = null;
  final CBlockListInfo info;

  public InfoListAdapter(CBlockListInfo paramCBlockListInfo, Context paramContext)
  {
    this.info = paramCBlockListInfo;
    this.context = paramContext;
  }

  public final int getCount()
  {
    // The count is read live, so gridItems changes show up on the next layout.
    return this.info.gridItems.size();
  }

  public final Object getItem(int paramInt)
  {
    // Returns the item_id entry, which must be present and an Integer.
    return Integer.valueOf(((Integer)((HashMap)this.info.gridItems.get(paramInt)).get("item_id")).intValue());
  }

  public final long getItemId(int paramInt)
  {
    // The id is simply the position.
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView;
    if (paramInt >= this.info.gridItems.size())
    {
      localTextView = null;
    }
    else
    {
      // A new TextView is built on each call.
      localTextView = new TextView(this.info.getContext());
      localTextView.setGravity(17);
      localTextView.setTextSize(Globals.fontSize);
      localTextView.setMaxLines(1);
      localTextView.setBackgroundResource(R.drawable.shape81);
      localTextView.setPadding(2, 2, 2, 2);
      localTextView.setTextColor(Globals.colorLightYellow);
      HashMap localHashMap = (HashMap)this.info.gridItems.get(paramInt);
      // Text and listener are set only for a non-empty map and when a current item exists.
      // Otherwise the cell stays blank.
      if ((localHashMap != null) && (localHashMap.size() > 0) && (this.info.currentItem != null))
      {
        localTextView.setText((String)localHashMap.get("item_name"));
        // The cell named like the current item is highlighted, which matches the colours
        // InfoListItemClickListener applies.
        if (this.info.currentItem.name.equals((String)localHashMap.get("item_name")))
          localTextView.setTextColor(Globals.colorOrangeRed);
        Object localObject = localHashMap.get("item_listener");
        if (localObject != null)
        {
          try
          {
            localTextView.setOnClickListener((View.OnClickListener)localObject);
          }
          catch (Exception localException)
          {
            // a listener of the wrong type is ignored
          }
        }
      }
    }
    return localTextView;
  }
}
