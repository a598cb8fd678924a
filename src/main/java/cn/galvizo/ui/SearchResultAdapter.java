package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.List;

/**
 * Search result adapter. Row state is read from search.stocks by position, so stocks must cover
 * every adapter position.
 */
public final class SearchResultAdapter extends SimpleAdapter
{
  final CBlockSearch search;
  protected int defaultColor = Globals.colorWhite;
  protected int gravity = 17;
  protected List items = null;

  public SearchResultAdapter(CBlockSearch paramCBlockSearch, Context paramContext, List paramList, int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super(paramContext, paramList, paramInt, paramArrayOfString, paramArrayOfInt);
    this.search = paramCBlockSearch;
    this.items = paramList;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewGroup localViewGroup = (ViewGroup)super.getView(paramInt, paramView, paramViewGroup);
    ImageView localImageView = (ImageView)localViewGroup.findViewById(R.id.csearch_selectedimg);
    if (localImageView != null)
    {
      // A new listener is attached on every bind, so a recycled row toggles the stock at its
      // current position.
      localImageView.setOnClickListener(new SearchSelectClickListener(this, paramInt, localImageView));
      // The radio image follows the stored selected flag, not view state, so it stays correct
      // after scrolling.
      int i = this.search.stocks[paramInt].selected ? R.drawable.btn_radio_on : R.drawable.btn_radio_off;
      localImageView.setBackgroundDrawable(this.search.getResources().getDrawable(i));
    }
    TextView localTextView1 = (TextView)localViewGroup.findViewById(R.id.csearch_column0);
    // Column 0 is left-aligned and white, column 1 right-aligned and cyan. Both use the global
    // font size.
    localTextView1.setGravity(3);
    localTextView1.setTextColor(Globals.colorWhite);
    localTextView1.setTextSize(Globals.fontSize);
    TextView localTextView2 = (TextView)localViewGroup.findViewById(R.id.csearch_column1);
    localTextView2.setGravity(5);
    localTextView2.setTextSize(Globals.fontSize);
    localTextView2.setTextColor(Globals.colorCyan);
    return localViewGroup;
  }
}
