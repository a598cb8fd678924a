/*
 * Click handler that switches to a memo block and sets it up with the current frame block,
 * operation 206, 0 and an empty string. It then pushes the memo block with AddBlock.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

import cn.galvizo.StockFrameManager;

final class RecommendMemoClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendMemoClick(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final void onClick(View view)
  {
    CBlockMemo memo = (CBlockMemo)this.recommend.SwitchBlock(R.layout.cstock_memo, R.id.c_block);
    memo.setMemoParams(StockFrameManager.instance.currentBlock, 206, 0, "");
    this.recommend.AddBlock(memo);
  }
}
