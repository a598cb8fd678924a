/*
 * Handles a choice from the grid's popup menu. The arrays and position fixed at construction
 * choose the subtitle, subType and block type, with the title and display mode shared by every
 * item. After the switch it rebuilds the title bar, requests data, and then closes the menu if it
 * is still showing.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridMenuItemListener
  implements View.OnClickListener
{
  final CBlockGrid grid;
  private final int position;
  private final String[] titles;
  private final short[] subTypes;
  private final short[] blockTypes;
  private final String title;
  private final int displayMode;

  GridMenuItemListener(CBlockGrid grid, int position, String[] titles, short[] subTypes, short[] blockTypes, String title, int displayMode)
  {
    this.grid = grid;
    this.position = position;
    this.titles = titles;
    this.subTypes = subTypes;
    this.blockTypes = blockTypes;
    this.title = title;
    this.displayMode = displayMode;
  }

  @Override
  public final void onClick(View view)
  {
    CBlockGrid.scrollPageBar(grid, position);
    // The subtitle is the text before the first '(': for example "A(3)" gives "A". A title without
    // '(' or one starting with '(' is used whole.
    String entry = titles[position];
    int i = entry.indexOf("(");
    String name;
    if (i > 0)
      name = entry.substring(0, i);
    else
      name = entry;
    // Without a subTypes array every position gets subType -1.
    if (subTypes != null)
      grid.subType = subTypes[position];
    else
      grid.subType = -1;
    // The branches differ only in the check below, which applies only to a positive block type.
    if (blockTypes[position] > 0)
    {
      // sortField is saved before setBlockWithTitle and restored only when isNotWatchList returns
      // true.
      short savedSort = grid.sortField;
      grid.goods = null;
      grid.setBlockWithTitle(null, title, blockTypes[position], name, (short) 0, displayMode);
      if (CBlockGrid.isNotWatchList(grid))
        grid.sortField = savedSort;
      // When both the chosen type and the grid's resulting type are 22, sortField becomes 991 and
      // overrides the restored value.
      if ((blockTypes[position] == 22) && (grid.blockType == 22))
        grid.sortField = 991;
    }
    else
    {
      short savedSort = grid.sortField;
      grid.goods = null;
      grid.setBlockWithTitle(null, title, blockTypes[position], name, (short) 0, displayMode);
      if (CBlockGrid.isNotWatchList(grid))
        grid.sortField = savedSort;
    }
    grid.setupTitleBar();
    grid.RequestData();
    // Any exception from dismiss is caught and ignored; data has already been requested by this
    // point.
    if (grid.popupMenu != null)
      if (grid.popupMenu.isShowing()) {
        try {
          grid.popupMenu.dismiss();
        } catch (Exception e) {
        }
      }
  }
}
