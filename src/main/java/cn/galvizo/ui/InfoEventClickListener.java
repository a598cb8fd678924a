/*
 * Sends one info event for the entry at a fixed index. The index is captured at construction, and
 * on click the event name goes out with codes[index] and values[index], each wrapped in a
 * one-element array.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoEventClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;
  private final String eventName;
  private final String[] codes;
  private final int index;
  private final short[] values;

  InfoEventClickListener(CBlockListInfo info, String eventName, String[] codes, int index, short[] values)
  {
    this.info = info;
    this.eventName = eventName;
    this.codes = codes;
    this.index = index;
    this.values = values;
  }

  public final void onClick(View view)
  {
    // index must be valid for both arrays. For example, index 2 sends codes[2] and values[2] with
    // a final argument of 0.
    this.info.OnInfoEvent(this.eventName, new String[] { this.codes[this.index] }, new short[] { this.values[this.index] }, 0);
  }
}
