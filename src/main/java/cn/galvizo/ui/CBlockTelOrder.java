/*
 * Shows a list of brokers, one row per broker with its code and phone. orderType picks the mode.
 * Type 0 fills the list from the local "emstock.db" record and counts as already fetched. Type
 * 2703 requests its list itself. Other types wait for dismissDialog to start the request. Requests
 * are built from GetDataType, GetDataLength and WriteData, and ReadData parses the reply into
 * brokers and posts list or alert updates to m_handler. setupBlock must run before InitBlock,
 * because SetContentView uses orderType to decide whether the broker-management button stays.
 * addBroker skips duplicates, redraws and saves the list.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.data.AdDatabase;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockTelOrder extends CBlock {

	public CBlockTelOrder(Context context) {
		super(context);
	}

	public CBlockTelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean OnReSume(CBlock preblock) {
		// Restores state only from another CBlockTelOrder. The broker Vector is taken by
		// reference, so both blocks then share the same list.
		if (!(preblock instanceof CBlockTelOrder))
			return false;
		
		if (!super.OnReSume(preblock))
			return false;

		CBlockTelOrder block = (CBlockTelOrder) preblock;

		this.orderType = block.orderType;
		this.title = block.title;
		this.groupCode = block.groupCode;
		this.groupName = block.groupName;
		this.stockCode = block.stockCode;
		this.brokers = block.brokers;
		
		InitBlock();
		showSubTitle();
		
		// Only mode 0 keeps the broker-management button.
		if (this.orderType != 0)
			rootView.removeView(entrustButton);
		return true;
	}

	/**
	 * 0 means the locally saved list and 2703 the web-order list. Replies for 2605 and 2703 carry
	 * a phone per broker.
	 */
	protected short orderType;
	protected String title;
	protected String groupCode = null;
	protected String groupName = null;
	protected String stockCode = null;
	protected Vector brokers = new Vector();

	/**
	 * Rebuilds the sub-title bar with a single entry for the current title. Returns false when the
	 * block has no sub-title bar.
	 */
	public final boolean showSubTitle() {
		CSubTitleBar subTitleBar = this.m_SubTitleBar;
		if (subTitleBar == null)
			return false;

		subTitleBar.clear();

		TextView textview = createOneSubTitle(this.title);
		textview.setOnClickListener(new SubTitleBarClickListener(this));

		subTitleBar.addTitle(textview);
		subTitleBar.setPadding(0, 1, 0, 1);
		subTitleBar.refresh();

		if (m_rlJY != null)
			m_rlJY.setSelected(true);

		// Clicking the entry right away runs its listener, as if the user had selected it.
		if (textview != null)
			textview.performClick();

		return true;
	}

	/**
	 * Title example: group_code "A" with group_name "B" gives "A-B". A null group_code with type
	 * 2703 gives the fixed web-order title. Type 0 loads the saved brokers and sets m_bSocketed,
	 * so GetDataType then returns 0.
	 */
	public final void setupBlock(CBlock back, short order_Type, String group_code, String group_name) {
		m_strBlockTitle = "委托交易";
		m_blockBack = back;
		this.orderType = order_Type;
		this.groupCode = group_code;
		this.groupName = group_name;

		if (group_code == null) {
			if (this.orderType == 0)
				this.title = "我的券商";
			else if (this.orderType == 2703)
				this.title = "网页委托";
			else
				this.title = "券商列表";
		} else {
			this.title = group_code;
		}

		if (group_name != null && group_name.length() > 0)
			this.title = title + "-" + group_name;

		if (this.orderType == 0) {
			loadBrokers();
			m_bSocketed = true;
		}

		m_strRequestInfo = ("正在下载...");
	}

	@Override
	public int GetDataLength() {
		int len = 0;
		
		if (groupCode != null) {
			len += Globals.byteLength(groupCode);
		}
		if (groupName != null) {
			len += Globals.byteLength(groupName);
		}
		if (stockCode != null) {
			len += Globals.byteLength(stockCode);
		}
		if (orderType == 2703) {
			len += 2;
		}
		
		return len;
	}

	@Override
	public short GetDataType() {
		// Returns 0 once data has been read or loaded locally, otherwise the mode.
		return m_bSocketed ? 0 : orderType;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetSubTitleBar();
		SetContentView();
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread ctx) {
		int status = 0;
		String ErrMessage = null;
		
		try {
			int Count = 0;
			status = in.readInt();
			ErrMessage = Globals.readString(in);
			if (status == 0) {
				Count = in.readInt();

				// Replaces, rather than extends, whatever the list held before.
				brokers.clear();
				for (int i = 0; i < Count; i++) {
					BrokerItem item = new BrokerItem(this);
					
					item.code = Globals.readString(in);
					if (orderType != 2703)
						item.label = Globals.readString(in);
					
					if (orderType == 2605 || orderType == 2703)
						item.phone = Globals.readString(in);
					brokers.add(item);
				}
				
				m_bSocketed = true;
				m_handler.post(new ShowOrderListRunnable(this, Count));
			} else {
				m_handler.post(new ShowOrderAlertRunnable(this, ErrMessage));
			}

			ctx.finished = true;
			
		} catch (Exception e) {
			brokers.clear();
			ctx.finished = true;
			m_handler.post(new ShowOrderAlertRunnable(this, "数据读取失败"));
		}
		
		return true;
	}
	
	@Override
	public void RequestData() {
		if (orderType == 2703)
		{
			StartSocket();
		}
	}

	
	/**
	 * Record layout: string table name, int version, int count, then code, phone, label per
	 * broker. Note the order differs from the server's code, label, phone. Returns true only when
	 * a non-empty record was parsed. A parse error leaves the list empty. The database is closed
	 * on every path once opened.
	 */
	private boolean loadBrokers() {
		boolean bResult = false;
		if (AdDatabase.exists(CStock.instance, "emstock.db")) {
			AdDatabase db = AdDatabase.open(CStock.instance, "emstock.db", "estock");

			byte abyte0[] = db.read("emstock_brokers");
			if (abyte0 != null) {
				try {
					if (abyte0.length > 0) {
						DataReader reader = new DataReader("emstock_brokers", abyte0);
						// header: table name and version
						reader.readString();
						reader.readInt();
						int count = reader.readInt();

						if (count > 0) {
							for (int i = 0; i < count; i++) {
								BrokerItem item = new BrokerItem(this);
								item.code = reader.readString();
								item.phone = reader.readString();
								item.label = reader.readString();
								brokers.add(item);
							}
						}

						reader.close();

						bResult = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					brokers.clear();
				} finally {
					db.close();
				}
			} else {
				db.close();
			}
		}

		return bResult;
	}

	private ViewGroup rootView = null;
	private ListView orderList = null;
	protected ArrayList rows = null;
	protected BrokerListAdapter adapter = null;
	
	@Override
	public void SetContentView() {
		// The layout is inflated and the button decided only on the first call. The rows are
		// rebuilt from brokers on every call. Null entries are skipped, and a null code or phone
		// shows as an empty string after trimming.
		if (rootView == null) {
			Activity activity = (Activity) getContext();
			if (activity != null)
				rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.cstock_telorder, null);

			addView(rootView);
			
			entrustButton = (TextView) rootView.findViewById(R.id.e_qsglbutton);
			if (entrustButton != null) {
				if (orderType == 0)
					entrustButton.setOnClickListener(new OrderManagerClickListener(this));
				else
					rootView.removeView(entrustButton);
			}
			
			if (orderType == 2703) {
				rootView.removeView(entrustButton);
			}
				
		}
		
		if (rootView != null) {
			if (orderList == null) {
				orderList = (ListView) rootView.findViewById(R.id.e_orderlist);
				BrokerItemClickListener mItemListListener = new BrokerItemClickListener(this);
				orderList.setOnItemClickListener(mItemListListener);
			}
			
			if (orderList != null) {
				Vector list = this.brokers;
				int size = list.size();
				
				if (rows == null) {
					rows = new ArrayList();
				} else {
					rows.clear();
				}
				
				for (int i = 0; i < size; i++) {
					if (list.elementAt(i) == null) {
						continue;
					}
					
					HashMap node = new HashMap();
					String desc = "";
					if (((BrokerItem) list.elementAt(i)).code != null)
						desc = ((BrokerItem) list.elementAt(i)).code.trim();
					
					String pvalue = "";
					if (((BrokerItem) list.elementAt(i)).phone != null)
						pvalue = ((BrokerItem) list.elementAt(i)).phone.trim();
					
					node.put("r_row1", desc);
					node.put("r_row2", pvalue);
					rows.add(node);	
				}
				
				// The adapter is made once and keeps the same rows list, so refilling rows and
				// notifying is enough to show new data.
				if (adapter == null) {
					adapter = new BrokerListAdapter(this, getContext(), rows, new String[] { "r_row1", "r_row2" }, new int[] { R.id.r_row1, R.id.r_row2 });
				}
				adapter.setLeftGravity();
				adapter.notifyDataSetChanged();
				orderList.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * A broker counts as a duplicate when both code and phone match an existing entry. Returns 1
	 * for a duplicate, and 0 after appending, redrawing and saving.
	 */
	public final int addBroker(BrokerItem broker) {
		boolean join = false;
		
		for (int i = 0; i < brokers.size(); i++) {
			if (((BrokerItem) brokers.elementAt(i)).code.compareTo(broker.code) == 0 && 
				((BrokerItem) brokers.elementAt(i)).phone.compareTo(broker.phone) == 0) {
				join = true;
				break;
			}
		}
		
		if (!join) {
			brokers.add(broker);
			SetContentView();
			saveBrokers();
		}
		
		return join? 1: 0;
	}

	@Override
	public void StartSocket() {
		ReSetTitle();
		super.StartSocket();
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
			if (stockCode != null) {
				Globals.writeString(out, stockCode);
			}
			if (orderType == 2703) {
				out.writeShort(1);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void ReSetTitle() {
		if (m_SubTitleBar == null)
			m_SubTitleBar = (CSubTitleBar)getViewById(R.id.cstock_subtitle);
		
		title = title.replace(" ", "");
		title = title.trim();
		if (dialog == null && m_SubTitleBar != null)
			m_SubTitleBar.setTitleText(title);
		else if (dialog != null)
			dialog.setTitle(title);
	}
	
	public final boolean saveBrokers() {
		// Deletes the stored record, then writes the layout loadBrokers reads, with version 1.
		// With an empty list nothing is written back, so the record stays deleted and the result
		// is false.
		AdDatabase db = AdDatabase.open(CStock.instance, "emstock.db", "estock");
		try {
			boolean flag = false;
			db.delete("emstock_brokers");
			DataWriter writer = new DataWriter();
			writer.writeString("emstock_brokers");
			writer.writeInt(1);
			writer.writeInt(brokers.size());
			
			int size = brokers.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					BrokerItem item = (BrokerItem) brokers.elementAt(i);
					writer.writeString(item.code);
					writer.writeString(item.phone);
					writer.writeString(item.label);
				}
				
				writer.buffer.close();
				db.write("emstock_brokers", writer.buffer.toByteArray());
				writer.close();
				flag = true;
			}
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
		
	}
	
	public final void showAddBrokerHint() {
		// The prompt appears only in mode 0 with no saved brokers.
		if (orderType != 0)
			return;

		if (brokers.size() != 0)
			return;

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
		builder.setMessage("您还未添加过券商，是否添加券商?")
			.setCancelable(false)
			.setPositiveButton("\u786E\u5B9A", new ConfirmDialogClickListener(this))
			.setNegativeButton("\u53D6\u6D88", new CancelDialogClickListener(this));

		android.app.AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}
	
	protected AlertDialog dialog = null;
	protected TextView entrustButton = null;
	
	public final void dismissDialog() {
		// Calls the parent's request directly, bypassing this class's RequestData, which only
		// requests in type 2703. The dialog, if any, is then dismissed.
		super.RequestData();

		if (dialog != null)
			dialog.dismiss();
	}
	
}
