/*
 * Item click handler for search results. It first toggles the selection of the clicked row. For an
 * exact search it opens a goods block for the clicked stock, and for a fuzzy search it records the
 * position and rebuilds the result view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.Goods;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CBlockSearch search;

  SearchItemClickListener(CBlockSearch search)
  {
    this.search = search;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    CBlockSearch.toggleSelection(this.search, view, position);
    if (!this.search.fuzzy)
    {
      this.search.stockCount = position;
      Goods goods = null;
      // A null stock entry still opens and pushes the goods block, only without goods set on it.
      if (this.search.stocks[position] != null)
        goods = new Goods(this.search.stocks[position].id, this.search.stocks[position].name);
      CBlockGoods goodsBlock = this.search.OnGoodsPager(this.search);
      if (goods != null)
        goodsBlock.SetGoods(goods);
      this.search.AddBlock(goodsBlock);
    }
    else
    {
      this.search.selectedIndex = position;
      this.search.SetContentView();
    }
  }
}
