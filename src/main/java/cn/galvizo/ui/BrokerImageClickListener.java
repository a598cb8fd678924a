/*
 * Click handler for a broker row's circle image that undoes a selection made by the paired
 * BrokerSelectListener. When this listener is marked selected, it also clears the clicked image,
 * resets the partner's selected flag and puts the round minus icon back on the row button.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.alnozo.stock.R;

final class BrokerImageClickListener implements View.OnClickListener {

	final CBlockTelOrderManager manager;
	public boolean selected;
	BrokerSelectListener selectListener;
	ImageView button;
	public BrokerItem broker;

	public BrokerImageClickListener(CBlockTelOrderManager _manager, final ImageView button, final BrokerSelectListener selectListener, final BrokerItem broker) {
		manager = _manager;
		this.selected = false;		
		this.selectListener = null;		
		this.button = null;
		this.broker = null;
		
		this.button = button;
		this.selectListener = selectListener;		
		this.broker = broker;

	}

	@Override
	public final void onClick(View v) {
		// The removal runs before the selected check, so the code leaves the params map on every
		// click, even when nothing was selected.
		manager.params.remove(broker.code);
		
		if(selected) {
			selected = false;
			v.setBackgroundDrawable(null);
			if(v instanceof ImageView) {
				((ImageView)v).setImageDrawable(null);
			}
			selectListener.selected = false;
			
			button.setBackgroundDrawable(manager.getResources().getDrawable(R.drawable.btn_circle));
			button.setImageResource(R.drawable.ic_btn_round_minus);
		}
	}
}
