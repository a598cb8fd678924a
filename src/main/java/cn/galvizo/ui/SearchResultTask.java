/*
 * Runnable that handles a finished stock search on the search block. With exactly one match while
 * the watch-list add block is open, it saves that stock there unless it is already listed. With
 * one match otherwise, it opens the stock in a goods pager. With several matches it shows the
 * list, and with none it shows a no-match alert once. Any pending dialog is then shown with a
 * listener that clears selections on dismiss.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

final class SearchResultTask
  implements Runnable
{
  final CBlockSearch search;

  SearchResultTask(CBlockSearch search)
  {
    this.search = search;
  }

  public final void run()
  {
    if (this.search.m_progress != null)
      this.search.m_progress.dismiss();
    this.search.ggSearchTextTemp = "";
    // a single match while adding to the watch list is saved right away
    if ((this.search.stocks != null) && (this.search.stocks.length == 1) && (this.search.zxgAddBlock != null))
    {
      this.search.zxgAddBlock.clearInput();
      if (!this.search.zxgAddBlock.VerifyIsZXG(this.search.stocks[0].id, true))
      {
        this.search.zxgAddBlock.clearPendingCode();
        this.search.zxgAddBlock.saveZXG(this.search.stocks[0], (short)1, true);
        this.search.zxgAddBlock.SetContentView();
      }
      // This returns whether or not the stock was saved, so the pending dialog below is not shown
      // on this path.
      return;
    }
    if (this.search.zxgAddBlock != null)
      this.search.zxgAddBlock.clearInput();
    if ((this.search.stocks != null) && (this.search.stocks.length == 1))
    {
      // reuse the pager we came from, otherwise open a new one
      CBlock backBlock = this.search.m_blockBack;
      CBlockPager pager;
      // When the search was opened from a pager, that pager is reused and its own back block
      // becomes the back target. For example, the chain menu, then pager, then search gives the
      // menu as back block.
      if (backBlock instanceof CBlockPager)
      {
        pager = (CBlockPager)backBlock;
        backBlock = pager.m_blockBack;
      }
      else
      {
        pager = (CBlockPager)this.search.SwitchBlock(R.layout.cstock_goods_group, R.id.c_block);
      }
      // The back block is set only when the pager already has a frame.
      if (pager.m_frame != null)
        pager.setBlockBack(backBlock);
      pager.InitBlock();
      if (Globals.hasFlagA == Globals.flagOne)
      {
        CBlockPicCur picCur = (CBlockPicCur)pager.getViewById(R.id.c_flipperpiccurmoney);
        if (picCur != null)
          picCur.setBlockInfo(backBlock, true);
        this.search.setFSHomePage(pager);
      }
      else if (Globals.hasFlagA == Globals.flagZero)
      {
        CBlockPicHis picHis = (CBlockPicHis)pager.getViewById(R.id.c_blockpichis);
        if (picHis != null)
        {
          // Both branches set viewType 1. Only the indicator argument differs.
          if (this.search.isTransferPermission())
          {
            picHis.showIndicator(null, Globals.saltB);
            picHis.viewType = 1;
          }
          else
          {
            picHis.showIndicator(null, Globals.saltA);
            picHis.viewType = 1;
          }
        }
        // In this mode the pager is switched to page 1 instead of being set as the home page.
        pager.selectPage(1);
      }
      else
      {
        CBlockPicCur picCur = (CBlockPicCur)pager.getViewById(R.id.c_flipperpiccurmoney);
        if (picCur != null)
          picCur.setBlockInfo(backBlock, true);
        this.search.setFSHomePage(pager);
      }
      if ((this.search.stocks != null) && (this.search.stocks[0] != null) && (pager != null))
        pager.SetGoods(new Goods(this.search.stocks[0].id, this.search.stocks[0].name));
      this.search.AddBlock(pager);
    }
    else
    {
      this.search.SetContentView();
      if ((this.search.stocks != null) && (this.search.stocks.length > 1))
      {
        // With several matches the back block is cleared.
        this.search.m_blockBack = null;
      }
      else if ((this.search.dialog == null) && (!this.search.mSearchNoticeshowing))
      {
        this.search.mSearchNoticeshowing = true;
        this.search.ShowAlert("温馨提示", new String(this.search.keywordBytes) + "匹配不成功，请重新输入。", "确定", true);
      }
    }
    if (this.search.dialog != null)
    {
      this.search.dialog.show();
      this.search.dialog.setOnDismissListener(new SearchDismissListener2(this));
    }
  }
}
