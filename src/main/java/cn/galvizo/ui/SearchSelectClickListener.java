/*
 * Click listener for the selection icon of one search result. It flips the stock's selected flag
 * unless the stock is already in the watch list, mirrors the flag on the clicked view, and redraws
 * the icon as radio-on or radio-off.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.alnozo.stock.R;

final class SearchSelectClickListener
  implements View.OnClickListener
{
  final SearchResultAdapter adapter;
  private final int position;
  private final ImageView icon;

  SearchSelectClickListener(SearchResultAdapter adapter, int position, ImageView icon)
  {
    this.adapter = adapter;
    this.position = position;
    this.icon = icon;
  }

  public final void onClick(View view)
  {
    // stocks already in the watch list cannot be toggled
    if ((this.adapter.search.stocks[this.position] != null) && (!this.adapter.search.VerifyIsZXG(this.adapter.search.stocks[this.position].id, true)))
    {
      this.adapter.search.stocks[this.position].selected = !this.adapter.search.stocks[this.position].selected;
      view.setSelected(this.adapter.search.stocks[this.position].selected);
    }
    // A null entry leaves the icon unchanged. A stock already in the watch list keeps its flag,
    // but its icon is still redrawn from that flag.
    if (this.adapter.search.stocks[this.position] == null)
      return;
    int i = this.adapter.search.stocks[this.position].selected ? R.drawable.btn_radio_on : R.drawable.btn_radio_off;
    this.icon.setBackgroundDrawable(this.adapter.search.getResources().getDrawable(i));
  }
}
