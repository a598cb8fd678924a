/*
 * SimpleAdapter that binds rows as usual and then restyles the TextView R.id.r_column1 in each row
 * with the chosen gravity, the text color and the global font size.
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

import java.util.List;

public final class ColumnSimpleAdapter extends SimpleAdapter {

	    public ColumnSimpleAdapter(CBlock block, Context context, List data, int resource, String from[], int to[]) {
	        super(context, data, resource, from, to);
	        gravity = Gravity.CENTER;
	        textColor = Globals.colorWhite;
	        keepTextColor = false;
	        this.block = block;
	    }

	    public final void setGravity(int gravity) {
	        this.gravity = gravity;
	    }

	    @Override
	    public final View getView(int position, View convertView, ViewGroup parent) {
	        // Restyling runs on every call, recycled rows included, so a row keeps no gravity or
	        // size from earlier use. The layout must contain r_column1, since its TextView is used
	        // without a null check.
	        View row = super.getView(position, convertView, parent);
	        TextView column = (TextView)row.findViewById(R.id.r_column1);
	        column.setGravity(gravity);
	        if (!keepTextColor)
	            column.setTextColor(textColor);
	        column.setTextSize(Globals.fontSize);
	        return row;
	    }

	    protected int gravity;
	    protected int textColor;
	    private boolean keepTextColor;
	    final CBlock block;
}
