/*
 * Handles a tap on the grid's default sort header. For block types 11 and 22 it sets or toggles
 * highlight 1444, re-sorts goods locally, refills the rows and notifies the adapter. Types 12 and
 * 13 ignore the tap. All other types switch to column 0, restyle the header and request data.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.Goods;

final class GridSortDefaultListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridSortDefaultListener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    if ((grid.blockType != 11) && (grid.blockType != 22))
    {
      if ((grid.blockType != 11) && (grid.blockType != 22) && (grid.blockType != 13) && (grid.blockType != 12))
      {
        grid.switchSortColumn(0);
        grid.refreshHeaderStyle();
        grid.RequestData();
      }
    }
    else
    {
      grid.switchSortColumn(0);
      // A repeat tap flips isHighlighted, and coming from another column resets it to false.
      if (grid.highlightIndex == 1444)
      {
        if (grid.isHighlighted)
          grid.isHighlighted = false;
        else
          grid.isHighlighted = true;
      }
      else
      {
        grid.highlightIndex = 1444;
        grid.isHighlighted = false;
      }
      // An itemCount of 0 is replaced by goods.length before the rows are refilled.
      if (grid.itemCount == 0)
        grid.itemCount = grid.goods.length;
      CBlockGrid.fillRows(grid, (Goods[])grid.sortGoodsByColumn(grid.isHighlighted, grid.highlightIndex));
      grid.refreshHeaderStyle();
      if (grid.listAdapter != null)
        grid.listAdapter.notifyDataSetChanged();
    }
  }
}
