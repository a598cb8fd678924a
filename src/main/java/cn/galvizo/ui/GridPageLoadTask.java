package cn.galvizo.ui;

/**
 * Runs after a page load: dismisses progress, then notifies the grid about marketTime.
 */
final class GridPageLoadTask
  implements Runnable
{
  final CBlockGrid grid;
  private final int marketTime;

  GridPageLoadTask(CBlockGrid grid, int marketTime)
  {
    this.grid = grid;
    this.marketTime = marketTime;
  }

  @Override
  public final void run()
  {
    if (grid.m_progress != null)
      grid.m_progress.dismiss();
    grid.notifyDataChanged(marketTime);
  }
}
