package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.Goods;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CBlockSearch search;

  SearchItemClickListener(CBlockSearch paramCBlockSearch)
  {
    this.search = paramCBlockSearch;
  }

  /**
   * In exact mode a tap opens the goods pager for that stock. In fuzzy mode it only records the
   * index and redraws.
   */
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CBlockSearch.toggleSelection(this.search, paramView, paramInt);
    if (!this.search.fuzzy)
    {
      this.search.stockCount = paramInt;
      Goods localGoods = null;
      // A null entry still opens the pager, just without goods set on it.
      if (this.search.stocks[paramInt] != null)
        localGoods = new Goods(this.search.stocks[paramInt].id, this.search.stocks[paramInt].name);
      CBlockGoods localCBlockGoods = this.search.OnGoodsPager(this.search);
      if (localGoods != null)
        localCBlockGoods.SetGoods(localGoods);
      this.search.AddBlock(localCBlockGoods);
    }
    else
    {
      this.search.selectedIndex = paramInt;
      this.search.SetContentView();
    }
  }
}
