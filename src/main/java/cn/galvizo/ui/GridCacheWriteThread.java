package cn.galvizo.ui;

import cn.galvizo.store.cache.Cache;
import cn.galvizo.store.cache.policy.CachePolicy;
import cn.galvizo.store.entry.CacheEntry;
import cn.galvizo.store.entry.GridCacheEntry;

/**
 * Background thread that stores the grid's goods, paging and sort state in the cache under
 * getKey().
 */
final class GridCacheWriteThread extends Thread
{
  final CBlockGrid grid;
  private final int index;

  GridCacheWriteThread(CBlockGrid paramCBlockGrid, int paramInt)
  {
    grid = paramCBlockGrid;
    index = paramInt;
  }

  @Override
  public final void run()
  {
    Cache localCache = grid.getCache();
    // With no cache, nothing is written.
    if (localCache != null)
    {
      CacheEntry localCacheEntry = new GridCacheEntry(grid.goods, grid.itemCount, grid.blockType, grid.subTitle, grid.selectedIds, grid.scrollOffset, grid.pageOffset, grid.sortField, grid.sortIndex, grid.pagesPerScreen, grid.totalCount);
      // position is not a constructor argument, so it is set on the entry afterwards.
      localCacheEntry.position = index;
      localCache.put(grid.getKey(), localCacheEntry, CachePolicy.defaultPolicy());
    }
  }
}
