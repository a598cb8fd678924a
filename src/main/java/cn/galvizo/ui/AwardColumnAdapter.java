package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.HashMap;
import java.util.List;

/**
 * Three-column award row adapter. Row colors come from the query block's dataList, not from the
 * list given to the constructor.
 */
public final class AwardColumnAdapter extends SimpleAdapter
{
  final CBlockQueryAward queryAward;
  protected int defaultColor = Globals.colorBlack;
  /**
   * 3 is Gravity.LEFT.
   */
  protected int gravity = 3;

  public AwardColumnAdapter(CBlockQueryAward paramCBlockQueryAward, Context paramContext, List paramList, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super(paramContext, paramList, R.layout.cquery_award, paramArrayOfString, paramArrayOfInt);
    this.queryAward = paramCBlockQueryAward;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    HashMap localHashMap;
    // If dataList is null or shorter than this position, colors are left untouched. A recycled row
    // then keeps the previous row's colors.
    if ((this.queryAward.dataList != null) && (this.queryAward.dataList.size() > paramInt))
      localHashMap = (HashMap)this.queryAward.dataList.get(paramInt);
    else
      localHashMap = null;
    TextView localTextView1 = (TextView)localView.findViewById(R.id.caward_column1);
    localTextView1.setGravity(this.gravity);
    if (localHashMap != null)
    {
      // A missing color entry falls back to Globals.colorBlack. The other two columns follow the
      // same rule.
      Integer localInteger1 = (Integer)localHashMap.get("caward_column1_color");
      if (localInteger1 != null)
        localTextView1.setTextColor(localInteger1.intValue());
      else
        localTextView1.setTextColor(Globals.colorBlack);
    }
    // Columns 1 and 2 use fontSize - 3 and column 3 uses fontSize - 6. With fontSize 18 that gives
    // 15 and 12.
    localTextView1.setTextSize(Globals.fontSize - 3);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.caward_column2);
    localTextView2.setGravity(this.gravity);
    if (localHashMap != null)
    {
      Integer localInteger2 = (Integer)localHashMap.get("caward_column2_color");
      if (localInteger2 != null)
        localTextView2.setTextColor(localInteger2.intValue());
      else
        localTextView2.setTextColor(Globals.colorBlack);
    }
    localTextView2.setTextSize(Globals.fontSize - 3);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.caward_column3);
    localTextView3.setGravity(this.gravity);
    if (localHashMap != null)
    {
      Integer localInteger3 = (Integer)localHashMap.get("caward_column3_color");
      if (localInteger3 != null)
        localTextView3.setTextColor(localInteger3.intValue());
      else
        localTextView3.setTextColor(Globals.colorBlack);
    }
    localTextView3.setTextSize(Globals.fontSize - 6);
    return localView;
  }
}
