/*
 * Runnable that runs once the watch list has been read. It sends the widget broadcast, dismisses
 * progress, and shows the watch list in a grid titled with the watch-list title. A menu back block
 * reuses its grid or opens a new grid block. A grid back block is retitled and reloaded in place.
 * Any other back block, or none, falls back to openOptionalBlock.
 */
package cn.galvizo.ui;

import com.alnozo.stock.R;

final class ZxgBroadcastTask
  implements Runnable
{
  final CBlockReadZXG zxg;

  ZxgBroadcastTask(CBlockReadZXG zxg)
  {
    this.zxg = zxg;
  }

  public final void run()
  {
    this.zxg.setWidgetBroadCast();
    this.zxg.dismissProgress();
    if ((this.zxg.m_blockBack != null) && ((this.zxg.m_blockBack instanceof CBlockMenu)))
    {
      if (((CBlockMenu)this.zxg.m_blockBack).grid != null)
      {
        ((CBlockMenu)this.zxg.m_blockBack).grid.setBlockWithTitle(null, "我的自选", (short)12, "", (short)0, 0);
        ((CBlockMenu)this.zxg.m_blockBack).grid.InitBlock(false);
        ((CBlockMenu)this.zxg.m_blockBack).grid.RequestData();
      }
      else
      {
        CBlockGrid grid = (CBlockGrid)this.zxg.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
        grid.setBlockWithTitle(this.zxg.m_blockBack, "我的自选", (short)12, "", (short)0, 0);
        this.zxg.AddBlock(grid);
        grid.SetSubTitleBar();
      }
    }
    else if ((this.zxg.m_blockBack != null) && ((this.zxg.m_blockBack instanceof CBlockGrid)))
    {
      ((CBlockGrid)this.zxg.m_blockBack).setBlockWithTitle(null, "我的自选", (short)12, "", (short)0, 0);
      ((CBlockGrid)this.zxg.m_blockBack).SetContentView();
      ((CBlockGrid)this.zxg.m_blockBack).RequestData();
    }
    else
    {
      this.zxg.openOptionalBlock();
    }
  }
}
