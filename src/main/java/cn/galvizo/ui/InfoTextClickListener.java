/*
 * Opens an article block for one entry of an array of info items. On click it switches in the
 * info-text layout and fills it from the array, position and title captured at construction. It
 * copies the info block's goods, the entry's title and the entry itself into it, initialises its
 * data and adds it. Only after AddBlock does it select the article's info menu item.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

import cn.galvizo.model.GoodsItem2;
import cn.galvizo.StockFrameManager;

final class InfoTextClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;
  private final GoodsItem2[] infos;
  private final int position;
  private final String infoTitle;

  InfoTextClickListener(CBlockListInfo info, GoodsItem2[] infos, int position, String infoTitle)
  {
    this.info = info;
    this.infos = infos;
    this.position = position;
    this.infoTitle = infoTitle;
  }

  public final void onClick(View view)
  {
    // A null array makes the click do nothing.
    if (null != this.infos)
    {
      CBlockInfoText infoText = (CBlockInfoText)this.info.SwitchBlock(R.layout.cstock_infotext, R.id.c_block);
      // position must be a valid index into infos, since it is used here and in the two lines that
      // follow.
      infoText.initFromArray(StockFrameManager.currentBlock, this.infos, this.position, this.infoTitle);
      infoText.m_goods = this.info.m_goods;
      infoText.articleTitle = this.infos[this.position].title;
      infoText.currentData = this.infos[this.position];
      infoText.InitData();
      this.info.AddBlock(infoText);
      infoText.setSelection(infoText.m_rlInfo);
    }
  }
}
