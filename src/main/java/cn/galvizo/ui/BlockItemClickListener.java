/*
 * Opens a grid block for the tapped row of a block list. The row position picks a name and a short
 * value from two parallel arrays given at construction. The name is cut at its first "(" to make
 * the grid's title, and the grid is set up with the list, the value and that title. The grid is
 * then handed to the list's AddBlock.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

final class BlockItemClickListener
implements AdapterView.OnItemClickListener
{
  final CBlockList blockList;
  private final String[] itemNames;
  private final short[] itemValues;

  BlockItemClickListener(CBlockList blockList, String[] itemNames, short[] itemValues)
  {
    this.blockList = blockList;
    this.itemNames = itemNames;
    this.itemValues = itemValues;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // SwitchBlock's result is cast to CBlockGrid, so that layout and id must yield a grid block,
    // or the cast throws.
    CBlockGrid grid = (CBlockGrid)BlockItemClickListener.this.blockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
    // position indexes both parallel arrays, so they must be at least as long as the list.
    String name = this.itemNames[position];
    int i = name.indexOf("(");
    String shortName = name;
    // For "Steel(12)" indexOf gives 5, so the title is "Steel". With no "(" indexOf gives -1, and
    // with a leading "(" it gives 0, so in both cases the whole name is kept.
    if (i > 0)
      shortName = name.substring(0, i);
    grid.setBlockSimple(BlockItemClickListener.this.blockList, this.itemValues[position], shortName, (short)42);
    BlockItemClickListener.this.blockList.AddBlock(grid);
  }
}
