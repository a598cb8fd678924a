/*
 * Holds the client's connection state and turns requests into tasks, each sent on a new thread
 * through an HttpSender aimed at server(). That state is the static login, account and market data
 * plus the per-instance user id, session key and cipher key. Each send's listener updates that
 * state from a login or key-query reply and fills the requesting control from an entrust reply. It
 * then posts to the main looper, which drops the sender, hides the waiting dialog and hands the
 * task to RequestManager. A failure instead shows an error alert and runs the request's failed
 * actions. cancel() closes the live senders whose task allows it.
 */
package com.alnozo.trade.request;

import android.os.Handler;
import android.os.Looper;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.ctrls.struct.RequestParams;
import com.alnozo.trade.ctrls.struct.ResponseStruct;
import com.alnozo.trade.ctrls.struct.EntrustResponse;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.order.CryptoUtil;
import com.alnozo.trade.protocol.model.MarketInfo;
import com.alnozo.trade.protocol.model.UserInfo;
import com.alnozo.trade.protocol.response.LoginResponse;
import com.alnozo.trade.protocol.response.QueryKeyResponse;
import com.alnozo.trade.provider.impl.DefaultCodeProvider;
import com.alnozo.trade.provider.impl.DefaultKeyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * The connection to the trade server: builds the request tasks and sends them, each on its own
 * thread through an {@link HttpSender}, to trade server 1 of {@link NetTestHelper} (else
 * {@link UserInfo#tradeServer}). Replies are handed to {@link RequestManager#handleResponse}
 * on the main thread.
 * <p>
 * Bodies are this project's plain encoding ({@link RequestParams}): the network login (1503)
 * sends fields "stb", "user", "password"; the key query (1605) sends none; other functions
 * their request structure.
 */
public final class Session {
	private static Session instance = null;

	public static UserInfo userInfo = null;
	public static AccountInfo accountInfo = new AccountInfo();
	/**
	 * Starts as the same object as accountInfo; current() returns whatever this field refers to at
	 * the time.
	 */
	public static AccountInfo current = accountInfo;
	public static MarketInfo marketInfo = new MarketInfo();
	public static String sessionKey = null;
	public static boolean loginFlag = false;
	public static boolean highSequence = false;
	public static DefaultKeyProvider keyProvider = null;
	public static DefaultCodeProvider codeProvider = null;

	public int userId = 0;
	public int clientId = 0;
	public short userTag = 0;
	public byte[] cipherKey = null;
	public int loginState = 0;
	/** The server the network login reached; null until then. */
	public ServerAddress channel = null;

	/**
	 * Senders still waiting: added in send, removed on the main thread once their reply or failure
	 * is handled, or by cancel.
	 */
	private final Vector senders = new Vector();
	/**
	 * Not cleared after a reply, so it can name a sender that has already finished.
	 */
	private HttpSender worker = null;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public static AccountInfo current() {
		return current;
	}

	/** Reads the market table (res/raw/stkmarket). */
	public static void loadStockMarket(InputStream in) {
		try {
			marketInfo.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unsupported encoding yields an empty array, so the body then goes out with length 0.
	 */
	private static byte[] text(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	/**
	 * Backslashes are escaped before newlines, or the backslash added for a newline would be
	 * doubled: "a\nb" becomes the one line "password=a\nb" with a literal backslash-n, and null
	 * becomes "password=".
	 */
	private static String line(String key, String value) {
		return key + "=" + (value == null ? "" : value.replace("\\", "\\\\").replace("\n", "\\n")) + "\n";
	}

	public Task createLoginTask(String stbId, String user, String password) {
		LoginResponse task = new LoginResponse();
		byte[] body = text(line("stb", stbId) + line("user", user) + line("password", password));
		task.build((short) 1503, body, body.length, (short) 0x3e8, 0, 0);
		task.setCommand(1503);
		task.setName("network_login");
		return task;
	}

	public Task createQueryKeyTask() {
		QueryKeyResponse task = new QueryKeyResponse();
		// The key query carries no body, so a null buffer with length 0.
		task.build((short) 1605, null, 0, (short) 0x3e8, 0, 0);
		task.setCommand(1605);
		task.setName("query_key");
		return task;
	}

	public Task createTask(int requestId, RequestParams rp, ResponseStruct rs) {
		EntrustResponse task = new EntrustResponse(rs);
		byte[] body = rp.encode();
		task.build((short) requestId, body, body.length, (short) 0x3fc, 0, 0);
		task.setCommand(requestId);
		task.setName("entrust");
		return task;
	}

	/** A direct request (523, 4010): marked by option 1. */
	public Task createDirectTask(int requestId, RequestParams rp, ResponseStruct rs) {
		EntrustResponse task = new EntrustResponse(rs);
		byte[] body = rp.encode();
		// Identical to createTask except for the fifth build argument, 1 instead of 0.
		task.build((short) requestId, body, body.length, (short) 0x3fc, 1, 0);
		task.setCommand(requestId);
		task.setName("entrust");
		return task;
	}

	/** The sender of the request sent last, or null. */
	public HttpSender getWorker() {
		return worker;
	}

	/**
	 * Server 1 of NetTestHelper wins; otherwise UserInfo.tradeServer is split at its first colon
	 * ("host:8002" gives "host" and "8002"), with "80" when it has no colon, and null when neither
	 * is set.
	 */
	private static ServerAddress server() {
		ServerAddress a = NetTestHelper.getInstance().getServer(1);
		if (a == null && UserInfo.tradeServer != null) {
			int colon = UserInfo.tradeServer.indexOf(':');
			a = colon == -1 ? new ServerAddress(UserInfo.tradeServer, "80")
					: new ServerAddress(UserInfo.tradeServer.substring(0, colon), UserInfo.tradeServer.substring(colon + 1));
		}
		return a;
	}

	/** Sends the task on its own thread; ctrl gets the reply. */
	public void send(final Task task, final EmClassCtrl ctrl) {
		final ServerAddress address = server();
		final HttpSender sender = new HttpSender(task);
		// With no address the sender is left unconfigured but still started.
		if (address != null) {
			sender.configure(address.host, address.port);
		}
		sender.setPacket(new PacketHeader());
		sender.setListener(new ResponseListener() {
			// Set by the first reply or failure so that a later onStatus is ignored and only one
			// outcome is handled per send.
			private boolean answered = false;

			public void onResponse(Task t, Packet packet, byte[] buffer, int bodyLength) {
				answered = true;
				((Request) t).header = (PacketHeader) packet;
				// The body follows the header, so it is read from the header length onward.
				t.process(packet, buffer, PacketHeader.getHeaderLength(), bodyLength);
				// Only a successful login records the user id, the header's session key and the
				// server reached, and sets loginState to 1.
				if (t instanceof LoginResponse && ((Request) t).isSuccess()) {
					userId = packet.getUserId();
					sessionKey = ((PacketHeader) packet).sessionKey;
					channel = address;
					loginState = 1;
				} else if (t instanceof QueryKeyResponse && ((QueryKeyResponse) t).keyState != 0) {
					cipherKey = CryptoUtil.toByteArray(((QueryKeyResponse) t).key);
				} else if (t instanceof EntrustResponse && ctrl != null && ((Request) t).isSuccess()) {
					ResponseStruct rs = ((EntrustResponse) t).response;
					if (rs != null) {
						ctrl.setResponse(rs.meta, rs.rows);
					}
				}
				t.markFinished();
				main.post(new Runnable() {
					public void run() {
						senders.remove(sender);
						ErrorDialogs.dismiss();
						if (ctrl != null) {
							// Without a control the reply only updates the session state above.
							RequestManager.handleResponse(task, ctrl);
						}
					}
				});
			}

			public void onStatus(int status) {
				if (answered) {
					return;
				}
				answered = true;
				main.post(new Runnable() {
					public void run() {
						senders.remove(sender);
						ErrorDialogs.dismiss();
						CTrade.m_networkTimeoutTimes++;
						if (CTrade.m_errorManager != null) {
							CTrade.m_errorManager.showMessage("系统提示", "网络连接失败, 请检查您的网络设置, 稍候重试。", "确定");
						}
						// The failed actions are looked up by the task's request id.
						EmActionManager.getInstance().doFailedAction(task.getRequestId());
					}
				});
			}
		});
		worker = sender;
		// Registered before the thread starts, so a fast reply's removal can never run ahead of
		// this add.
		senders.add(sender);
		new Thread(sender).start();
	}

	/** Stops the requests that may be cancelled; their replies are dropped. */
	public void cancel() {
		// Walks backwards so remove(i) does not shift entries not yet visited.
		for (int i = senders.size() - 1; i >= 0; i--) {
			HttpSender s = (HttpSender) senders.get(i);
			// Tasks marked cancel-disabled keep running; a sender without a task counts as
			// cancellable.
			if (s.task == null || !s.task.isCancelDisabled()) {
				// Detaching the listener before closing is what drops this sender's reply or
				// failure.
				s.setListener(null);
				s.close();
				senders.remove(i);
			}
		}
	}
}
