/*
 * Thread that copies the grid's goods and its paging, sorting and selection fields into a
 * GridCacheEntry and puts it in the grid's cache under the grid's key with the default policy.
 * When the grid has no cache, nothing is stored. The fields are read when run executes, not when
 * the thread is built.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.GridCacheEntry;

final class GridCacheWriteThread extends Thread
{
  final CBlockGrid grid;
  private final int marketTime;

  GridCacheWriteThread(CBlockGrid grid, int marketTime)
  {
    this.grid = grid;
    this.marketTime = marketTime;
  }

  @Override
  public final void run()
  {
    Cache cache = grid.getCache();
    if (cache != null)
    {
      GridCacheEntry entry = new GridCacheEntry(grid.goods, grid.itemCount, grid.blockType, grid.subTitle, grid.selectedIds, grid.scrollOffset, grid.pageOffset, grid.sortField, grid.sortIndex, grid.pagesPerScreen, grid.totalCount);
      // The market time is not a constructor argument, so it is set on the entry afterwards.
      entry.refreshTime = marketTime;
      cache.put(grid.getKey(), entry, CachePolicy.getDefault());
    }
  }
}
