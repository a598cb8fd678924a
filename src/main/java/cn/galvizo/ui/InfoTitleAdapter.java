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

/**
 * List adapter for info titles. Each row has three text fields keyed by r_row2 and r_row3 in the
 * row map.
 */
public final class InfoTitleAdapter extends SimpleAdapter {
    final CBlockListInfo info;
    /**
     * Both title rows are centred unless setLeftGravity is called, which affects views built
     * afterwards.
     */
    protected int gravity = Gravity.CENTER;
    protected List items = null;
    
    public InfoTitleAdapter(CBlockListInfo cblocklistinfo, Context context, List list, String[] data, int result[]) {
    	super(context, list, R.layout.cinfotitle_list, data, result);
        info = cblocklistinfo;
        items = list;
    }

    public final void setLeftGravity() {
        gravity = Gravity.LEFT;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        Map map = null;
        // A position outside items leaves map null, and then the empty-field shrinking below is
        // skipped.
        int j = items.size();
        if(i >= 0 && i < j)
            map = (Map)items.get(i);
        ViewGroup viewgroup1 = (ViewGroup)super.getView(i, view, viewgroup);
        TextView textview = (TextView)viewgroup1.findViewById(R.id.r_row1);
        // An empty or missing r_row2 means a title-only row, so the title is indented by 10 px.
        if(map != null && (map.get("r_row2") == null || map.get("r_row2").toString().length() == 0))
        	textview.setPadding(10, 0, 0, 0);
        textview.setGravity(gravity);
        textview.setTextColor(Globals.colorCyan);
        // Sizes are in sp and follow Globals.fontSize. With 17, row2 gets 13 and row3 gets 11.
        textview.setTextSize(Globals.fontSize);
        TextView textview1 = (TextView)viewgroup1.findViewById(R.id.r_row2);
        textview1.setGravity(gravity);
        textview1.setTextColor(Globals.colorWhite);
        // An empty second row is shrunk to 2 sp so it takes almost no height.
        if(map != null && (map.get("r_row2") == null || map.get("r_row2").toString().length() == 0))
            textview1.setTextSize(2F);
        else
            textview1.setTextSize(Globals.fontSize - 4);
        TextView textview2 = (TextView)viewgroup1.findViewById(R.id.r_row3);
        // The third row is always right-aligned, whatever gravity the other rows use.
        textview2.setGravity(Gravity.RIGHT);
        textview2.setTextColor(Globals.bgColor);
        // An empty or missing r_row3 is shrunk to 2 sp in the same way as row2.
        if(map != null && (map.get("r_row3") == null || map.get("r_row3").toString().length() == 0))
            textview2.setTextSize(2F);
        else
            textview2.setTextSize(Globals.fontSize - 6);
        return viewgroup1;
    }
}
