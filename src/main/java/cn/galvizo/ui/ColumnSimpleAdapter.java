package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.List;

/**
 * SimpleAdapter that restyles R.id.r_column1 in every row, so each row layout must contain that
 * view.
 */
public final class ColumnSimpleAdapter extends SimpleAdapter {

	    public ColumnSimpleAdapter(CBlock cblock, Context context, List list, int i, String from[], int to[]) {
	        super(context, list, i, from, to);
	        gravity = Gravity.CENTER;
	        textColor = Globals.colorWhite;
	        keepTextColor = false;
	        block = cblock;
	    }

	    public final void setGravity(int i) {
	        gravity = i;
	    }

	    @Override
	    public final View getView(int i, View view, ViewGroup viewgroup) {
	        // The parent binds the row first, then alignment, color and font size are applied to
	        // the bound view.
	        View view1 = super.getView(i, view, viewgroup);
	        TextView textview = (TextView)view1.findViewById(R.id.r_column1);
	        textview.setGravity(gravity);
	        // With keepTextColor false, textColor overrides any color the layout sets.
	        if (!keepTextColor)
	            textview.setTextColor(textColor);
	        textview.setTextSize(Globals.fontSize);
	        return view1;
	    }

	    protected int gravity;
	    protected int textColor;
	    private boolean keepTextColor;
	    final CBlock block;
}
