package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

/**
 * Like MainFundItemClickListener, but calls setBlockSimple with 42 and no fixed title.
 */
final class BlockItemClickListener
implements AdapterView.OnItemClickListener
{
  final CBlockList blockList;
  private final String[] itemNames;
  private final short[] itemValues;

  BlockItemClickListener(CBlockList paramCBlockList, String[] paramArrayOfString, short[] paramArrayOfShort)
  {
    this.blockList = paramCBlockList;
    this.itemNames = paramArrayOfString;
    this.itemValues = paramArrayOfShort;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CBlockGrid localCBlockGrid = (CBlockGrid)BlockItemClickListener.this.blockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
    // paramInt indexes both parallel arrays, so they must be at least as long as the list.
    String str1 = this.itemNames[paramInt];
    // Text from the first "(" onward is dropped, for example "XYZ(3)" becomes "XYZ". A leading "("
    // leaves the name whole.
    int i = str1.indexOf("(");
    String str2 = str1;
    if (i > 0)
      str2 = str1.substring(0, i);
    short[] arrayOfShort = this.itemValues;
    localCBlockGrid.setBlockSimple(BlockItemClickListener.this.blockList, this.itemValues[paramInt], str2, (short)42);
    BlockItemClickListener.this.blockList.AddBlock(localCBlockGrid);
  }
}
