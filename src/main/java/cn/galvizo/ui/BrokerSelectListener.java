/*
 * Click handler for a broker row's button that deletes in two steps: the first click marks the
 * broker selected, and the second removes it. The selection is shared with the paired
 * BrokerImageClickListener and recorded in the manager's params map under the broker code.
 * Deletion edits the manager's broker list, refreshes and saves through the back block when it is
 * a CBlockTelOrder, rebuilds the manager's view and shows a confirmation alert.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnozo.stock.R;

final class BrokerSelectListener implements View.OnClickListener {

	final CBlockTelOrderManager manager;
	public boolean selected;
	public BrokerItem broker;
	public ImageView circleImage;
	protected LinearLayout row;
	BrokerImageClickListener imageListener;
	
	public BrokerSelectListener(CBlockTelOrderManager _manager, final LinearLayout row, final BrokerItem broker) {
		manager = _manager;
		this.selected = false;
		this.broker = null;
		this.circleImage = null;
		this.row = null;
		this.imageListener = null;

		this.row = row;
		if(row != null) {
			this.circleImage = (ImageView)row.findViewById(R.id.e_broker_img_view);
		}
		this.broker = broker;

	}

	public final void setImageListener(final BrokerImageClickListener imageListener) {
		this.imageListener = imageListener;
	}

	@Override
	public final void onClick(View v) {
		// First click: puts the minus icon on the circle image, marks the partner selected and
		// stores true in params so the adapter can restore this state.
		if(!selected) {
			selected = true;
			if(this.circleImage != null) {
				this.circleImage.setBackgroundDrawable(manager.getResources().getDrawable(R.drawable.btn_circle));
				this.circleImage.setImageResource(R.drawable.delete_jian);
			}
			if(this.imageListener != null) {
				this.imageListener.selected = true;
			}
			((ImageView)v).setBackgroundDrawable(manager.getResources().getDrawable(R.drawable.delete_zxg));
			((ImageView)v).setImageDrawable(null);
			
			if(broker != null ) { 
				manager.params.put(broker.code, true );
			}
		}
		else {
			// Second click deletes the broker; the params entry is removed last, after both views
			// are rebuilt.
			manager.brokers.remove(broker);
			if(manager.m_blockBack != null && manager.m_blockBack instanceof CBlockTelOrder) {
				CBlockTelOrder blockBack = (CBlockTelOrder)manager.m_blockBack;
				blockBack.SetContentView();
				blockBack.saveBrokers();
			}
			manager.SetContentView();
			
			manager.ShowAlert("删除券商成功", "确定");
			
			manager.params.remove(broker.code);
			
		}
	}
}
