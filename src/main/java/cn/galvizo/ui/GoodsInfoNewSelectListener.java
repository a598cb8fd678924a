/*
 * Click handler for one cell of the new goods-info grid. It recolours the grid's attached children
 * so only the clicked one is orange-red and stores that child's position in subIndex. It then
 * stores values[index] as the selected value, clears m_bSocketed and asks the block for data
 * again.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;

final class GoodsInfoNewSelectListener
  implements View.OnClickListener
{
  final CBlockGoodsInfoNew goodsInfo;
  private final String[] values;
  private final int index;

  GoodsInfoNewSelectListener(CBlockGoodsInfoNew goodsInfo, String[] values, int index)
  {
    this.goodsInfo = goodsInfo;
    this.values = values;
    this.index = index;
  }

  @Override
  public final void onClick(View view)
  {
    for (int j = 0; j < goodsInfo.gridView.getChildCount(); j++)
    {
      final TextView cell = (TextView)goodsInfo.gridView.getChildAt(j);
      if (cell == null)
        continue;
      if (cell.equals(view))
      {
        cell.setTextColor(Globals.colorOrangeRed);
        goodsInfo.subIndex = j;
      }
      else
      {
        cell.setTextColor(Globals.colorLightYellow);
      }
    }
    // The value comes from the array and index fixed when the listener was built, not from the
    // clicked view, so each cell needs its own listener.
    goodsInfo.selectedValue = values[index];
    goodsInfo.m_bSocketed = false;
    goodsInfo.RequestData();
  }
}
