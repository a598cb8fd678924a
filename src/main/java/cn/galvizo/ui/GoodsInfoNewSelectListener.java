package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;

/**
 * Highlights the clicked grid cell, then reloads CBlockGoodsInfoNew with the string at index.
 */
final class GoodsInfoNewSelectListener
  implements View.OnClickListener
{
  final CBlockGoodsInfoNew localCBlockGoodsInfoNew;
  private final String[] values;
  private final int index;

  GoodsInfoNewSelectListener(CBlockGoodsInfoNew paramCBlockGoodsInfoNew, String[] paramArrayOfString, int paramInt)
  {
    localCBlockGoodsInfoNew = paramCBlockGoodsInfoNew;
    values = paramArrayOfString;
    index = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    // subIndex keeps the child position of the clicked cell, so GoodsInfoNewAdapter colours that
    // cell when views are recreated.
    for (int j = 0; j < localCBlockGoodsInfoNew.gridView.getChildCount(); j++)
    {
      final TextView localTextView = (TextView)localCBlockGoodsInfoNew.gridView.getChildAt(j);
      if (localTextView == null)
        continue;
      if (localTextView.equals(paramView))
      {
        localTextView.setTextColor(Globals.colorOrangeRed);
        localCBlockGoodsInfoNew.subIndex = j;
      }
      else
      {
        localTextView.setTextColor(Globals.colorLightYellow);
      }
    }
    // index must lie within values, or this throws after the colours have already changed.
    localCBlockGoodsInfoNew.selectedValue = values[index];
    localCBlockGoodsInfoNew.m_bSocketed = false;
    localCBlockGoodsInfoNew.RequestData();
  }
}
