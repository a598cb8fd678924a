/*
 * Shows the user's referral points screen. WriteData sends the encrypted user name, and ReadData
 * parses the reply into points, dated detail records and the exchange threshold. ReadData then
 * calls InitData, which turns that state into summary rows and list maps, and posts a refresh task
 * to the handler. SetContentView renders the summary rows as text rows and the list maps through
 * an adapter into a ListView below them. The fields points, exchangeThreshold, detailRecords,
 * summaryRows and dataList carry the data from parsing through to rendering.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockQueryAward extends CBlock {
	protected String tip;

	/**
	 * Total points from the last successful reply; it decides whether the exchange row and its
	 * clickable button appear.
	 */
	int points = 0;
	// 兑换一个月使用期所需的积分
	protected int exchangeThreshold = 60;
	// 积分明细记录
	private Vector detailRecords = new Vector();
	/**
	 * AwardItem header rows drawn above the list. InitData appends to it, and ReadData clears it
	 * only when the reply has at least one record.
	 */
	private Vector summaryRows = new Vector();
	/**
	 * One HashMap per list line, keyed by the caward_column names that SetContentView binds to the
	 * row view ids.
	 */
	protected ArrayList dataList = new ArrayList();
	protected TextView tipView = null;
	protected LinearLayout rowContainer = null;
	protected ListView listView = null;
	protected ScrollView scrollView = null;

	/**
	 * Builds one horizontal row from an item: a label coloured with item.type, then a detail. When
	 * clickable, the detail comes from createOneSubTitle and fires AwardChangeClick; otherwise it
	 * is a plain text coloured with item.count and indented 30 pixels. A null item gives an empty
	 * layout.
	 */
	private LinearLayout createRowLayout(
			AwardItem item, boolean clickable) {
		LinearLayout itemLayout = new LinearLayout(getContext());
		if (item != null) {
			if (item.label != null) {
				TextView label = new TextView(getContext());
				label.setText(item.label);
				label.setTextColor(item.type);
				
				label.setTextSize(Globals.fontSize - 3);
				itemLayout.addView(label);
			}
			if (item.detail != null) {
				TextView detail;
				if (clickable) {
					detail = createOneSubTitle(item.detail, 0, 0);
					detail.setTextSize(Globals.fontSize - 3);
					detail.setOnClickListener(new AwardChangeClick(this));
				} else {
					detail = new TextView(getContext());
					detail.setText(item.detail);
					detail.setTextColor(item.count);
					detail.setTextSize(Globals.fontSize - 3);
					detail.setPadding(30, 0, 0, 2);
				}
				itemLayout.addView(detail);
			}
		}
		return itemLayout;
	}

	/** 构造函数 */
	public CBlockQueryAward(Context context) {
		super(context);
		initListView();
	}

	/** 构造函数 */
	public CBlockQueryAward(Context context, AttributeSet attr) {
		super(context, attr);
		initListView();
	}

	/**
	 * Reuses an existing list if there is one, so calling it again only reapplies the layout and
	 * colours.
	 */
	private void initListView() {
		if (listView == null) {
			listView = new ListView(getContext());
		}
		LayoutParams listLayout = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listLayout);
		listView.setBackgroundColor(getResources().getColor(
				R.color.system_bg));
		// A transparent cache hint keeps the list from drawing a solid colour behind rows while
		// scrolling over the system background.
		listView.setCacheColorHint(0x00000000);
	}

	private void addSummaryRow(String newLabel, int labelColor,
			String newDetail, int detailColor) {
		AwardItem newItem = new AwardItem(this, newLabel, labelColor,
				newDetail, detailColor);
		summaryRows.addElement(newItem);
	}
	/**
	 * Matches the payload WriteData sends, which is only the encrypted user name.
	 */
	public int GetDataLength() {
		return Globals.encryptedUserNameLength();
	}

	/**
	 * Requests data type 2003 until a reply has been handled, then 0.
	 */
	public short GetDataType() {
		return (m_bSocketed ? (short) 0
				: (short) 2003);
	}

	public void InitBlock() {
		super.InitBlock();
		ReSetTitle();
	}

	/**
	 * With no records, the list gets a single yellow notice line and no summary rows are added.
	 * Otherwise the rows are added in a fixed order: total, then the exchange row if any, then the
	 * detail header. SetContentView relies on that order.
	 */
	public void InitData() {
		int num = detailRecords.size();
		dataList.clear();
		if (num <= 0) {
			HashMap listItem = new HashMap();
			listItem.put("caward_column1", "您没有成功推荐用户！");
			listItem.put("caward_column1_color", Globals.colorYellow);
			dataList.add(listItem);
		} else {
			addSummaryRow("您目前总积分", Globals.colorBlack, Integer
					.toString(points), Globals.colorOrangeRed);
			// Whole months only; for example 130 points at a threshold of 60 gives 130 / 60 = 2
			// months.
			if (points >= exchangeThreshold) {
				addSummaryRow("您可兑换" + (points / exchangeThreshold)
						+ "个月使用期", Globals.colorCyan, "兑换",
						Globals.colorWhite);
			}
			addSummaryRow("积分明细: ", Globals.colorBlack, null, 0);
			for (int i = 0; i < num; i++) {
				AwardRecord record = (AwardRecord) detailRecords
						.elementAt(i);
				HashMap listItem = new HashMap();
				listItem.put("caward_column1", record.name);
				listItem.put("caward_column1_color", Globals.colorBlack);
				listItem.put("caward_column2", Integer
						.toString(record.value));
				listItem.put("caward_column2_color", Globals.compareColor(
						record.value, 0));
				// The tens digit of code picks the category and the units digit picks the referral
				// kind. For example, code 23 gives tens 2 and units 3, which selects the third
				// referral label. Codes outside these cases leave column three unset.
				if (record.code / 10 == 1) {
					listItem
							.put("caward_column3", "兑换:" + record.text);
					listItem.put("caward_column3_color", Globals.colorBlack);
				} else if (record.code / 10 == 2) {
					switch (record.code % 10) {
					case 1:
						listItem.put("caward_column3", "注册用户:"
								+ record.text);
						listItem.put("caward_column3_color",
								Globals.colorBlack);
						break;
					case 2:
						listItem.put("caward_column3", "有效用户:"
								+ record.text);
						listItem.put("caward_column3_color",
								Globals.colorBlack);
						break;
					case 3:
						listItem.put("caward_column3", "忠诚用户:"
								+ record.text);
						listItem.put("caward_column3_color",
								Globals.colorBlack);
						break;
					case 4:
						listItem.put("caward_column3", "购买用户:"
								+ record.text);
						listItem.put("caward_column3_color",
								Globals.colorBlack);
						break;
					}
				} else if (record.code / 10 == 3) {
					listItem.put("caward_column3",
							"自己使用: " + record.text);
					listItem.put("caward_column3_color", Globals.colorBlack);
				}
				dataList.add(listItem);
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch, so AwardDialogConfirm, given
	 * leaveWhenOK, handles the only way out.
	 */
	public AlertDialog ShowAlert(String title, String message, String okString,
			boolean leaveWhenOK) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(message).setTitle(title).setCancelable(
				false).setPositiveButton(okString,
				new AwardDialogConfirm(this, leaveWhenOK));
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	protected void OnDraw(Canvas canvas) {

	}

	/**
	 * 手机按键处理
	 */
	protected void OnKeyDown(int keyCode) {
		super.OnKeyDown(keyCode);
	}

	/**
	 * Restores the tip only when returning from another block of this same type and the base class
	 * accepts the resume.
	 */
	public boolean OnReSume(CBlock lastScreen) {
		if (lastScreen instanceof CBlockQueryAward) {
			if (super.OnReSume(lastScreen)) {
				tip = ((CBlockQueryAward) lastScreen).tip;
				return true;
			}
		}
		return false;
	}

	public void ReSetTitle() {
		// 重设标题
		if (m_TitleView != null)
			m_TitleView.setText(m_strBlockTitle);
		if (m_logoImg != null) {
			m_logoImg.setTextColor(Globals.colorWhite);
			m_logoImg.setTextSize(15);
			m_logoImg.setText("返回");
			m_logoImg.setBackgroundResource(R.drawable.estock_btn_back);
			m_logoImg.setOnClickListener(new LogoClickListener(this));
		}
	}

	/**
	 * Reply layout on success (result 0): an int of points, an int record count, then for each
	 * record a short code, a string, an int value and an int date, and finally a short threshold.
	 * A nonzero result shows the returned text as an error tip.
	 */
	public boolean ReadData(DataInputStream in, SocketRequestThread source) {
		try {
			int result;
			m_bDoLogin = false;
			// The finished flag makes a reply be parsed only once per request thread.
			if (!source.finished) {
				result = in.readInt();
				String text = Globals.readString(in);
				if (result == 0) {
					points = in.readInt();
					result = in.readInt();
					if (result > 0) {
						if (detailRecords != null) {
							detailRecords.clear();
							if (summaryRows != null)
								summaryRows.clear();
						}
					}
					for (int i = 0; i < result; i++) {
						AwardRecord record = new AwardRecord(this);
						record.code = in.readShort();
						record.text = Globals.readString(in);
						record.value = in.readInt();
						int date = in.readInt();
						// The date packs year*10000 + month*100 + day. It is split by division and
						// remainder, and month and day are zero-padded to two digits.
						record.name = String
								.valueOf(date / 10000)
								+ '-'
								+ Globals.zeroPad((date % 10000) / 100, 2)
								+ '-' + Globals.zeroPad((date % 100), 2);
						detailRecords.addElement(record);
					}
					// The threshold comes after all records and replaces the default of 60 before
					// the tip is rebuilt with it.
					exchangeThreshold = in.readShort();
					if (points >= exchangeThreshold) {
						m_strOK = "兑换";
					}
					tip = "如果您的总积分达到" + exchangeThreshold
							+ "就可以进行积分兑换。";
				} else {
					m_handler.post(new AwardErrorTip(this, text));
				}
				this.InitData();
				m_bSocketed = true;
				source.finished = true;
			}
		} catch (Exception e) {
		}
		// This runs even after an exception, and true is always returned, so the screen refreshes
		// with whatever state was parsed.
		m_handler.post(new AwardRefreshTask(this));
		return true;
	}

	public void SetContentView() {
		// 创建内容视窗
		this.removeAllViewsInLayout();
		this.setOrientation(LinearLayout.VERTICAL);
		// The tip text is applied only when the view is first created; later calls reuse that view
		// unchanged.
		if (tipView == null) {
			tipView = new TextView(getContext());
			tipView.setTextColor(Globals.colorBlack);
			tipView.setTextSize(Globals.fontSize);
			tipView.setText(tip);
		}

		this.addView(tipView);

		if (rowContainer == null) {
			rowContainer = new LinearLayout(getContext());
			LayoutParams scrollLayout = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rowContainer.setLayoutParams(scrollLayout);
			rowContainer.setOrientation(LinearLayout.VERTICAL);
		} else {
			rowContainer.removeAllViewsInLayout();
		}

		if (rowContainer != null) {
			// Clearing here also detaches the list view added on the previous pass, so adding it
			// again below does not fail on an existing parent.
			rowContainer.removeAllViews();
			rowContainer.setOrientation(LinearLayout.VERTICAL);
			int num = summaryRows.size();
			int num1 = detailRecords.size();
			for (int i = 0; i < num; i++) {
				LinearLayout itemLayout;
				// 积分足够时第二行的“兑换”可点击
				if (num1 > 0 && i == 1 && points >= exchangeThreshold) {
					itemLayout = createRowLayout((AwardItem) summaryRows
							.elementAt(i), true);
				} else {
					itemLayout = createRowLayout((AwardItem) summaryRows
							.elementAt(i), false);
				}
				rowContainer.addView(itemLayout);
			}
		}

		// With no list maps, the list keeps its previous adapter but is still added.
		if ((dataList != null) && (dataList.size() > 0)) {
			AwardColumnAdapter m_aaChartDataList = new AwardColumnAdapter(
					this, getContext(), dataList, new String[] {
							"caward_column1", "caward_column2",
							"caward_column3" }, new int[] {
							R.id.caward_column1, R.id.caward_column2,
							R.id.caward_column3 });
			m_aaChartDataList.notifyDataSetChanged();
			listView.setAdapter(m_aaChartDataList);
		}
		rowContainer.addView(listView);
		this.addView(rowContainer);
	}

	/**
	 * Sets m_bDoLogin so the request counts as a login until ReadData clears it. Write errors are
	 * ignored.
	 */
	public void WriteData(DataOutputStream out) {
		try {
			m_bOutofTest = false;
			Globals.writeEncryptedString(out, Globals.userName);
			m_bDoLogin = true;
		} catch (Exception e) {
		}
	}

	/** 设置返回页面并初始化标题和提示 */
	public final void setupBlock(CBlock block) {
		m_blockBack = block;
		m_strOK = "确定";
		m_strBlockTitle = "积分查询";
		tip = "如果您的总积分达到" + exchangeThreshold + "就可以进行积分兑换。";
		ReSetTitle();
	}

	@Override
	protected void onLogoClick() {
		if (StockFrameManager.instance != null) {
			StockFrameManager.instance.goBackAndRefresh();
		}
	}
}
