/*
 * Adapter for search result rows that, after the base adapter binds the text, styles the two
 * columns and wires up the optional selection image. The image shows the radio-on or radio-off
 * drawable according to the stock's selected flag at the same position. It gets a new click
 * listener on every bind, so a recycled row never keeps the listener of an older position.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.List;

public final class SearchResultAdapter extends SimpleAdapter
{
  final CBlockSearch search;
  protected int defaultColor = Globals.colorWhite;
  protected int gravity = Gravity.CENTER;
  protected List items = null;

  public SearchResultAdapter(CBlockSearch search, Context context, List data, int resource, String[] from, int[] to)
  {
    super(context, data, resource, from, to);
    this.search = search;
    this.items = data;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewGroup row = (ViewGroup)super.getView(position, convertView, parent);
    ImageView selectedImage = (ImageView)row.findViewById(R.id.csearch_selectedimg);
    if (selectedImage != null)
    {
      selectedImage.setOnClickListener(new SearchSelectClickListener(this, position, selectedImage));
      // The stocks array is indexed by list position, so it must match the adapter's data list in
      // length and order.
      int radio = this.search.stocks[position].selected ? R.drawable.btn_radio_on : R.drawable.btn_radio_off;
      selectedImage.setBackgroundDrawable(this.search.getResources().getDrawable(radio));
    }
    TextView firstColumn = (TextView)row.findViewById(R.id.csearch_column0);
    firstColumn.setGravity(Gravity.LEFT);
    firstColumn.setTextColor(Globals.colorWhite);
    firstColumn.setTextSize(Globals.fontSize);
    TextView secondColumn = (TextView)row.findViewById(R.id.csearch_column1);
    secondColumn.setGravity(Gravity.RIGHT);
    secondColumn.setTextSize(Globals.fontSize);
    secondColumn.setTextColor(Globals.colorCyan);
    return row;
  }
}
