/*
 * Lets the user pick a server site and log in. RequestData fetches the site list from
 * UrlConfig.serverListUrl, and the success callback parses it into siteList as ServerSite entries.
 * For the first response after RequestData, it also saves the list when it parsed, reloads the
 * server list and starts the timing test through the current block. When the download fails or
 * does not parse, the JSON cached in Globals.lastPath is parsed instead. Speed-test callbacks
 * store each site's result and message uiHandler, and the login button writes the chosen server
 * into Globals before handing off to the base class's request.
 */
package com.alnozo.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.data.ServerSite;
import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.CStock;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwSiteSelection extends SWGuiBase implements View.OnClickListener {

	static String accountName = "";
	static String serverHost = "";
	static String defaultServer = "";
	TextView titleText;
	Button siteButton;
	private Button loginButton;
	private String speedText;
	private String selectedServerIp = "";
	private ListView siteListView = null;
	private double pingSpeed = 0.0D;
	private boolean siteSelectRequested = false;
	public List siteList = new ArrayList();
	public boolean dataLoaded = false;
	/**
	 * Starts equal to the size of Globals.serverAddresses, so the check in SetContentView leaves
	 * the site button enabled until onClick resets this to 0.
	 */
	int dsIndex = Globals.serverAddresses.size();
	private boolean loginPending = false;
	private boolean siteListParsed = false;
	boolean initialized = false;
	Handler uiHandler = new SiteSelectionHandler(this);

	public SwSiteSelection(Context context) {
		super(context);
	}

	public SwSiteSelection(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setAccountName(String name) {
		accountName = name;
	}

	final void refreshSiteList() {
		this.m_handler.post(new SiteSelectionRefreshRunnable(this));
	}

	/**
	 * Strips CRLF pairs, ASCII spaces and full-width spaces, including those inside values, so a
	 * name like "North Hub" is stored as "NorthHub". It then parses the text from the first '[' to
	 * the last ']'. siteListParsed records whether this text itself parsed. A JSONException clears
	 * the flag and, when Globals.lastPath holds text, parses that and posts a refresh.
	 */
	final void parseSiteListWithFallback(String json) {
		String dsName = null;
		String cleaned = json.replaceAll("\r\n", "").replaceAll(" ", "")
				.replaceAll("　", "");
		try {
			int start = cleaned.indexOf("[");
			int end = cleaned.lastIndexOf("]");
			if (start < 0 || end < start)
				throw new JSONException("no array");
			JSONArray array = new JSONArray(cleaned.substring(start,
					end + 1));
			this.siteListParsed = true;
			// An empty array keeps the previous list instead of clearing it.
			if (array.length() > 0) {
				this.siteList.clear();
			}
			// These values are declared outside the loop, so a field missing from one entry keeps
			// the previous entry's value. For example, if entry 1 has no dsip, it takes entry 0's
			// dsip.
			String dsIp = null;
			String infoName = null;
			String infoIp = null;
			String tradeIp = null;
			String tradeName = null;
			for (int k = 0;; k++) {
				if (k >= array.length()) {
					return;
				}
				JSONObject server = array.getJSONObject(k)
						.getJSONObject("server");
				if (server.has("dsname")) {
					dsName = server.getString("dsname");
				}
				if (server.has("dsip")) {
					dsIp = server.getString("dsip");
				}
				if (server.has("infoname")) {
					infoName = server.getString("infoname");
				}
				if (server.has("infoip")) {
					infoIp = server.getString("infoip");
				}
				if (server.has("tradename")) {
					tradeName = server.getString("tradename");
				}
				if (server.has("tradeip")) {
					tradeIp = server.getString("tradeip");
				}
				ServerSite site = new ServerSite();
				site.setDsName(dsName);
				site.setDsIp(dsIp);
				site.setInfoName(infoName);
				site.setInfoIp(infoIp);
				site.setTradeName(tradeName);
				site.setTradeIp(tradeIp);
				// Duplicates are filtered by ServerSite's equality.
				if (!this.siteList.contains(site))
					this.siteList.add(site);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.siteListParsed = false;
			String lastPath = Globals.lastPath;
			if ((lastPath != null) && (lastPath.length() > 0)) {
				parseSiteJson(lastPath);
				refreshSiteList();
			}
		}
	}

	/**
	 * Parses the same way as parseSiteListWithFallback, but it does not touch siteListParsed and
	 * has no fallback of its own, so a failing cached copy cannot start another round.
	 */
	private void parseSiteJson(String json) {
		String dsName = null;
		String s = json.replaceAll("\r\n", "").replaceAll(" ", "").replaceAll("　", "");
		try {
			int start = s.indexOf("[");
			int end = s.lastIndexOf("]");
			if (start < 0 || end < start)
				throw new JSONException("no array");
			JSONArray array = new JSONArray(s.substring(start, end + 1));

			if (array.length() > 0) {
				this.siteList.clear();
			}
			String dsIp = null;
			String infoName = null;
			String infoIp = null;
			String tradeIp = null;
			String tradeName = null;
			for (int k = 0;; k++) {
				if (k >= array.length()) {
					return;
				}
				JSONObject server = array.getJSONObject(k)
						.getJSONObject("server");
				if (server.has("dsname")) {
					dsName = server.getString("dsname");
				}
				if (server.has("dsip")) {
					dsIp = server.getString("dsip");
				}
				if (server.has("infoname")) {
					infoName = server.getString("infoname");
				}
				if (server.has("infoip")) {
					infoIp = server.getString("infoip");
				}
				if (server.has("tradename")) {
					tradeName = server.getString("tradename");
				}
				if (server.has("tradeip")) {
					tradeIp = server.getString("tradeip");
				}
				ServerSite site = new ServerSite();
				site.setDsName(dsName);
				site.setDsIp(dsIp);
				site.setInfoName(infoName);
				site.setInfoIp(infoIp);
				site.setTradeName(tradeName);
				site.setTradeIp(tradeIp);
				if (this.siteList.contains(site))
					continue;
				this.siteList.add(site);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int GetDataLength() {
		return GetLoginLength();
	}

	public short GetDataType() {
		return GetLoginDataType();
	}

	public short GetIOType() {
		return GetLoginIoType();
	}

	public void InitBlock() {
		super.InitBlock();
	}

	protected void InitTitleBar() {
		super.InitTitleBar();
		if (this.m_titBar != null) {
			TextView titleView = (TextView) this.m_titBar
					.findViewById(R.id.title_text);
			titleView.setText("站点选择");
			setTitleMsgCount(this.m_titBar);
		}
	}

	public boolean OnReSume(CBlock block) {
		boolean resumed = false;
		if ((block instanceof SwSiteSelection)
				&& (super.OnReSume(block)))
			resumed = true;
		return resumed;
	}

	/**
	 * The progress dialog is shown only while dataLoaded is false. loginPending marks that the
	 * next server-list response should also be saved and used to start the timing test.
	 */
	public void RequestData() {
		if (this.dataLoaded) {
			if (this.m_progress != null) {
				this.m_progress.dismiss();
			}
		} else {
			if (this.m_progress == null) {
				InitProgressDialog();
			}
			if ((this.m_strRequestInfo != null)
					&& (this.m_progress != null)) {
				this.m_progress.setMessage(this.m_strRequestInfo);
				this.m_progress.show();
				delayedClose(this.m_progress);
			}
		}
		this.loginPending = true;
		String url = UrlConfig.serverListUrl;
		StringRequest request = new StringRequest();
		request.setUrl(url);
		request.setSuccessCallback(this, "onStringRequestSuccess");
		request.setErrorCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(request);
	}

	public void SetContentView() {
		super.SetContentView();
		loginButton = (Button) getViewById(R.id.btn_login);

		if (loginButton != null) {
			loginButton.setOnClickListener(this);
		}
		siteButton = (Button) getViewById(R.id.btn_site);
		if (siteButton != null) {
			siteButton.setOnClickListener(this);
			System.out.println("dbg>>>>SetContentView方法dsInd值: " + this.dsIndex
					+ "::界面对像: " + this);
			// Disables the button once onClick has set dsIndex below the number of server
			// addresses.
			if ((this.dsIndex < Globals.serverAddresses.size())
					&& (this.siteButton.isEnabled())) {
				this.siteButton.setEnabled(false);
			}
		}
		if (this.siteListView == null) {
			this.siteListView = ((ListView) getViewById(R.id.lv_site));
			if (this.siteListView != null) {
				this.siteListView.setBackgroundColor(0);
				this.siteListView.setCacheColorHint(0);
			}
		}
		// A new adapter is built on every call, so the list shows siteList as it stands now.
		SiteSelectionAdapter siteAdapter = new SiteSelectionAdapter(
				this, this.siteList);
		if (this.siteListView != null) {
			this.siteListView.setAdapter(siteAdapter);
			this.siteListView.setOnItemClickListener(new SiteSelectionItemClickListener(this,
					siteAdapter));
			siteAdapter.notifyDataSetChanged();
		}
	}

	public void WriteData(DataOutputStream stream) {
		WriteLogin(stream);
	}

	public void afterDSTest() {
		this.m_handler.post(new SiteSelectionProgressRunnable(this));
	}

	public void onClick(View view) {
		if (view.equals(this.loginButton)) {
			// The globals are assigned first, and only then do UrlConfig.reloadUrls and
			// Globals.applyServerAddresses run. The base RequestData is then called in guest mode,
			// with m_bSocketed cleared and m_bJustIO set.
			this.selectedServerIp = defaultServer;
			Globals.backupServerUrl = accountName;
			Globals.serverUrl = serverHost;
			Globals.activeServerUrl = "http://" + this.selectedServerIp;
			UrlConfig.reloadUrls();
			Globals.applyServerAddresses();
			this.m_bSocketed = false;
			this.m_bJustIO = true;
			Globals.guestMode = true;
			super.RequestData();
		} else if (view.equals(this.siteButton)) {
			// Disables the button, resets dsIndex to 0, reloads the stored server list and starts
			// the timing test on the current block when there is one.
			siteButton.setEnabled(false);
			this.dsIndex = 0;
			this.siteSelectRequested = true;
			Globals.errorCode = 0;
			CStock.instance.loadServerList();
			if (StockFrameManager.currentBlock != null) {
				StockFrameManager.currentBlock.getContinueTime_start(
						Globals.serverAddresses,
						Globals.serverAddressesBackup);

			}
		}
	}

	public void onRequestError(StringRequest request) {
		this.m_handler.post(new SiteSelectionAlertRunnable(this));
	}

	public void onRequestLoginSuccess(StringRequest request) {
		if ((request != null)
				&& (request.getResult() != null)
				&& (((String) request.getResult()).length() != 0)
				&& (((String) request.getResult()).length() > 0)) {
			this.m_handler.post(new SiteSelectionCancelRunnable(this));
			Globals.isPortrait = false;
			Globals.permissionFlags = 0;
			Globals.serverAddresses.clear();
			Globals.serverAddresses.add(this.selectedServerIp);
			Globals.serverAddresses.add(this.selectedServerIp);
			Globals.serverAddressesBackup.clear();
			Globals.serverAddressesBackup.add("http://"
					+ serverHost.replace("http://", ""));
			Globals.serverAddressesBackup.add("http://"
					+ serverHost.replace("http://", ""));
			this.m_bSocketed = false;
			this.m_bJustIO = true;
			super.RequestData();
		}
	}

	public void onRequestSpeedError(StringRequest request) {
		// Every site whose test host occurs in the failed URL is marked and sends message 2.
		// Because matching uses contains, a host that is a substring of another host's URL matches
		// both.
		for (int i = 0; i < this.siteList.size(); i++) {
			String url = request.getUrl();
			ServerSite site = (ServerSite) this.siteList.get(i);
			if (url.contains(site.getTestHost())) {
				site.setSpeed("连接失败");
				if (this.uiHandler != null)
					this.uiHandler.obtainMessage(2).sendToTarget();
			}
		}
		request.setRetryCount(0);
	}

	public void onRequestSpeedSuccess(StringRequest request) {
		if ((request != null)
				&& (request.getResult() != null)
				&& (((String) request.getResult()).length() != 0)) {
			long elapsed = request.getElapsedTime();
			String url = request.getUrl();
			String result = (String) request.getResult();
			// Each matching site stores the elapsed time as a decimal string, for example 230
			// becomes "230", and message 1 is sent once per match. speedText keeps the last value
			// written.
			for (int i = 0; i < this.siteList.size(); i++) {
				ServerSite site = (ServerSite) this.siteList.get(i);
				if ((!url.contains(site.getTestHost())) || (result == null)
						|| (result.length() <= 0))
					continue;
				String speed = this.speedText = String.valueOf(elapsed);
				site.setSpeed(speed);
				this.uiHandler.obtainMessage(1).sendToTarget();
			}
		}
	}

	public void onStringRequestError(StringRequest request) {
		String lastPath = Globals.lastPath;
		// A failed download falls back to the cached text. When lastPath is empty, nothing is
		// shown or retried.
		if ((lastPath != null) && (lastPath.length() > 0)) {
			parseSiteListWithFallback(lastPath);
			refreshSiteList();
		}
	}

	public void onStringRequestSuccess(StringRequest request) {
		if ((request != null)
				&& (request.getResult() != null)
				&& (((String) request.getResult()).length() != 0)) {
			String result = (String) request.getResult();
			// Only server-list responses are handled here; any other URL goes to the base class.
			if (UrlConfig.serverListUrl.equals(request.getUrl())) {
				if ((result != null) && (result.length() > 0)) {
					parseSiteListWithFallback(result);
					if (this.loginPending) {
						this.loginPending = false;
						// A response is saved only if it parsed itself, so a fallback to lastPath
						// never overwrites the stored list.
						if (this.siteListParsed)
							CStock.instance.saveServerList(result);
						CStock.instance.loadServerList();
						Globals.errorCode = 0;
						if (StockFrameManager.currentBlock != null)
							StockFrameManager.currentBlock
									.getContinueTime_start(
											Globals.serverAddresses,
											Globals.serverAddressesBackup);
					}
				}
			} else {
				super.onStringRequestSuccess(request);
			}
		} else {
			// A null or empty result posts the connection runnable.
			this.m_handler.post(new SiteSelectionConnectRunnable(this));
		}
	}
}
