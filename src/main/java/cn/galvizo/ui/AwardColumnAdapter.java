/*
 * Supplies the rows of the award list from the award layout and styles the three text columns of
 * each row after the base adapter has bound them. Per-row colours are read from the query block's
 * dataList at the same position, with one colour key per column, and a missing key gives black.
 * All three columns use the gravity field for alignment.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.HashMap;
import java.util.List;

public final class AwardColumnAdapter extends SimpleAdapter
{
  final CBlockQueryAward queryAward;
  protected int defaultColor = Globals.colorBlack;
  protected int gravity = Gravity.LEFT;

  public AwardColumnAdapter(CBlockQueryAward queryAward, Context context, List data, String[] from, int[] to)
  {
    super(context, data, R.layout.cquery_award, from, to);
    this.queryAward = queryAward;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View row = super.getView(position, convertView, parent);
    HashMap rowData;
    // The colour map is looked up only when dataList has an entry at this position. Otherwise
    // rowData stays null and the columns keep whatever colour the view already had, which on a
    // recycled row can be an earlier row's colour.
    if ((this.queryAward.dataList != null) && (this.queryAward.dataList.size() > position))
      rowData = (HashMap)this.queryAward.dataList.get(position);
    else
      rowData = null;
    TextView column1 = (TextView)row.findViewById(R.id.caward_column1);
    column1.setGravity(this.gravity);
    if (rowData != null)
    {
      Integer color1 = (Integer)rowData.get("caward_column1_color");
      if (color1 != null)
        column1.setTextColor(color1.intValue());
      else
        column1.setTextColor(Globals.colorBlack);
    }
    // The first two columns use the global font size minus 3 and the third column minus 6, so a
    // font size of 18 gives 15, 15 and 12.
    column1.setTextSize(Globals.fontSize - 3);
    TextView column2 = (TextView)row.findViewById(R.id.caward_column2);
    column2.setGravity(this.gravity);
    if (rowData != null)
    {
      Integer color2 = (Integer)rowData.get("caward_column2_color");
      if (color2 != null)
        column2.setTextColor(color2.intValue());
      else
        column2.setTextColor(Globals.colorBlack);
    }
    column2.setTextSize(Globals.fontSize - 3);
    TextView column3 = (TextView)row.findViewById(R.id.caward_column3);
    column3.setGravity(this.gravity);
    if (rowData != null)
    {
      Integer color3 = (Integer)rowData.get("caward_column3_color");
      if (color3 != null)
        column3.setTextColor(color3.intValue());
      else
        column3.setTextColor(Globals.colorBlack);
    }
    column3.setTextSize(Globals.fontSize - 6);
    return row;
  }
}
