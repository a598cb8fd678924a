/*
 * Opens a detail view for a tapped row of the grid's list. It turns the position into a clamped
 * row, stores it as the current and last sort index, and stops the grid's sockets and the current
 * frame block's socket. Most goods that are block indices open a block detail view, and everything
 * else opens a pager filled with the goods' info. The new block is then added to the grid.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

final class GridPagerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CBlockGrid grid;
  private final Goods[] goods;

  GridPagerItemClickListener(CBlockGrid grid, Goods[] goods)
  {
    this.grid = grid;
    this.goods = goods;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // the list row is offset by one from the clicked position
    int row = position - 1;
    // The row is clamped into 0 to listRows.size() - 1: with 5 rows, position 0 gives row 0 and
    // position 9 gives row 4. With no rows the upper clamp yields -1.
    if (row < 0)
      row = 0;
    if (row >= grid.listRows.size())
      row = grid.listRows.size() - 1;
    grid.lastSortIndex = row;
    grid.currentIndex = row;
    grid.StopSocket();
    grid.stopHomeSocket();
    if ((StockFrameManager.instance != null) && (StockFrameManager.instance.currentBlock != null))
      StockFrameManager.instance.currentBlock.StopSocket();
    // Rows with no matching entry in goods open nothing.
    if ((grid.currentIndex >= 0) && (grid.currentIndex < goods.length))
    {
      int i = grid.currentIndex;
      int previous = i - 1;
      int subPageOffset = previous < 0 ? grid.itemCount : grid.itemCount;
      CBlockGoods block;
      short s = grid.blockType;
      // Block types 12, 13 and 22 always use the pager, even for a goods whose isBlockIndex() is true.
      if ((s != 12) && (s != 13) && (s != 22) && (goods[i] != null) && (goods[i].isBlockIndex()))
      {
        // The detail view gets a new Goods built only from the id and name, with the grid as its
        // back block.
        CBlockBKDetail detailBlock = (CBlockBKDetail)grid.SwitchBlock(R.layout.cstock_bk_lenovo, R.id.c_block);
        block = detailBlock;
        detailBlock.InitBlock();
        detailBlock.m_blockBack = grid;
        detailBlock.SetGoods(new Goods(goods[i].id, goods[i].name));
      }
      else
      {
        CBlockPager pagerBlock = (CBlockPager)grid.SwitchBlock(R.layout.cstock_goods_group, R.id.c_block);
        block = pagerBlock;
        // InitBlock and setBlockBack run only when the pager has a frame, while goods info and
        // pictures are applied either way.
        if (pagerBlock.m_frame != null)
        {
          pagerBlock.InitBlock();
          pagerBlock.setBlockBack(grid);
        }
        if ((goods != null) && (goods[i] != null))
          grid.fillGoodsInfo(goods[i], block);
        if (block != null)
          grid.resetPagerPictures(pagerBlock);
      }
      // The block is added only after it has been initialised and filled.
      grid.AddBlock(block);
    }
  }
}
