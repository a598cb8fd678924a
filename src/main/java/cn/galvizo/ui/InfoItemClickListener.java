package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the tapped row view to CBlockListInfo for handling.
 */
final class InfoItemClickListener
implements AdapterView.OnItemClickListener
{
  final CBlockListInfo info;

  InfoItemClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    InfoItemClickListener.this.info.openInfoText(paramView);
  }
}
