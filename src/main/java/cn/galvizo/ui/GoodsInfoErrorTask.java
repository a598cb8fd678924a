/*
 * Reports a failed goods-info load: cancels any progress dialog, rebuilds the content view, then
 * passes the code and message to OperationTip along with the back block and the value 101.
 */
package cn.galvizo.ui;

final class GoodsInfoErrorTask
  implements Runnable
{
  final CBlockGoodsInfo goodsInfo;
  private final short code;
  private final String message;

  GoodsInfoErrorTask(CBlockGoodsInfo goodsInfo, short code, String message)
  {
    this.goodsInfo = goodsInfo;
    this.code = code;
    this.message = message;
  }

  @Override
  public final void run()
  {
    if (goodsInfo.m_progress != null)
      goodsInfo.m_progress.cancel();
    goodsInfo.SetContentView();
    goodsInfo.OperationTip(goodsInfo.m_blockBack, 101, goodsInfo.m_strOutofTest, code, message);
  }
}
