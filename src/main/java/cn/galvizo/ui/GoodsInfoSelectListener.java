package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;

/**
 * Highlights the clicked grid cell, then reloads data for the item type at index.
 */
final class GoodsInfoSelectListener
  implements View.OnClickListener
{
  final CBlockGoodsInfo goodsInfo;
  private final short[] itemIds;
  private final int index;

  GoodsInfoSelectListener(CBlockGoodsInfo paramCBlockGoodsInfo, short[] paramArrayOfShort, int paramInt)
  {
    goodsInfo = paramCBlockGoodsInfo;
    itemIds = paramArrayOfShort;
    index = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Only cells currently attached as children are recoloured. subIndex keeps the child position
    // so the adapter colours the same cell when it rebuilds views.
    for (int j = 0; j < goodsInfo.gridView.getChildCount(); j++)
    {
      final TextView localTextView = (TextView)goodsInfo.gridView.getChildAt(j);
      if (localTextView == null)
        continue;
      if (localTextView.equals(paramView))
      {
        localTextView.setTextColor(Globals.colorOrangeRed);
        goodsInfo.subIndex = j;
      }
      else
      {
        localTextView.setTextColor(Globals.colorLightYellow);
      }
    }
    // index must lie within itemIds, or this throws after the colours have already changed.
    goodsInfo.goodsType2 = itemIds[index];
    goodsInfo.m_bSocketed = false;
    goodsInfo.RequestData();
  }
}
