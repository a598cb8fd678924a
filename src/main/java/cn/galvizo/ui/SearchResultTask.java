package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

final class SearchResultTask
  implements Runnable
{
  final CBlockSearch search;

  SearchResultTask(CBlockSearch paramCBlockSearch)
  {
    this.search = paramCBlockSearch;
  }

  /**
   * Handles a finished search. One match opens that stock, several redraw the list, and none shows
   * one notice.
   */
  public final void run()
  {
    if (this.search.m_progress != null)
      this.search.m_progress.dismiss();
    // The temporary search text is cleared on every result, including the early return below.
    this.search.ggSearchTextTemp = "";
    // a single match while adding to the watch list is saved right away
    if ((this.search.stocks != null) && (this.search.stocks.length == 1) && (this.search.zxgAddBlock != null))
    {
      this.search.zxgAddBlock.clearInput();
      // A stock already in the watch list is left alone. Either way the method returns here
      // without opening a page or dialog.
      if (!this.search.zxgAddBlock.VerifyIsZXG(this.search.stocks[0].id, true))
      {
        this.search.zxgAddBlock.clearPendingCode();
        this.search.zxgAddBlock.saveZXG(this.search.stocks[0], (short)1, true);
        this.search.zxgAddBlock.SetContentView();
      }
      return;
    }
    if (this.search.zxgAddBlock != null)
      this.search.zxgAddBlock.clearInput();
    if ((this.search.stocks != null) && (this.search.stocks.length == 1))
    {
      // reuse the pager we came from, otherwise open a new one
      CBlock localCBlock = this.search.m_blockBack;
      CBlockPager localCBlockPager;
      // When reused, the pager gets the pager's own back block, so back skips over the old pager.
      if (localCBlock instanceof CBlockPager)
      {
        localCBlockPager = (CBlockPager)localCBlock;
        localCBlock = localCBlockPager.m_blockBack;
      }
      else
      {
        localCBlockPager = (CBlockPager)this.search.SwitchBlock(R.layout.cstock_goods_group, R.id.c_block);
      }
      // The back block is set only when the pager already has a frame.
      if (localCBlockPager.m_frame != null)
        localCBlockPager.setBlockBack(localCBlock);
      localCBlockPager.InitBlock();
      // flagOne and any value other than flagZero set up CBlockPicCur and the home page. flagZero
      // sets up CBlockPicHis and selects page 1.
      if (Globals.hasFlagA == Globals.flagOne)
      {
        CBlockPicCur localCBlockPicCur1 = (CBlockPicCur)localCBlockPager.getViewById(R.id.c_flipperpiccurmoney);
        if (localCBlockPicCur1 != null)
          localCBlockPicCur1.setBlockInfo(localCBlock, true);
        this.search.setFSHomePage(localCBlockPager);
      }
      else if (Globals.hasFlagA == Globals.flagZero)
      {
        CBlockPicHis localCBlockPicHis = (CBlockPicHis)localCBlockPager.getViewById(R.id.c_blockpichis);
        if (localCBlockPicHis != null)
        {
          // Both branches set viewType 1. Only the indicator argument differs.
          if (this.search.isTransferPermission())
          {
            localCBlockPicHis.showIndicator(null, Globals.saltB);
            localCBlockPicHis.viewType = 1;
          }
          else
          {
            localCBlockPicHis.showIndicator(null, Globals.saltA);
            localCBlockPicHis.viewType = 1;
          }
        }
        localCBlockPager.selectPage(1);
      }
      else
      {
        CBlockPicCur localCBlockPicCur2 = (CBlockPicCur)localCBlockPager.getViewById(R.id.c_flipperpiccurmoney);
        if (localCBlockPicCur2 != null)
          localCBlockPicCur2.setBlockInfo(localCBlock, true);
        this.search.setFSHomePage(localCBlockPager);
      }
      // stocks has exactly one element here. Only that element may be null.
      if ((this.search.stocks != null) && (this.search.stocks[0] != null) && (localCBlockPager != null))
        localCBlockPager.SetGoods(new Goods(this.search.stocks[0].id, this.search.stocks[0].name));
      this.search.AddBlock(localCBlockPager);
    }
    else
    {
      this.search.SetContentView();
      if ((this.search.stocks != null) && (this.search.stocks.length > 1))
      {
        // With several matches, the back block is dropped.
        this.search.m_blockBack = null;
      }
      else if ((this.search.dialog == null) && (!this.search.mSearchNoticeshowing))
      {
        // The flag keeps a second no-match alert from opening while one is showing.
        this.search.mSearchNoticeshowing = true;
        // new String(byte[]) decodes keywordBytes with the platform default charset.
        this.search.ShowAlert("温馨提示", new String(this.search.keywordBytes) + "匹配不成功，请重新输入。", "确定", true);
      }
    }
    // A pending dialog is shown last, and closing it clears every selection flag.
    if (this.search.dialog != null)
    {
      this.search.dialog.show();
      this.search.dialog.setOnDismissListener(new SearchDismissListener2(this));
    }
  }
}
