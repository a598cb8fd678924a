/*
 * Handles a tap on the column header at index. Block type 38 ignores taps. Types 11 and 22 sort
 * locally: they set or toggle the highlighted column, re-sort goods, refill the rows and notify
 * the adapter. Every other type switches the sort column, restyles the header and requests data
 * again.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.Goods;

final class GridSortClickListener
  implements View.OnClickListener
{
  final CBlockGrid grid;
  private final int index;

  GridSortClickListener(CBlockGrid grid, int index)
  {
    this.grid = grid;
    this.index = index;
  }

  @Override
  public final void onClick(View view)
  {
    if (grid.blockType != 38)
      if ((grid.blockType == 11) || (grid.blockType == 22))
      {
        // Column 0 is tracked as highlightIndex 1444, and other columns as index - 1; for example,
        // index 3 gives highlightIndex 2.
        if (index == 0)
        {
          grid.switchSortColumn(0);
          // A repeat tap on the same column flips isHighlighted, which sortGoodsByColumn receives,
          // while a tap on a new column starts at false.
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
        else
        {
          // When no column is highlighted (-1), a positive sortField is negated before
          // switchSortColumn sees it.
          if ((grid.sortField > 0) && (grid.highlightIndex == -1))
            grid.sortField = ((short)-grid.sortField);
          grid.switchSortColumn(index);
          if (grid.highlightIndex == index - 1)
          {
            if (grid.isHighlighted)
              grid.isHighlighted = false;
            else
              grid.isHighlighted = true;
          }
          else
          {
            grid.highlightIndex = (index - 1);
            grid.isHighlighted = false;
          }
          if (grid.itemCount == 0)
            grid.itemCount = grid.goods.length;
          CBlockGrid.fillRows(grid, (Goods[])grid.sortGoodsByColumn(grid.isHighlighted, grid.highlightIndex));
          grid.refreshHeaderStyle();
          if (grid.listAdapter != null)
            grid.listAdapter.notifyDataSetChanged();
        }
      }
      else
      {
        grid.switchSortColumn(index);
        grid.refreshHeaderStyle();
        grid.RequestData();
      }
  }
}
