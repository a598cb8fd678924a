package cn.galvizo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for popup menu cells. Each item is a HashMap with "item_id" (a drawable id), "item_name"
 * and an optional "item_listener".
 */
public final class PopMenuAdapter extends BaseAdapter {

    public PopMenuAdapter(CBlock cblock, Context context1, ArrayList arraylist) {
        inflater = null;
        context = null;
        items = null;
        context = context1;
        items = arraylist;
        // The inflater comes from CStock.instance, not from the context passed in.
        inflater = LayoutInflater.from(CStock.instance);
        block = cblock;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the drawable id stored for the item, not the map.
        return (Integer)((HashMap)items.get(i)).get("item_id");
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (i >= items.size())
            return null;
        HashMap hashmap = (HashMap)items.get(i);
        // A new view is inflated on every call; the recycled view is ignored.
        View view1 = inflater.inflate(R.layout.item_popmenu, null);
        TextView textview = (TextView)view1.findViewById(R.id.item_text);
        Drawable drawable = context.getResources().getDrawable((Integer)hashmap.get("item_id"));
        if (textview != null)
            textview.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // -1 is opaque white.
        textview.setTextColor(-1);
        textview.setGravity(17);
        textview.setTextSize(12F);
        textview.setText((String)hashmap.get("item_name"));
        textview.setPadding(0, 10, 0, 10);
        Object obj = hashmap.get("item_listener");
        if (obj != null)
            textview.setOnClickListener((View.OnClickListener)obj);
        items.size();
        // Globals.refreshSec acts as the number of cells per row. The bottom line is hidden when
        // everything fits in one row, and for every cell after the first row.
        if (getCount() <= Globals.refreshSec) {
            view1.findViewById(R.id.item_line_bottom).setVisibility(4);
        }
        if (i + 1 > Globals.refreshSec)
            view1.findViewById(R.id.item_line_bottom).setVisibility(4);
        // The right line is hidden on the last cell of each row. With 4 per row, that is cells 4,
        // 8 and so on.
        if ((i + 1) % Globals.refreshSec == 0)
            view1.findViewById(R.id.item_line_right).setVisibility(4);
        return view1;
    }

    LayoutInflater inflater;
    Context context;
    protected ArrayList items;
    final CBlock block;
}
