package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

import cn.galvizo.model.GoodsItem2;
import cn.galvizo.StockFrameManager;

/**
 * Opens the full text of one article from an array of items.
 */
final class InfoTextClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;
  private final GoodsItem2[] infos;
  private final int position;
  private final String infoTitle;

  InfoTextClickListener(CBlockListInfo paramCBlockListInfo, GoodsItem2[] paramArrayOfGoodsItem2, int paramInt, String paramString)
  {
    this.info = paramCBlockListInfo;
    this.infos = paramArrayOfGoodsItem2;
    this.position = paramInt;
    this.infoTitle = paramString;
  }

  public final void onClick(View paramView)
  {
    // A null array makes the click a no-op. position must be a valid index into infos.
    if (null != this.infos)
    {
      CBlockInfoText localCBlockInfoText = (CBlockInfoText)this.info.SwitchBlock(R.layout.cstock_infotext, R.id.c_block);
      // The block is filled from the whole array, so neighbouring articles stay reachable from it.
      localCBlockInfoText.initFromArray(StockFrameManager.currentBlock, this.infos, this.position, this.infoTitle);
      localCBlockInfoText.m_goods = this.info.m_goods;
      localCBlockInfoText.articleTitle = this.infos[this.position].title;
      localCBlockInfoText.currentData = this.infos[this.position];
      // Goods, title and current data are set before InitData, so it runs with them in place.
      localCBlockInfoText.InitData();
      this.info.AddBlock(localCBlockInfoText);
      // Selection is set after AddBlock, once the block is in place.
      localCBlockInfoText.setSelection(localCBlockInfoText.m_rlInfo);
    }
  }
}
