/*
 * Dismisses the block's progress dialog if one is set, then nulls the field so a later run does
 * nothing.
 */
package cn.galvizo.ui;

final class BlockDismissTask
  implements Runnable
{
  final CBlock block;

  BlockDismissTask(CBlock block)
  {
    this.block = block;
  }

  @Override
  public final void run()
  {
    if (block.m_progress != null)
    {
      block.m_progress.dismiss();
      block.m_progress = null;
    }
  }
}
