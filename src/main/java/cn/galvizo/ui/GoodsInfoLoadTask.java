package cn.galvizo.ui;

import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.data.CachedBlockData;

/**
 * Runs after a successful load: refreshes title, content and layout, then stores the result in the
 * cache.
 */
final class GoodsInfoLoadTask
  implements Runnable
{
  final CBlockGoodsInfo goodsInfo;

  GoodsInfoLoadTask(CBlockGoodsInfo paramCBlockGoodsInfo)
  {
    goodsInfo = paramCBlockGoodsInfo;
  }

  @Override
  public final void run()
  {
    if (goodsInfo.m_progress != null)
      goodsInfo.m_progress.dismiss();
    goodsInfo.ReSetTitle();
    goodsInfo.SetContentView();
    goodsInfo.requestLayout();
    Cache localCache = goodsInfo.getCache();
    // With no cache, the UI is still updated and nothing is stored.
    if (localCache != null)
    {
      // The entry pairs m_goods and itemsMap with the goodsType2 selected at this moment, under
      // getKey().
      CachedBlockData localCachedBlockData = new CachedBlockData(goodsInfo.m_goods, goodsInfo.itemsMap, goodsInfo.goodsType2);
      localCache.put(goodsInfo.getKey(), localCachedBlockData, CachePolicy.getDefault());
    }
  }
}
