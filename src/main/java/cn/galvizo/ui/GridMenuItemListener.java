package cn.galvizo.ui;

import android.view.View;

/**
 * Menu entry handler. Loads the block type at position, using the entry title as subtitle, then
 * closes the popup. titles and blockTypes must both have an entry at position.
 */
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

  GridMenuItemListener(CBlockGrid paramCBlockGrid, int paramInt1, String[] paramArrayOfString1, short[] paramArrayOfShort1, short[] paramArrayOfShort2, String paramString, int paramInt2)
  {
    grid = paramCBlockGrid;
    position = paramInt1;
    titles = paramArrayOfString1;
    subTypes = paramArrayOfShort1;
    blockTypes = paramArrayOfShort2;
    title = paramString;
    displayMode = paramInt2;
  }

  @Override
  public final void onClick(View paramView)
  {
    CBlockGrid.scrollPageBar(grid, position);
    String str2 = titles[position];
    // Text from the first "(" on is dropped, e.g. "ABC(12)" gives "ABC". A title with no "(" or
    // one starting with "(" is kept whole.
    int i = str2.indexOf("(");
    String str1;
    if (i > 0)
      str1 = str2.substring(0, i);
    else
      str1 = str2;
    // Without subTypes, the grid's subType becomes -1.
    if (subTypes != null)
      grid.subType = subTypes[position];
    else
      grid.subType = -1;
    if (blockTypes[position] > 0)
    {
      // sortField is saved before setBlockWithTitle and restored only when isNotWatchList returns
      // true.
      short s = grid.sortField;
      grid.goods = null;
      grid.setBlockWithTitle(null, title, blockTypes[position], str1, (short) 0, displayMode);
      if (CBlockGrid.isNotWatchList(grid))
        grid.sortField = s;
      // Type 22 in both the menu entry and the grid forces sortField 991, overriding any restored
      // value.
      if ((blockTypes[position] == 22) && (grid.blockType == 22))
        grid.sortField = 991;
    }
    else
    {
      short s = grid.sortField;
      grid.goods = null;
      grid.setBlockWithTitle(null, title, blockTypes[position], str1, (short) 0, displayMode);
      if (CBlockGrid.isNotWatchList(grid))
        grid.sortField = s;
    }
    grid.setupTitleBar();
    grid.RequestData();
    // Any exception from dismiss is ignored. The title bar and the data request have already been
    // handled.
    if (grid.popupMenu != null)
      if (grid.popupMenu.isShowing()) {
        try {
          grid.popupMenu.dismiss();
        } catch (Exception localException) {
        }
      }
  }
}
