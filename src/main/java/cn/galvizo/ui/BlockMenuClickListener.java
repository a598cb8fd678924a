/*
 * On click, asks the stored block to create a block list and shows that list with the icon
 * resource passed to showByIcon.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class BlockMenuClickListener
implements View.OnClickListener
{
  final CBlock block;

  BlockMenuClickListener(CBlock block)
  {
    this.block = block;
  }

  public final void onClick(View view)
  {
    BlockMenuClickListener.this.block.createBlockList().showByIcon(R.drawable.zdpm);
  }
}
