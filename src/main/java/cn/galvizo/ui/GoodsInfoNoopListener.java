/*
 * Click listener that does nothing; the block passed to its constructor is not kept.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsInfoNoopListener
  implements View.OnClickListener
{
  GoodsInfoNoopListener(CBlockGoodsInfo goodsInfo)
  {
  }

  @Override
  public final void onClick(View view)
  {
  }
}
