/*
 * Adapter that renders each broker as a row with its code, phone, a circle image and a button, and
 * wires two click listeners that share selection state. Each row gets a new BrokerSelectListener
 * and BrokerImageClickListener that reference each other. The manager's params map, keyed by
 * broker code, records which rows are selected so the selection can be replayed when a row is
 * built again.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.HashMap;
import java.util.List;

public final class BrokerListAdapter2 extends SimpleAdapter {
	final CBlockTelOrderManager manager;
	protected int defaultSize = 17;
	protected int defaultColor = Globals.colorWhite;
	protected List items = null;

	public BrokerListAdapter2(final CBlockTelOrderManager _manager, final Context context, final List items, final String[] from, final int[] to) {
		super(context, items, R.layout.cbroker_list, from, to);
		manager = _manager;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final Context context = manager.getContext();
		// When the manager's context is an Activity, a new row is inflated on every call and any
		// recycled view is dropped, so listeners from an earlier row are not carried over.
		if(context instanceof Activity) {
			final LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.cbroker_list, parent, false);
		}
		
		// Without a LinearLayout row the view is returned as is, with nothing bound.
		if(convertView instanceof LinearLayout) {
			final LinearLayout row = (LinearLayout)convertView;
			HashMap map = null;
			// A position past the end of the backing list leaves map null, and the row is returned
			// unbound.
			if(items != null && items.size() > position) {
				map = (HashMap)(items.get(position));
			}

			if(map != null) {
				// Each item map must hold the BrokerItem under key broker_obj; its code and phone
				// are trimmed for display, and the phone uses a font three points smaller.
				final BrokerItem broker = (BrokerItem)(map.get("broker_obj"));
				TextView textView = (TextView)row.findViewById(R.id.r_row1);
				textView.setTextColor(Globals.colorCyan);
				textView.setTextSize(Globals.fontSize);
				textView.setText(broker.code.trim());

				textView = (TextView)row.findViewById(R.id.r_row2);
				textView.setTextColor(Globals.colorWhite);
				textView.setTextSize(Globals.fontSize - 3);
				textView.setText(broker.phone.trim());
				final ImageView imgView = (ImageView)row.findViewById(R.id.e_broker_img_view);
				// The image width is set to the manager's row height, and its height wraps its
				// content.
				imgView.setLayoutParams(new LinearLayout.LayoutParams(CBlockTelOrderManager.getRowHeight(manager.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
				imgView.setClickable(true);
				final ImageView imageBtn = (ImageView)row.findViewById(R.id.e_broker_img_button);
				imageBtn.setClickable(true);
				// The select listener goes on the button and the image listener on the circle
				// image; each holds the other so either one can change the shared selected flags.
				final BrokerSelectListener selectListener = new BrokerSelectListener(this.manager, row, broker);
				final BrokerImageClickListener imageListener = new BrokerImageClickListener(this.manager, imageBtn, selectListener, broker);
				selectListener.setImageListener(imageListener);
				if(imgView != null) {
					imgView.setOnClickListener(imageListener);
				}
				if(imageBtn != null) {
					imageBtn.setOnClickListener(selectListener);
					if(broker != null ) { 
						// Replays a saved selection: a true entry for this code triggers a
						// programmatic click on the button, which runs the select branch of
						// BrokerSelectListener, redraws the row and writes the same entry again.
						if(manager.params.containsKey(broker.code)  ) {
							if((Boolean)manager.params.get(broker.code)) {
								imageBtn.performClick();
							}
						}
					}
				}				
			}
		}
		return convertView;
	}
}
