/*
 * On click, switches in a grid layout and sets it up with the block list, the short value 19, an
 * empty title and 0. The grid is laid out vertically and added, and the clicked view becomes the
 * selected tab. The flow matches OpenStockGridListener, which differs only in the value passed.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.stock.R;

final class OpenBlockGridListener
implements View.OnClickListener
{
  final CBlockList blockList;

  OpenBlockGridListener(CBlockList blockList)
  {
    this.blockList = blockList;
  }

  public final void onClick(View view)
  {
    CBlockGrid grid = (CBlockGrid)OpenBlockGridListener.this.blockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
    grid.setBlockSimple(OpenBlockGridListener.this.blockList, (short)19, "", (short)0);
    grid.setOrientation(LinearLayout.VERTICAL);
    OpenBlockGridListener.this.blockList.AddBlock(grid);
    OpenBlockGridListener.this.blockList.m_SubTitleBar.selectTab(view);
  }
}
