package cn.galvizo.ui;

/**
 * Runs after a page load: dismisses progress, then notifies the grid about index.
 */
final class GridPageLoadTask
  implements Runnable
{
  final CBlockGrid grid;
  private final int index;

  GridPageLoadTask(CBlockGrid paramCBlockGrid, int paramInt)
  {
    grid = paramCBlockGrid;
    index = paramInt;
  }

  @Override
  public final void run()
  {
    if (grid.m_progress != null)
      grid.m_progress.dismiss();
    grid.notifyDataChanged(index);
  }
}
