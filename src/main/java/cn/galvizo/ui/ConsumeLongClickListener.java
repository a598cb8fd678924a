/*
 * Long-click handler that always returns true, so every long press on the view is reported as
 * handled.
 */
package cn.galvizo.ui;

import android.view.View;

final class ConsumeLongClickListener
implements View.OnLongClickListener
{
  final CBlockListInfo info;

  ConsumeLongClickListener(CBlockListInfo info)
  {
    this.info = info;
  }

  public final boolean onLongClick(View view)
  {
    return true;
  }
}
