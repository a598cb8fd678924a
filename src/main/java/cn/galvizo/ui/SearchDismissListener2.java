package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.data.GoodsItem;

final class SearchDismissListener2
  implements DialogInterface.OnDismissListener
{
  final SearchResultTask task;

  SearchDismissListener2(SearchResultTask paramSearchResultTask)
  {
    this.task = paramSearchResultTask;
  }

  /**
   * Clears selected on every result when the dialog closes. stocks must be non-null and hold no
   * null entries.
   */
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    GoodsItem[] arrayOfGoodsItem = this.task.search.stocks;
    int i = arrayOfGoodsItem.length;
    for (int j = 0; j < i; j++)
      arrayOfGoodsItem[j].selected = false;
  }
}
