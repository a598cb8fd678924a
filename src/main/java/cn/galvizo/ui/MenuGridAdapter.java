/*
 * Adapter that shows CBlockMenu2's items list as text cells; each item map holds an icon resource
 * under item_id and a label under item_name. getCount and getItem read that list directly, and
 * getView builds a new cell on every call without reusing convertView.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import java.util.HashMap;

public final class MenuGridAdapter extends BaseAdapter {
		Context context = null;
		final CBlockMenu2 owner;
		

		public MenuGridAdapter(CBlockMenu2 cBlockMenu2, Context ctx) {
			super();
			this.owner = cBlockMenu2;
			this.context = ctx;
		}

		@Override
		public final int getCount() {
			return owner.items.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the item_id icon resource as a boxed Integer rather than the item map.
			return ((Integer) ((HashMap) owner.items.get(position)).get("item_id")).intValue();
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View tx = null;
			HashMap item;
			// Positions past the end of the list return null. A cell is inflated from
			// R.layout.menutext when the context is an Activity and is a plain TextView otherwise;
			// the inflated layout's root must be a TextView for the cast below.
			if (position < owner.items.size()) {
				item = (HashMap) owner.items.get(position);
				int itemId = ((Integer) item.get("item_id")).intValue();
				String itemName = (String) item.get("item_name");

				Activity activity = null;
				if (context instanceof Activity) {
					activity = (Activity) context;
				}

				if (activity != null) {
					tx = activity.getLayoutInflater().inflate(
							R.layout.menutext, null);
				} else {
					tx = new TextView(context);
				}

				final TextView tv = (TextView) tx;
				tv.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, itemId, 0, 0);
				// The icon resource also serves as the view id, which Menu2ItemClick reads and
				// passes to handleMenuAction.
				tv.setId(itemId);
				tv.setTextSize(15);
				tv.setText(itemName);
				tv.setTextColor(Globals.colorBlack);
			}
			return tx;
		}
	}
