/*
 * Manages the saved broker list. It offers an input field of up to six characters, an add button
 * and a list of current brokers. setupManager fixes mode 0 and marks the data as already present,
 * so the block issues no request of its own. showAddDialog wraps a CBlockTelOrder of type 2405 in
 * a dialog, passes the typed code as its stock code and starts its request. Adding a broker is
 * forwarded to the back block when that is a CBlockTelOrder, which stores and saves it.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockTelOrderManager extends CBlock {

	/**
	 * Converts 38 dp to pixels, rounding to nearest. Example: density 2.0 gives (int)(76 + 0.5) =
	 * 76, and density 1.5 gives (int)57.5 = 57.
	 */
	public static int getRowHeight(Context context) {
		return (int) (context.getResources().getDisplayMetrics().density * 38.0F + 0.5F);
	}

	public CBlockTelOrderManager(Context context) {
		super(context);
	}

	public CBlockTelOrderManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean OnReSume(CBlock preBlock) {
		if (!(preBlock instanceof CBlockTelOrderManager))
			return false;
		
		if (!super.OnReSume(preBlock))
			return false;
		
		CBlockTelOrderManager order = (CBlockTelOrderManager) preBlock;
		this.title = order.title;
		this.orderType = order.orderType;
		this.groupCode = order.groupCode;
		this.groupName = order.groupName;
		this.customTitle = order.customTitle;
		this.brokers = order.brokers;
		this.orderBlock = order.orderBlock;
		if (orderBlock != null)
			orderBlock.setupBlock(this, orderBlock.orderType, orderBlock.groupCode, orderBlock.groupName);
		
		InitBlock();

		return true;
	}
	
	
	protected short orderType;
	protected String title;
	protected String groupCode = null;
	protected String groupName = null;
	protected boolean customTitle = false;
	protected Vector brokers = new Vector();
	
	public HashMap params = new HashMap();
	
	private CBlockTelOrder orderBlock;

	@Override
	public int GetDataLength() {
		int len = 0;
		
		if (groupCode != null) {
			len += Globals.byteLength(groupCode);
		}
		if (groupName != null) {
			len += Globals.byteLength(groupName);
		}
		
		return len;
	}

	@Override
	public short GetDataType() {
		return m_bSocketed ? 0 : orderType;
	}
	
	public final void setupManager(CBlock back, String group_code, String group_name) {
		// orderType is set to 0 just before the check, so m_bSocketed is always set here. Title
		// example: "A" and "B" give "A-B"; a null or empty group_name leaves just group_code.
		m_blockBack = back;

		orderType = 0;
		groupCode = group_code;
		groupName = group_name;
		title = group_code;
		
		if (group_name != null && group_name.length() > 0)
			title = title + "-" + group_name;

		if (orderType == 0)
			m_bSocketed = true;

		m_strRequestInfo = ("正在下载...");
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetSubTitleBar();
		SetContentView();
	}

	@Override
	public void RequestData() {
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread ctx) {
		int status = 0;
		String ErrMessage = null;
		
		try {
			int Count = 0;
			status = in.readInt();
			ErrMessage = Globals.readString(in);
			if (status != 0) {
				m_handler.post(new ManagerAlertRunnable(this, ErrMessage));
			} else {
				Count = in.readInt();
				brokers.clear();
				for (int i = 0; i < Count; i++) {
					BrokerItem broker = new BrokerItem((CBlockTelOrder)m_blockBack);
					broker.code = Globals.readString(in).trim();
					broker.label = Globals.readString(in).trim();
					if (orderType == 2605) {
						broker.phone = Globals.readString(in).trim();
					}
					
					brokers.add(broker);
				}

			}
			
			m_bSocketed = true;
			ctx.finished = true;
		} catch (Exception e) {
			return false;
		}

		m_handler.post(new ManagerRefreshRunnable(this));
		return true;
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			if (groupCode != null) {
				Globals.writeString(out, groupCode);
			}
			if (groupName != null) {
				Globals.writeString(out, groupName);
			}			
		} catch (Exception e) {
		}
	}
	
	private ViewGroup rootView = null;
	private ListView brokerList = null;
	
	@Override
	public void SetContentView() {
		if (rootView == null) {
			Activity activity = (Activity) getContext();
			if (activity != null)
				rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.cstock_ordermanager, null);
			addView(rootView);
		}
		
		if (rootView != null) {
			// The filter, touch and text listeners are attached only once per edit field.
			if (inputEdit == null) {
				inputEdit = (EditText) rootView.findViewById(R.id.addorder_inputedt);
				if (inputEdit != null) {
					InputFilter[] filters = new InputFilter[1];
					filters[0] = new InputFilter.LengthFilter(6);
					inputEdit.setFilters(filters);
					inputEdit.setOnTouchListener(new ManagerEditTouchListener(this));
					inputEdit.addTextChangedListener(new ManagerEditWatcher(this));
				}
			}
			
			if (inputEdit != null) {
				// searchText is static, so text typed in one instance reappears in the next one
				// created.
				if (searchText != null && searchText.length() > 0) {
					inputEdit.setText(searchText);
				}
			}
			
			if (addButton == null) {
				addButton = (ImageView) rootView.findViewById(R.id.e_addimg);
				if (addButton != null)
					addButton.setOnClickListener(new ManagerClickListener(this));
				
			}
			
			// The list view is looked up again on each call before refreshing.
			brokerList = (ListView) rootView.findViewById(R.id.del_orderlist);
			refreshList();
		}
	}
	
	
	private ImageView addButton = null;
	EditText inputEdit = null;

	
	/**
	 * Example: input " ab12 " becomes stock code "AB12". Type 2405 is neither 0 nor 2703, so the
	 * order block loads nothing locally. Its title becomes the generic broker-list text, and
	 * GetDataType returns 2405 until its reply arrives. Because the block is given the dialog, its
	 * ReSetTitle writes the title to the dialog. dismissDialog then sends the request.
	 */
	protected final void showAddDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		String code = "";
		if (inputEdit != null) {
			code = inputEdit.getText().toString().trim().toUpperCase();
			searchText = "";
		}
		
		orderBlock = new CBlockTelOrder(getContext());
		orderBlock.setupBlock(this, (short) 2405, null, null);
		orderBlock.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		orderBlock.setOrientation(LinearLayout.VERTICAL);

		dialog = new android.app.AlertDialog.Builder(CStock.instance).setTitle("添加券商").setView(orderBlock).create();
		orderBlock.dialog = this.dialog;
		orderBlock.stockCode = code;
		code.length();
		orderBlock.dismissDialog();
	}
	
	static CharSequence searchText;

	/**
	 * Each row stores the BrokerItem itself under "broker_obj", not under the two keys passed to
	 * the adapter. The adapter is created once and reused.
	 */
	private void refreshList() {
		if (brokerList == null)
			return;
				
		Vector list = this.brokers;
		int size = list.size();

		if (rows == null) {
			rows = new ArrayList();
		}
		rows.clear();
		
		for (int i = 0; i < size; i++) {
			BrokerItem broker = (BrokerItem)list.elementAt(i);
			HashMap node = new HashMap();
			node.put("broker_obj", broker);
			rows.add(node);
		}

		if (adapter == null) {
			adapter = new BrokerListAdapter2(this, getContext(), rows, new String[] { "r_row1", "r_row2" }, new int[] { R.id.r_row1, R.id.r_row2 });
		}
		brokerList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
		
	private ArrayList rows = null;
	private BrokerListAdapter2 adapter = null;

	/**
	 * Returns 1 if the broker is already in this list, or else the back block's result (0 added, 1
	 * duplicate there). It returns 0 when the back block is not a CBlockTelOrder. Nothing is
	 * stored in that case.
	 */
	public final int addBroker(BrokerItem broker) {
		boolean join = false;
		int result = 0;
		for (int i = 0; i < brokers.size(); i++) {
			if (((BrokerItem) brokers.elementAt(i)).code.compareTo(broker.code) == 0 && 
				((BrokerItem) brokers.elementAt(i)).phone.compareTo(broker.phone) == 0) {
				join = true;
				break;
			}
		}
		
		if (!join) {
			if (m_blockBack instanceof CBlockTelOrder)
				result = ((CBlockTelOrder)m_blockBack).addBroker(broker);
			
			SetContentView();
		}
		
		return join? 1: result;
	}
	
	protected AlertDialog dialog = null;

	@Override
	public void StartSocket() {
		ReSetTitle();
		super.StartSocket();
	}

	@Override
	public void ReSetTitle() {
		if (customTitle == false) {
			if (m_SubTitleBar == null)
				m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
			if (m_SubTitleBar != null)
				m_SubTitleBar.setTitleText(title);
		}
	}

}
