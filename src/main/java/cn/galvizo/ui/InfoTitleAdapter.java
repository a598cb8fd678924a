/*
 * Styles the three text rows of each info-title list cell produced by SimpleAdapter. The
 * superclass builds the row and binds the data. This class then sets gravity, colour and size for
 * each row, and shrinks rows 2 and 3 when their data is empty so they take almost no height. Calls
 * to setLeftGravity change the alignment of rows 1 and 2 in every view built afterwards.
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
import java.util.Map;

public final class InfoTitleAdapter extends SimpleAdapter {
    final CBlockListInfo info;
    /**
     * Used for rows 1 and 2 only. Row 3 is always right-aligned.
     */
    protected int gravity = Gravity.CENTER;
    /**
     * Holds the same list passed to the superclass, so the map read here matches the data bound by
     * super.getView.
     */
    protected List items = null;
    
    public InfoTitleAdapter(CBlockListInfo info, Context context, List list, String[] data, int result[]) {
    	super(context, list, R.layout.cinfotitle_list, data, result);
        this.info = info;
        items = list;
    }

    public final void setLeftGravity() {
        gravity = Gravity.LEFT;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Map map = null;
        int count = items.size();
        // A position outside the list leaves map null. The padding is then skipped, and rows 2 and
        // 3 get their normal, unshrunk sizes.
        if(position >= 0 && position < count)
            map = (Map)items.get(position);
        ViewGroup row = (ViewGroup)super.getView(position, convertView, parent);
        TextView row1Text = (TextView)row.findViewById(R.id.r_row1);
        // When row 2 is empty, row 1 gets a left padding of 10 and row 2 is set to size 2, so that
        // row 2 nearly vanishes.
        if(map != null && (map.get("r_row2") == null || map.get("r_row2").toString().length() == 0))
        	row1Text.setPadding(10, 0, 0, 0);
        row1Text.setGravity(gravity);
        row1Text.setTextColor(Globals.colorCyan);
        row1Text.setTextSize(Globals.fontSize);
        TextView row2Text = (TextView)row.findViewById(R.id.r_row2);
        row2Text.setGravity(gravity);
        row2Text.setTextColor(Globals.colorWhite);
        if(map != null && (map.get("r_row2") == null || map.get("r_row2").toString().length() == 0))
            row2Text.setTextSize(2F);
        else
            row2Text.setTextSize(Globals.fontSize - 4);
        TextView row3Text = (TextView)row.findViewById(R.id.r_row3);
        row3Text.setGravity(Gravity.RIGHT);
        row3Text.setTextColor(Globals.bgColor);
        if(map != null && (map.get("r_row3") == null || map.get("r_row3").toString().length() == 0))
            row3Text.setTextSize(2F);
        else
            row3Text.setTextSize(Globals.fontSize - 6);
        return row;
    }
}
