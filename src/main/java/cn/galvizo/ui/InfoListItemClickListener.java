package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.data.InfoItem;

import java.util.Vector;

/**
 * Switches the info list to the tapped category and requests its data.
 */
final class InfoListItemClickListener
implements AdapterView.OnItemClickListener
{
  final CBlockListInfo info;
  private final Vector items;

  InfoListItemClickListener(CBlockListInfo paramCBlockListInfo, Vector paramVector)
  {
    this.info = paramCBlockListInfo;
    this.items = paramVector;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Positions past the end of items do nothing, so items must match the adapter rows.
    if (paramInt <= this.items.size() - 1)
    {
      // All visible rows are reset to the normal colour before the tapped one is highlighted.
      // Every child must be a TextView.
      for (int i = 0; i < paramAdapterView.getChildCount(); i++)
        ((TextView)paramAdapterView.getChildAt(i)).setTextColor(Globals.colorLightYellow);
      ((TextView)paramView).setTextColor(Globals.colorOrangeRed);
      // previousItem takes the old current item before it is replaced, so the prior selection
      // stays reachable.
      InfoListItemClickListener.this.info.previousItem = InfoListItemClickListener.this.info.currentItem;
      // currentItem becomes a new InfoItem built from the tapped entry, not the list element
      // itself.
      InfoListItemClickListener.this.info.currentItem = new InfoItem((InfoItem)this.items.get(paramInt));
      CBlockListInfo.currentInfo = InfoListItemClickListener.this.info.currentItem;
      // The request goes out last, after the selection and state have been updated.
      InfoListItemClickListener.this.info.RequestData();
    }
  }
}
