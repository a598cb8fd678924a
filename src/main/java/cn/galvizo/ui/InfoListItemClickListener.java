/*
 * Handles a tap in the info item list by making the tapped entry the info block's current item and
 * requesting its data. Before that, it recolours every visible row light yellow and the tapped row
 * orange-red. The old current item moves to previousItem, and the new one is also stored in the
 * static CBlockListInfo.currentInfo that other code can read.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.data.InfoItem;

import java.util.Vector;

final class InfoListItemClickListener
implements AdapterView.OnItemClickListener
{
  final CBlockListInfo info;
  private final Vector items;

  InfoListItemClickListener(CBlockListInfo info, Vector items)
  {
    this.info = info;
    this.items = items;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // A position past the last element of items is ignored. With 5 items, positions 0 to 4 are
    // handled and 5 is dropped.
    if (position <= this.items.size() - 1)
    {
      // Every visible child must be a TextView, or the cast throws.
      for (int i = 0; i < parent.getChildCount(); i++)
        ((TextView)parent.getChildAt(i)).setTextColor(Globals.colorLightYellow);
      ((TextView)view).setTextColor(Globals.colorOrangeRed);
      InfoListItemClickListener.this.info.previousItem = InfoListItemClickListener.this.info.currentItem;
      // A new InfoItem is built from the tapped element, so the info block does not hold the
      // element stored in items.
      InfoListItemClickListener.this.info.currentItem = new InfoItem((InfoItem)this.items.get(position));
      CBlockListInfo.currentInfo = InfoListItemClickListener.this.info.currentItem;
      InfoListItemClickListener.this.info.RequestData();
    }
  }
}
