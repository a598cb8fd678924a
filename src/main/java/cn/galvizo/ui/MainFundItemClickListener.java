package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

/**
 * Opens a grid for the tapped row. itemNames and itemValues are parallel arrays indexed by row
 * position.
 */
final class MainFundItemClickListener
implements AdapterView.OnItemClickListener
{
  final CBlockList blockList;
  private final String[] itemNames;
  private final short[] itemValues;

  MainFundItemClickListener(CBlockList blockList, String[] itemNames, short[] itemValues)
  {
    this.blockList = blockList;
    this.itemNames = itemNames;
    this.itemValues = itemValues;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    CBlockGrid grid = (CBlockGrid)MainFundItemClickListener.this.blockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
    // position must be a valid index into both arrays.
    String itemName = this.itemNames[position];
    // The grid title is cut at the first "(", so "ABC(12)" becomes "ABC".
    int bracket = itemName.indexOf("(");
    String title = itemName;
    // A name with no "(" is kept whole, and so is one that starts with "(", because bracket must be
    // above 0.
    if (bracket > 0)
      title = itemName.substring(0, bracket);
    grid.setBlockWithTitle(MainFundItemClickListener.this.blockList, "主力资金", this.itemValues[position], title, (short)20, 1);
    MainFundItemClickListener.this.blockList.AddBlock(grid);
  }
}
