package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

/**
 * Opens a stock grid block in place of the current one and marks the tapped tab.
 */
final class OpenStockGridListener
implements View.OnClickListener
{
  final CBlockList blockList;

  OpenStockGridListener(CBlockList paramCBlockList)
  {
    this.blockList = paramCBlockList;
  }

  public final void onClick(View paramView)
  {
    CBlockGrid localCBlockGrid = (CBlockGrid)OpenStockGridListener.this.blockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
    // The grid is configured before AddBlock, so it is added in its final state.
    localCBlockGrid.setBlockSimple(OpenStockGridListener.this.blockList, (short)17, "", (short)0);
    localCBlockGrid.setOrientation(1);
    OpenStockGridListener.this.blockList.AddBlock(localCBlockGrid);
    // Tab highlighting follows the switch, so the tab matches the visible block.
    OpenStockGridListener.this.blockList.m_SubTitleBar.selectTab(paramView);
  }
}
