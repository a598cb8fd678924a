/*
 * Click handler for one cell of the goods-info grid. It recolours the grid's attached children so
 * only the clicked one is orange-red and records that child's position in subIndex. It then sets
 * goodsType2 to itemIds[index], clears m_bSocketed and requests data again.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;

final class GoodsInfoSelectListener
  implements View.OnClickListener
{
  final CBlockGoodsInfo goodsInfo;
  private final short[] itemIds;
  private final int index;

  GoodsInfoSelectListener(CBlockGoodsInfo goodsInfo, short[] itemIds, int index)
  {
    this.goodsInfo = goodsInfo;
    this.itemIds = itemIds;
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
    // The type comes from the array and index fixed at construction, not from the clicked view, so
    // each cell needs its own listener.
    goodsInfo.goodsType2 = itemIds[index];
    goodsInfo.m_bSocketed = false;
    goodsInfo.RequestData();
  }
}
