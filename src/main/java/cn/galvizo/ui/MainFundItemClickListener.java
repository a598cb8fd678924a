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

  MainFundItemClickListener(CBlockList paramCBlockList, String[] paramArrayOfString, short[] paramArrayOfShort)
  {
    this.blockList = paramCBlockList;
    this.itemNames = paramArrayOfString;
    this.itemValues = paramArrayOfShort;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CBlockGrid localCBlockGrid = (CBlockGrid)MainFundItemClickListener.this.blockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
    // paramInt must be a valid index into both arrays.
    String str1 = this.itemNames[paramInt];
    // The grid title is cut at the first "(", so "ABC(12)" becomes "ABC".
    int i = str1.indexOf("(");
    String str2 = str1;
    // A name with no "(" is kept whole, and so is one that starts with "(", because i must be
    // above 0.
    if (i > 0)
      str2 = str1.substring(0, i);
    localCBlockGrid.setBlockWithTitle(MainFundItemClickListener.this.blockList, "主力资金", this.itemValues[paramInt], str2, (short)20, 1);
    MainFundItemClickListener.this.blockList.AddBlock(localCBlockGrid);
  }
}
