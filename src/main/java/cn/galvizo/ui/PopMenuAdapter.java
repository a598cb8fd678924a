/*
 * Adapter for a pop-up menu grid built from HashMaps keyed item_id, item_name and item_listener.
 * Each cell is inflated fresh, shows the item_id drawable above the item_name text, and gets the
 * entry's click listener. Globals.refreshSec acts as the number of cells per row when deciding
 * which divider lines to hide.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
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

public final class PopMenuAdapter extends BaseAdapter {

    public PopMenuAdapter(CBlock block, Context context, ArrayList items) {
        inflater = null;
        this.context = null;
        this.items = null;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(CStock.instance);
        this.block = block;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // item_id also serves as the drawable resource id in getView, so getItem returns that
        // resource id.
        return (Integer)((HashMap)items.get(position)).get("item_id");
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the end yield null rather than throwing.
        if (position >= items.size())
            return null;
        HashMap item = (HashMap)items.get(position);
        // A new cell is inflated on every call; convertView is not reused.
        View cell = inflater.inflate(R.layout.item_popmenu, null);
        TextView text = (TextView)cell.findViewById(R.id.item_text);
        Drawable drawable = context.getResources().getDrawable((Integer)item.get("item_id"));
        if (text != null)
            text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(12F);
        text.setText((String)item.get("item_name"));
        text.setPadding(0, 10, 0, 10);
        Object listener = item.get("item_listener");
        if (listener != null)
            text.setOnClickListener((View.OnClickListener)listener);
        items.size();
        // With refreshSec 4 and 6 items, cells 4 and 5 hide the bottom line and cell 3 hides its
        // right line. With 4 or fewer items, every cell hides the bottom line.
        if (getCount() <= Globals.refreshSec) {
            cell.findViewById(R.id.item_line_bottom).setVisibility(View.INVISIBLE);
        }
        if (position + 1 > Globals.refreshSec)
            cell.findViewById(R.id.item_line_bottom).setVisibility(View.INVISIBLE);
        if ((position + 1) % Globals.refreshSec == 0)
            cell.findViewById(R.id.item_line_right).setVisibility(View.INVISIBLE);
        return cell;
    }

    LayoutInflater inflater;
    Context context;
    protected ArrayList items;
    final CBlock block;
}
