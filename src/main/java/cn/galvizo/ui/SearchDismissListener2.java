/*
 * Dismiss listener that clears the selected flag on every stock in the search block's results when
 * the dialog closes. It expects the stocks array and each of its entries to be non-null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.data.GoodsItem;

final class SearchDismissListener2
  implements DialogInterface.OnDismissListener
{
  final SearchResultTask task;

  SearchDismissListener2(SearchResultTask task)
  {
    this.task = task;
  }

  public final void onDismiss(DialogInterface dialog)
  {
    GoodsItem[] stocks = this.task.search.stocks;
    int count = stocks.length;
    for (int i = 0; i < count; i++)
      stocks[i].selected = false;
  }
}
