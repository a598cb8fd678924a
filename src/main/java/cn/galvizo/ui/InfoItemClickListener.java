/*
 * Forwards a tap on a list row to the info block's openInfoText, passing the tapped row's view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class InfoItemClickListener
implements AdapterView.OnItemClickListener
{
  final CBlockListInfo info;

  InfoItemClickListener(CBlockListInfo info)
  {
    this.info = info;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    InfoItemClickListener.this.info.openInfoText(view);
  }
}
