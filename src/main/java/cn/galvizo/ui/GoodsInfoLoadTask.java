/*
 * Finishes a successful goods-info load: dismisses any progress dialog, resets the title, rebuilds
 * and re-lays out the content, then caches the goods, items map and goodsType2 under the block's
 * key.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.data.CachedBlockData;

final class GoodsInfoLoadTask
  implements Runnable
{
  final CBlockGoodsInfo goodsInfo;

  GoodsInfoLoadTask(CBlockGoodsInfo goodsInfo)
  {
    this.goodsInfo = goodsInfo;
  }

  @Override
  public final void run()
  {
    if (goodsInfo.m_progress != null)
      goodsInfo.m_progress.dismiss();
    goodsInfo.ReSetTitle();
    goodsInfo.SetContentView();
    goodsInfo.requestLayout();
    Cache cache = goodsInfo.getCache();
    // Without a cache the view is still updated, and only the store is skipped.
    if (cache != null)
    {
      CachedBlockData data = new CachedBlockData(goodsInfo.m_goods, goodsInfo.itemsMap, goodsInfo.goodsType2);
      cache.put(goodsInfo.getKey(), data, CachePolicy.getDefault());
    }
  }
}
