/*
 * Click handler that switches the recommend block to an award query block inside the no-menu
 * scroll frame. It sets the new block up from the current frame block and pushes it with AddBlock.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

import cn.galvizo.StockFrameManager;

final class RecommendAwardClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendAwardClick(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final void onClick(View view)
  {
    CBlockQueryAward queryAward = (CBlockQueryAward)this.recommend.SwitchBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_queryaward, R.id.c_block);
    queryAward.setupBlock(StockFrameManager.instance.currentBlock);
    this.recommend.AddBlock(queryAward);
  }
}
