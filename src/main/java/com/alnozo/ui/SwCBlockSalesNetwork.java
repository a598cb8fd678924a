/*
 * Shows a list of sales branches under a title bar that holds a city picker, and loads both from a
 * server through the shared RequestQueue. RequestData sends a request to requestUrl. For the
 * default URL, it instead reuses a city list already cached in the static cityNames or
 * keyValueList and only rebuilds the spinner. Responses reach onStringRequestSuccess or
 * onStringRequestError by method name. They are parsed into a JSON list object, branch records or
 * city entries, depending on listMode and branchMode. A runnable posted to m_handler then
 * refreshes the view, and SetContentView draws branchList or a message chosen by errorState.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.data.BranchInfo;
import cn.galvizo.data.KeyValue;
import cn.galvizo.StockFrameManager;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SwCBlockSalesNetwork extends CBlock implements View.OnClickListener {
	public final static String defaultUrl = UrlConfig.branchListUrl;
	/**
	 * These are static, so city data parsed once is shared by every instance. RequestData skips
	 * the network for the default URL when either of them is already filled.
	 */
	static List keyValueList = new ArrayList();
	static String[] cityNames = null;

	protected TextView backView;
	protected Spinner citySpinner;
	protected TextView titleText;
	ListView listView = null;
	protected String selectedCity = "";

	public boolean branchMode = false;
	String requestUrl = UrlConfig.branchListUrl;
	/**
	 * Set to 1 after a failed or empty response and to 0 after a usable one. SetContentView picks
	 * its empty-list message from it.
	 */
	private int errorState = 0; 
	public List branchList = new ArrayList();

	public SwCBlockSalesNetwork(Context context) {
		super(context);
	}

	public SwCBlockSalesNetwork(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The handlers are bound by method name, so the two callback methods must keep these exact
	 * names.
	 */
	private void sendRequest(String url) {
		StringRequest request = new StringRequest();
		request.setUrl(url);
		request.setSuccessCallback(this, "onStringRequestSuccess");
		request.setErrorCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(request);
	}


	/**
	 * Rebuilds branchList from a top-level JSON array. Every field is read with getString, which
	 * throws when a key is missing, so one incomplete entry ends parsing and keeps only the
	 * entries before it. An entry equal to one already in the list is skipped.
	 */
	private void parseBranches(String json) {
		if (this.branchList != null)
			this.branchList.clear();
		JSONTokener tokener = new JSONTokener(json);
		try {
			JSONArray array = new JSONArray(tokener);
			for (int i = 0;; i++) {
				if (i >= array.length())
					return;
				BranchInfo branch = new BranchInfo();
				JSONObject item = array.getJSONObject(i);
				String branchName = item.getString("branch_name");
				String address = item.getString("address");
				String zphone = item.getString("zphone");
				String wphone = item.getString("wphone");
				String contactor = item.getString("contactor");
				String seatNum = item.getString("seat_num");
				String distance = item.getString("distance");
				branch.setBranchName(branchName);
				branch.setAddress(address);
				branch.setZphone(zphone);
				branch.setWphone(wphone);
				branch.setContactor(contactor);
				branch.setSeatNum(seatNum);
				branch.setDistance(distance);
				if (this.branchList.contains(branch))
					continue;
				this.branchList.add(branch);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces cityNames with a new array whose indices follow the JSON order. Parsing stops at the
	 * first entry with an empty key or value, after that entry's name has been stored, and the array
	 * is then trimmed to the entries read.
	 */
	private static void parseCityList(String json) {
		JSONTokener tokener = new JSONTokener(json);
		try {
			JSONArray array = new JSONArray(tokener);
			// The array is sized before any entry is read. An exception part way through leaves
			// null slots from the failing entry on, while a failure to parse the array itself
			// keeps the previous cityNames.
			cityNames = new String[array.length()];
			for (int i = 0;; i++) {
				if (i >= array.length())
					return;
				JSONObject item = array.getJSONObject(i);
				String key = item.getString("Key");
				String value = item.getString("Value");
				KeyValue keyValue = new KeyValue();
				keyValue.setKey(key);
				keyValue.setValue(value);
				// Example: with five entries where index 2 has an empty value, cityNames ends as
				// the first three names, and its last slot is that empty value.
				cityNames[i] = value;
				if ((key.equals("")) || (value.equals(""))) {
					cityNames = Arrays.copyOf(cityNames, i + 1);
					break;
				}
				// keyValueList is not cleared anywhere here, so it only grows across calls. The
				// contains check uses KeyValue's equality to skip repeats.
				if (keyValueList.contains(keyValue))
					continue;
				keyValueList.add(keyValue);
			}
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void refreshView() {
		// Hands the content update to m_handler instead of running it on the caller's thread. With
		// no handler, nothing is refreshed.
		if (this.m_handler != null)
			this.m_handler.post(new SalesNetworkContentRunnable(this));
	}

	public void InitBlock() {
		super.InitBlock();
		InitTitleBar();
		setupCitySpinner();
	}

	protected void InitTitleBar() {
		super.InitTitleBar();
	}

	public boolean OnReSume(CBlock block) {
		boolean resumed = false;
		// Copies state only from another SwCBlockSalesNetwork that the base class also accepts,
		// through a posted runnable. Any other block gives false.
		if ((block instanceof SwCBlockSalesNetwork) && (super.OnReSume(block))) {
			this.m_handler.post(new SalesNetworkCopyRunnable(this, block));
			resumed = true;
		}
		return resumed;
	}

	public void RequestData() {
		// Old branches are dropped before any request, so a request that fails leaves an empty
		// list and SetContentView falls to its message branch.
		if (this.branchList.size() > 0)
			this.branchList.clear();
		if (this.m_progress == null)
			InitProgressDialog();
		if ((this.m_strRequestInfo != null) && (this.m_progress != null)) {
			this.m_progress.setMessage(this.m_strRequestInfo);
			this.m_progress.show();
			delayedClose(this.m_progress);
		}
		// For the default URL with city data already cached, no request is sent and only the
		// spinner is rebuilt from the statics. Any other URL, or an empty cache, goes to the
		// network.
		if (this.requestUrl.equals(defaultUrl)) {
			if (((keyValueList != null) && (keyValueList.size() > 0)) || (cityNames != null)) {
				setupCitySpinner();
				return;
			}

			sendRequest(this.requestUrl);
			return;
		}

		sendRequest(this.requestUrl);
	}

	public void SetContentView() {
		TextView tagView = (TextView) getViewById(R.id.tv_tag);
		// The list view is looked up and styled only once. Later calls reuse it and only swap the
		// adapter.
		if (this.listView == null) {
			this.listView = (ListView) getViewById(R.id.lv_info);
			this.listView.setCacheColorHint(0);
			this.listView.setDividerHeight(1);
		}
		// With branches, the tag text is hidden and a new adapter is built over branchList.
		// Otherwise the tag shows the connection-error text when errorState is 1, and the
		// no-branches text in every other case.
		if ((this.branchList.size() > 0) && (this.listView != null))
		{
			if (tagView.getVisibility() == View.VISIBLE) {
				tagView.setVisibility(View.GONE);
				tagView.invalidate();
			}
			SalesNetworkAdapter adapter = new SalesNetworkAdapter(this, this.branchList);
			adapter.notifyDataSetChanged();
			this.listView.setAdapter(adapter);
			this.listView.invalidate();
			if (adapter.getCount() > 0) {
				this.listView.setOnItemClickListener(new SwCBlockSalesNetworkItemClickListener(this));
				this.listView.setOnItemLongClickListener(new SalesNetworkLongClickListener(this));
			}
		} else {
			tagView.setVisibility(View.VISIBLE);
			if(errorState==1){
				tagView.setText("无法连接服务器!");
			}else{
				tagView.setText("没有营业厅");
			}
			tagView.invalidate();
		}
	}

	/**
	 * Rebuilds the title bar's content area on each call. removeAllViews drops the previous
	 * divider and spinner first, so calls from both InitBlock and RequestData do not stack them.
	 * Nothing happens without a title bar, and the spinner gets no adapter or listener while
	 * cityNames is null.
	 */
	protected final void setupCitySpinner() {
		if (this.m_titBar != null) {
			RelativeLayout msgLayout = (RelativeLayout) this.m_titBar.findViewById(R.id.title_msg);
			msgLayout.setVisibility(View.INVISIBLE);
			this.titleText = ((TextView) this.m_titBar.findViewById(R.id.title_text));
			this.titleText.setText("营业网点");
			LinearLayout content = (LinearLayout) this.m_titBar.findViewById(R.id.title_cxgpcontent);
			content.removeAllViews();
			content.requestLayout();
			TextView divider = new TextView(getContext());
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
			divider.setLayoutParams(dividerParams);
			divider.setBackgroundColor(Color.rgb(194, 194, 194));
			content.addView(divider);
			this.citySpinner = new Spinner(getContext());
			LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			this.citySpinner.setLayoutParams(spinnerParams);
			this.citySpinner.setBackgroundResource(R.drawable.spnnier_bg);
			int i = 0;
			this.citySpinner.setPadding(0, 0, i, 0);
			content.addView(this.citySpinner);
			this.citySpinner.setPrompt("请选择城市：");
			if (cityNames != null) {
				ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.simple_spinner,
						cityNames);
				adapter.setDropDownViewResource(17367049);
				this.citySpinner.setAdapter(adapter);
				// An empty selectedCity falls back to Globals.defaultStock, then the first
				// matching name is selected. Example: with cityNames {A, B, C} and selectedCity B,
				// setSelection(1) is called. With no match, the selection is left as the spinner
				// sets it.
				if ((!Globals.defaultStock.equals("")) && (this.selectedCity.equals("")))
					this.selectedCity = Globals.defaultStock;
				for (i = 0; i < cityNames.length; i++) {
					if (cityNames[i].equals(this.selectedCity)) {
						this.citySpinner.setSelection(i);
						break;
					}
				}
				// The listener is attached only after setSelection has run.
				this.citySpinner.setOnItemSelectedListener(new SwCBlockSalesNetworkItemSelectedListener(this));
			}
		}
	}

	public boolean needResume() {
		return false;
	}

	public void onClick(View view) {
		if (view.equals(this.backView))
			StockFrameManager.goBackAndRefresh();
	}

	public void onStringRequestError(StringRequest request) {
		// A request that cannot be retried sets the error and refreshes. Otherwise this handler
		// sleeps 500 ms on the calling thread, raises the retry count by one and queues the same
		// request again, so canRetry decides when retrying stops.
		if ((request == null) || (!request.canRetry()))
		{
			this.errorState=1;
			refreshView();
			request.setRetryCount(0);
		} else {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			request.setRetryCount(1 + request.getRetryCount());
			RequestQueue.getInstance().add(request);
		}
	}
	boolean listMode = false;

	public void onStringRequestSuccess(StringRequest request) {
		// A null or empty result counts as an error: errorState becomes 1 and the view refreshes.
		if ((request != null)
				&& (request.getResult() != null)
				&& (((String) request.getResult()).length() != 0)) {
			String result = (String) request.getResult();
			this.errorState=0;
			if ((result != null) && (result.length() > 0))
				if (this.listMode == true) {
					JSONTokener tokener = new JSONTokener(result);
					try {
						JSONArray array = new JSONObject(tokener).getJSONArray("list");
						if (this.branchList != null)
							this.branchList.clear();
						for (int k = 0; k < array.length(); k++) {
							JSONObject item = array.getJSONObject(k);
							String branchName = item.getString("branch_name");
							String address = item.getString("address");
							String zphone = item.getString("zphone");
							String wphone = item.getString("wphone");
							String distance = item.getString("distance");
							String contactor = item.getString("contactor");
							String seatNum = item.getString("seat_num");
							BranchInfo branch = new BranchInfo();
							branch.setBranchName(branchName);
							branch.setAddress(address);
							branch.setZphone(zphone);
							branch.setWphone(wphone);
							branch.setDistance(distance);
							branch.setContactor(contactor);
							branch.setSeatNum(seatNum);
							if (this.branchList.contains(branch))
								continue;
							this.branchList.add(branch);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					refreshView();
				} else {
					this.listMode = false;
					// branchMode selects branch parsing. Otherwise the body is the city list, and
					// a different runnable is posted to rebuild the view with the new cities.
					if (this.branchMode == true) {
						parseBranches(result);
						refreshView();
					} else {
						this.branchMode = false;
						parseCityList(result);
						if (this.m_handler != null)
							this.m_handler.post(new SalesNetworkRefreshRunnable(this));
					}
				}
		} else {
			this.errorState=1;
			refreshView();
		}
	}
}
