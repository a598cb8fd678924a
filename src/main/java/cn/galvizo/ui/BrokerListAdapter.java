/*
 * Renders broker rows from the cbroker_list layout. On each getView it restyles both text rows and
 * strips the row's image views according to the owning order block's orderType. Only type 0 keeps
 * an image, which shows the call icon. Text gravity is centred until setLeftGravity is called.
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
import java.util.Map;

public final class BrokerListAdapter extends SimpleAdapter {
	final CBlockTelOrder order;
	protected int gravity;
	
	public BrokerListAdapter(CBlockTelOrder order, Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.cbroker_list, from, to);
		this.gravity = Gravity.CENTER;
		this.order = order;
	}
	
	/**
	 * Gravity is read on every getView, so this affects rows drawn after the call.
	 */
	public void setLeftGravity() {
		gravity = Gravity.LEFT;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view = (ViewGroup) super.getView(position, convertView, parent);

        TextView textView = (TextView) view.findViewById(R.id.r_row1);
        textView.setGravity(gravity);
        textView.setTextColor(Globals.colorCyan);
		textView.setTextSize(Globals.fontSize);

        textView = (TextView) view.findViewById(R.id.r_row2); 
        textView.setGravity(gravity);
        textView.setTextColor(Globals.bgColor);
        // Only types 2703, 2605 and 0 get a readable second row; for example, fontSize 16 gives
        // 13. Other types shrink it to size 3.
        if (order.orderType == 2703 
        		|| order.orderType == 2605
        		|| order.orderType == 0) {
        	textView.setTextSize(Globals.fontSize - 3);
        }else {
            textView.setTextSize(3);
        }
        
		ViewGroup viewLayout = (ViewGroup)view.findViewById(R.id.broker_linecontent);
		// For non-zero types, both the image view and the image button are removed. For type 0,
		// only the button goes.
		if(order.orderType != 0) {
			if(viewLayout != null) {
				viewLayout.removeView(view.findViewById(R.id.e_broker_img_view));
				viewLayout.removeView(view.findViewById(R.id.e_broker_img_button));
			}
		} else {
			viewLayout.removeView(view.findViewById(R.id.e_broker_img_button));

			ImageView iv = (ImageView)view.findViewById(R.id.e_broker_img_view);
	    	// The background is cleared so that only the call icon resource shows.
	    	iv.setBackgroundDrawable(null);
			iv.setImageResource(R.drawable.tel_call);
		}

        return view;
    }
}
