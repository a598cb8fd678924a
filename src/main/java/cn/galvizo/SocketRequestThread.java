/*
 * Runs one binary request/response exchange, or a repeating series of them, with a market-data
 * server over HTTP POST on a background thread. run() chooses the loop from infoMode and repeat
 * and calls sendRequest(). sendRequest() takes the request type and length from the mode flags or
 * from the attached CBlock, picks a URL (direct, through the configured gateway, or a fixed server
 * index), and writes a PacketHeader and body. It then reads a 12-byte header and a length-checked
 * body and passes them to the matching CBlock reader. Static counters and the Globals server index
 * are shared by all instances, and failures rotate the server index.
 */
package cn.galvizo;

import android.net.Proxy;
import android.util.Log;

import cn.galvizo.b.PacketHeader;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGrid;

import com.alnozo.ui.SwSiteSelection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public final class SocketRequestThread extends Thread {

	//统计变量
	protected static int runningCount = 0;
	protected static int successCount = 0;
	protected static int bytesReceived = 0;
	/**
	 * Consecutive exception count shared by all non-fixed-server threads. A fully read packet
	 * resets it to 0, above 3 it moves the backup server, and above 5 it ends the thread.
	 */
	protected static int failCount = 0;
	public static boolean enabled = true;
	public CBlock block = null;
	protected boolean infoMode = false;
	protected boolean rollMode = false;
	/**
	 * Stops every loop in run(); the wait loops check it once per second, so setting it stops a
	 * waiting thread within about a second.
	 */
	public boolean finished = false;
	/**
	 * When set, the next successful send is followed by another send at once instead of waiting
	 * retryDelay seconds, and the flag is cleared.
	 */
	public boolean retryPending = false;
	protected int waitCounter = 0;
	protected boolean downloadImgMode = false;
	private HttpURLConnection connection = null;
	/**
	 * Seconds to wait between successful repeated requests; zero or less makes the repeat loop
	 * stop after the first success.
	 */
	public int retryDelay = Globals.timeoutSec;
	/**
	 * Speed-test timestamps, written only for CBlockGrid blocks of type 0x0b that use a fixed
	 * server. A failure stores twice the current time in lastResponseTime so it is no longer zero
	 * and the failure is handled only once.
	 */
	public long lastRequestTime=0;
	public long lastResponseTime=0;
	/**
	 * When true, serverIndex picks the server instead of Globals.serverIndexCurrent, and any
	 * exception ends the thread rather than adding to failCount.
	 */
	public boolean useFixedServer=false;
	public int serverIndex=0;

	private int sequence;	//请求的序列号
	private boolean noLogin;
	private boolean repeat;

	@Override
	public final void run() {
		synchronized (SocketRequestThread.class) {
			runningCount++;
		}
			try {
				// Repeating info mode sends only when noLogin is set, then waits 30 seconds
				// whatever the result.
				if (infoMode && repeat) {
					while (!finished) {
						if (noLogin) sendRequest();
						waitCounter = 0;
						while (!finished && waitCounter++ < 30)
							sleep(1000);
					}
				} else {
					if (repeat) {
						while (!finished) {
							// A successful send waits retryDelay seconds before the next one; a
							// failed send waits 2 seconds and retries unless finished was set.
							if (sendRequest()) {
								if (retryDelay > 0) {
									if (retryPending) {
										retryPending = false;
										continue;
									}
									waitCounter = 0;
									while (!finished && waitCounter++ < retryDelay) sleep(1000);
								} else break;
							} else if (!finished) {
								sleep(2000);
							}
						}
					} else {
						sendRequest();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		block = null;
		synchronized (SocketRequestThread.class) {
			runningCount--;
		}
	}

	public final void disconnect()
	{
			if(connection!=null)
			connection.disconnect();
	}

	public SocketRequestThread() {
		super();
		retryDelay = Globals.timeoutSec;
	}

	public SocketRequestThread(int _sequence, boolean _noLogin, boolean _repeat) {
		super();
		sequence = _sequence;
		noLogin = _noLogin;
		repeat = _repeat;
		retryDelay = Globals.timeoutSec;
	}

	public SocketRequestThread(byte lel) {
		super();
		// Preset repeating request with noLogin set; retryDelay is 30 but never below
		// Globals.timeoutSec, so a timeoutSec of 45 gives 45.
		sequence = 695488917;
		noLogin = true;
		repeat = true;
		retryDelay = 30;
		if (retryDelay < Globals.timeoutSec) retryDelay = Globals.timeoutSec;
	}

	/**
	 * Returns true only when a response was parsed and the reader reported success. Roll, info and
	 * image modes return true without sending when noLogin is false.
	 */
	private boolean sendRequest() throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		DataInputStream dataInputStream = null;

		short sIOType = 0, sDataType = 0;
		int dataLength = 0;

		boolean success = false;

		if (rollMode) {
			if (!noLogin) return true;
			sDataType = Globals.indexCodeE;
			dataLength = CBlock.GetRollInfoLength();
		} else if (infoMode) {
			if (!noLogin) return true;
			sDataType = Globals.indexCodeB;
			dataLength = CBlock.GetInfoLength();
		} else if (downloadImgMode) {
			if (!noLogin) return true;
			sDataType = 3101;
			dataLength = CBlock.GetDownLoadImgLength();
		} else if (block != null) {
			// Picks the request kind. A block that needs no login and has noLogin false sends a
			// register request. A block that needs login and has noLogin false sends a login
			// request, except type 3301, which goes as data. Any block with noLogin set sends a
			// data request.
			if (!block.MustLogin() || noLogin) {
				if (block.MustLogin() || noLogin) {
					sDataType = block.GetDataType();
					sIOType = block.GetIOType();
					dataLength = block.GetDataLength();
				} else {
					sDataType = block.GetRegisterDataType();
					sIOType = block.GetRegisterIoType();
					dataLength = block.GetRegisterLength();
				}
			} else if (3301 == block.GetDataType()) {
				sDataType = block.GetDataType();
				sIOType = block.GetIOType();
				dataLength = block.GetDataLength();
			} else {
				sDataType = block.GetLoginDataType();
				sIOType = block.GetLoginIoType();
				dataLength = block.GetLoginLength();
			}
		}
		// No mode flag and no block leaves the type at 0, so the thread is marked finished and
		// false is returned.
		if (sDataType == 0) {
			finished = true;
			return success;
		}

		// StartOneSecond is paired with StopOneSecond in the finally block.
		if (block != null) block.StartOneSecond();
		if(connection!=null)
			connection.disconnect();
		connection=null;
		// The loop body runs once, since every path ends in a break; the loop exists only so break
		// can skip the rest of the exchange.
		try {
			// 建立和服务器的连接
			while (true) {
				// 根据参数生成URL串
				String sURL = Globals.proxyHost;
				// In proxy mode 0 the base URL is Globals.proxyHost, with the payment path
				// appended for IO type 3. Other modes choose the full URL from the IO type, and IO
				// type 0 takes it from the server list.
				if (Globals.proxyMode == 0) {
					if (sIOType == 3) {
						sURL += "/szx_wap/wapgatewaypaydispatch.do";
					}
				} else {
					if (sIOType == 3) {
						sURL = "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do";
					} else if (sIOType == 0) {
						// Clamps the shared index into the list: a negative index becomes 0, and
						// one past the end becomes the last entry, for example 5 with 3 servers
						// becomes 2. An empty list gives 0.
						if (Globals.serverIndexCurrent <= -1) {
							Globals.serverIndexCurrent = 0;
						} else if (!useFixedServer) {
							if (Globals.serverIndexCurrent >= Globals.serverAddresses.size()) {
								Globals.serverIndexCurrent = Globals.serverAddresses.size() - 1;
								if (Globals.serverIndexCurrent <= -1) {
									Globals.serverIndexCurrent = 0;
								}
							}
						}
						if (useFixedServer) {
							sURL = "http://" + Globals.serverAddresses.get(serverIndex);
						} else {
							sURL = "http://" + Globals.serverAddresses.get(Globals.serverIndexCurrent);
							// Non-fixed requests record the URL as both the active and the backup
							// server; the failure path below uses backupServerUrl to move to the
							// next server.
							Globals.backupServerUrl = sURL;
							Globals.activeServerUrl = sURL;
						}

						{
							String temString;
							temString = " CGlobal.m_DS_pos : " + Globals.serverIndexCurrent;

							Iterator<String> it = Globals.serverAddresses.iterator();
							while (it.hasNext()) {

								temString = " address : " + it.next();
							}
						}
					} else {
						sURL = Globals.activeHost;
					}
				}
				{
					String temString = " CGlobal.g_strLoginServerName : " + Globals.activeHost;
				}

				if (Globals.proxyMode == 1 || sIOType == 3) {
					connection = openConnection2(sURL);

					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setReadTimeout(10000);
					connection.setConnectTimeout(15000);
					connection.setRequestMethod("POST");

					{
						String temString = " block : " + block + "  " + this + (int) sDataType + " from : "
								+ sURL + " len : " + dataLength + "-----" + retryDelay;
					}
					// In proxy mode 0 the request goes to the gateway URL, so the real target host
					// travels in the X-Online-Host header.
					if (Globals.proxyMode == 0) {
						if (sIOType == 0) {
							if (useFixedServer)
								connection.setRequestProperty("X-Online-Host", (String) Globals.serverAddresses.get(serverIndex));
							else
								connection.setRequestProperty("X-Online-Host", (String) Globals.serverAddresses
										.get(Globals.serverIndexCurrent));
						} else {
							if (sIOType == 3)
								connection.setRequestProperty("X-Online-Host", "wap.99bill.com");
							else
								connection.setRequestProperty("X-Online-Host", Globals.activeHost);
						}
					}
				} else {
					// Outside proxy mode 1 and IO type 3, the target is opened directly, with the
					// same index clamping as above.
					if (sIOType == 0) {
						if (Globals.serverIndexCurrent <= -1) {
							Globals.serverIndexCurrent = 0;
						} else if (!useFixedServer) {
							if (Globals.serverIndexCurrent >= Globals.serverAddresses.size()) {
								Globals.serverIndexCurrent = Globals.serverAddresses.size() - 1;
								if (Globals.serverIndexCurrent <= -1) {
									Globals.serverIndexCurrent = 0;
								}
							}
						}
						if (useFixedServer) {
							connection = openConnection2("http://" + Globals.serverAddresses.get(serverIndex));
						} else {
							connection = openConnection2("http://" + Globals.serverAddresses.get(Globals.serverIndexCurrent));
						}

					} else if (sIOType == 3) {
						connection = openConnection2("http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do");
					} else {
						connection = openConnection2(Globals.activeHost);
					}

					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setReadTimeout(10000);
					connection.setConnectTimeout(15000);
					connection.setRequestMethod("POST");
				}

				// IO type 3 sends a form-encoded body; every other type sends a binary keep-alive
				// octet-stream.
				if (sIOType == 3) {
					connection.setRequestProperty("accept", "*/*");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				} else {
					connection.setRequestProperty("accept", "*/*");
					connection.setRequestProperty("connection", "Keep-Alive");
					connection.setRequestProperty("Content-Type", "application/octet-stream");
				}

				String tem = connection.getURL() + "    sIOType" + sIOType + "    sDataType" + sDataType;

				connection.connect();
				outputStream = connection.getOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
				PacketHeader hdrPacketHeader = new PacketHeader();

				// Only IO types below 3 carry the binary header. The reply must echo this magic
				// value and carry a data type one greater than the request's.
				if (sIOType < 3) {
					hdrPacketHeader.magic = 12578;
					hdrPacketHeader.sequence = sequence;
					hdrPacketHeader.dataType = sDataType;
					hdrPacketHeader.length = dataLength;
					hdrPacketHeader.write(dataOutputStream);
				}

				if (rollMode) {
					CBlock.WriteRollInfoData(dataOutputStream); // 建立基本数据包
				} else if (infoMode) {
					CBlock.WriteInfoData(dataOutputStream); // 建立基本数据包
				} else if (downloadImgMode) {
					CBlock.WriteDownLoadImgData(dataOutputStream);//图片下载
				} else if (block != null) {
					// Chooses the body with the same rules as the type selection above, so the
					// header's type and length match what is written.
					if (sIOType == 1) {
						block.WriteLogin(dataOutputStream); // 建立基本数据包
					} else {
						if (!block.MustLogin() && !noLogin) {
							block.WriteRegister(dataOutputStream); // 建立基本数据包
						} else {
							block.WriteData(dataOutputStream); // 建立基本数据包
						}
					}
				}
				// Closing the stream completes the request body before the response is requested.
				dataOutputStream.close();

				if (connection == null) {
					break;
				}

				// 记录固定服务器的请求时间
				if (block != null) {
					if ((block instanceof CBlockGrid) && ((((CBlockGrid) block).blockType) == 0x0b)) {
						if (this.lastRequestTime == 0) {
							if (this.useFixedServer) {
								this.lastRequestTime = System.currentTimeMillis();
							}
						}
					}
				}

				// 得到HttpURLConnection的响应码
				int iResponseCode = connection.getResponseCode();
				// None of the messages is ever empty, so a non-200 reply always clears m_bDoLogin,
				// calls ConnectError for the colorUp type, and finishes the thread unless it is in
				// repeating info mode.
				if (iResponseCode != HttpURLConnection.HTTP_OK) {
					// 对非正常返回进行处理
					if (!finished) {
						String errorResult;
						switch (iResponseCode) {
						case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
							errorResult = "网络连接超时, 请检查您的网络设置, 或稍候重试!\r\n";
							break;
						default:
							if (iResponseCode > HttpURLConnection.HTTP_OK) {
								errorResult = "网络连接失败, 请检查您的网络设置, 或稍候重试!\r\n错误号: " + Integer.toString(iResponseCode);
							} else {
								errorResult = "网络连接失败, 请检查您的网络设置, 或稍候重试!";

							}
							break;
						}
						if (errorResult.length() > 0) {
							if (block != null) {
								block.m_bDoLogin = false;
								if (sDataType == Globals.colorUp) {
									block.ConnectError();
								}
							}
							if (infoMode && repeat) {
							} else {
								finished = true;
							}
						}

						if (block != null) {
							if ((block instanceof CBlockGrid) && ((((CBlockGrid) block).blockType) == 0x0b)) {
								if (this.useFixedServer) {
									if (this.lastResponseTime == 0) {

										// A failed fixed-server speed test adds its index to
										// Globals.errorCode, with index 0 counted as 1, and alerts
										// when checkSequence reports that the total has reached
										// its target.
										if (this.serverIndex == 0) {
											this.serverIndex = 1;
										}
										this.finished = true;
										Globals.errorCode += this.serverIndex;
										if (checkSequence(Globals.errorCode)) {
											CStock.instance.postAlert("温馨提示", "非常抱歉!后台站点暂时链接不上,请您退出程序,检查网络情况，再重新登录!",
													"取消", "退出");
										}
										this.lastResponseTime = System.currentTimeMillis() * 2;
										((CBlockGrid) block).handleSpeedTest(((CBlockGrid) block).m_threadSocket);
									}
								}
							}
						}
					}
					break;
				}

				// Checked again after the blocking response-code call so a stop request skips
				// reading the body.
				if (finished) {
					break;
				}

				// 记录固定服务器的响应时间
				if (block != null) {
					if ((block instanceof CBlockGrid) && ((((CBlockGrid) block).blockType) == 0x0b)) {
						if (this.lastResponseTime == 0) {
							if (this.useFixedServer) {
								this.lastResponseTime = System.currentTimeMillis();
							}
						}
					}
				}

				// 读取返回数据
				inputStream = connection.getInputStream();
				int iPacketSizeRecv = 0;

				// IO type 3 is only chosen from a block, so block is non-null here; its raw
				// response goes to ReadData without a header.
				if (sIOType == 3) {
					dataInputStream = new DataInputStream(inputStream);
					success = block.ReadData(dataInputStream, this);
					break;
				} else {
					// read may return fewer bytes than asked, so it loops until all 12 header
					// bytes arrive. End of stream or finished leaves success false and falls
					// through to the final break.
					byte[] buf = new byte[12];
					int off = 0;
					while (off < 12) {
						int len = inputStream.read(buf, off, 12 - off);
						if (len <= 0 || finished) break;
						off += len;
					}
					if (off == 12 && !finished) {
						ByteArrayInputStream bis = new ByteArrayInputStream(buf);
						dataInputStream = new DataInputStream(bis);
						hdrPacketHeader.read(dataInputStream);
						if (hdrPacketHeader.magic == 0x3122 && hdrPacketHeader.dataType == (sDataType + 1)) {
							ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream();
							byte[] chunk = new byte[4096];
							off = 0;
							// Reads the body in chunks of at most 4096 bytes and never past the
							// header length, so a length of 10000 reads 4096, 4096 and 1808.
							while (off < hdrPacketHeader.length) {
								int len = inputStream.read(chunk, 0, Math.min(chunk.length, hdrPacketHeader.length - off));
								if (len <= 0 || finished) break;
								packetBuffer.write(chunk, 0, len);
								off += len;
							}
							if (off == hdrPacketHeader.length && !finished) {
								byte[] packetData = packetBuffer.toByteArray();
								iPacketSizeRecv = hdrPacketHeader.length;
								bis = new ByteArrayInputStream(packetData);
								dataInputStream = new DataInputStream(bis);

								// Roll data leaves success false, so a repeating run() waits only
								// 2 seconds before sending again.
								if (rollMode) {
									CBlock.ReadRollInfoData(dataInputStream, this);
								} else if (infoMode) {
									CBlock.ReadInfoData(dataInputStream, this);
									success = true;
								} else if (downloadImgMode) {
									// The image download finishes the thread once the reader
									// reports it complete; success is true either way.
									boolean isSuccess = CBlock.ReadDownLoadImgData(
											dataInputStream, this);
									if(isSuccess == true)
									{
										finished = true;
										downloadImgMode = false;
									}
									success = true;
								} else if (block == null) {
									success = false;
								} else {
									// A block marked m_bNetDestroy still has this reply parsed,
									// but the thread is finished and StopSocket runs afterwards.
									if (block.m_bNetDestroy) {
										// 通讯断开后可以解析请求
										finished = true;
										// Login replies (IO type 1 or a type below 100) and
										// register replies return false, so a repeating run()
										// takes the 2-second path.
										if (sIOType == 1 || sDataType < 100) {
											Log.d("CThreadSocket",
													"ReadLogin--1--------------" + block);
											block.ReadLogin(dataInputStream, this);
											success = false;
										} else if (!noLogin && sIOType == 2 && sDataType == 3301) {
											block.ReadRegisterData(dataInputStream,
													this);
											success = false;
										} else {
											success = block.ReadData(dataInputStream, this);
										}
										// 断开通讯背后处理
										block.StopSocket();
									} else {
										if (sIOType == 1 || sDataType < 100) {
											Log.d("CThreadSocket",
													"ReadLogin--2--------------" + block);
											block.ReadLogin(dataInputStream, this);
											success = false;
										} else if (!noLogin && sIOType == 2 && sDataType == 3301) {
											block.ReadRegisterData(dataInputStream,
													this);
											success = false;
										} else {
											success = block.ReadData(dataInputStream, this);
										}
									}
								}
								// Counters move only for a fully read packet, which also resets
								// the shared failure count.
								successCount++;
								bytesReceived += iPacketSizeRecv;
								if (block != null) {
									block.m_bDoLogin = false;
								}
								failCount = 0;
								break;
							}
						}
					}
				}
				// 只发送一次请求
				break;
			}
		} catch (Exception e) {
			Log.d("CThreadSocket", "异常异常异常异常异常异常");
			// A non-fixed SwSiteSelection request stops at the first exception and shows a notice
			// instead of retrying.
			if (!useFixedServer && block != null && (block instanceof SwSiteSelection)) {
				finished = true;
				failCount = 0;
				CStock.instance.postInfo("温馨提示", "非常抱歉!后台站点暂时链接不上。", "确定");
				success = false;
			} else {

				if (block != null) {
					if ((block instanceof CBlockGrid) && ((((CBlockGrid) block).blockType) == 0x0b)) {
						if (this.useFixedServer) {
							if (this.lastResponseTime == 0) {

								if (this.serverIndex == 0) {
									this.serverIndex = 1;
								}
								Globals.errorCode += this.serverIndex;
								if (checkSequence(Globals.errorCode)) {
									CStock.instance.postAlert("温馨提示", "非常抱歉!后台站点暂时链接不上,请您退出程序,检查网络情况，再重新登录!",
											"取消", "退出");
								}
								this.lastResponseTime = System.currentTimeMillis() * 2;
								((CBlockGrid) block).handleSpeedTest(((CBlockGrid) block).m_threadSocket);
							}
						}
					}
				}

				e.printStackTrace();
				// A failed colorUp request moves Globals.serverIndex to the next server and wraps
				// around, so with 3 servers 0 becomes 1, 2 becomes 0, and an out-of-range value
				// becomes 0.
				if (sDataType == Globals.colorUp) {
					if (Globals.serverIndex < Globals.serverAddresses.size()) {
						if (Globals.serverIndex < Globals.serverAddresses.size() - 1) {
							Globals.serverIndex += 1;
						} else {
							Globals.serverIndex = 0;
						}
						Globals.applyServerAddresses();
					} else {
						Globals.serverIndex = 0;
						Globals.applyServerAddresses();
					}

				}

				if (!useFixedServer) failCount++;
				else {
					finished = true;
					failCount = 0;
				}
				if (failCount > 3) {
					if (!useFixedServer) {
						if (Globals.serverAddresses != null) {
							String temString;
							if (Globals.backupServerUrl.contains("http")) {
								temString = Globals.backupServerUrl.substring(7);
							} else {
								temString = Globals.backupServerUrl;
							}
							if (!temString.equals("")) {
								for (int m = 0; m < Globals.serverAddresses.size(); m++) {
									if (temString.equals(Globals.serverAddresses
											.elementAt(m))) {
										Globals.serverIndexCurrent = m;
										if (m >= Globals.serverAddresses.size() - 1) {
											Globals.serverIndexCurrent = 0;
										} else {
											Globals.serverIndexCurrent++;
										}
										break;
									}
								}
							}
						}
						Globals.backupServerUrl = "http://"
								+ Globals.serverAddresses.get(Globals.serverIndexCurrent);
					}
					// After more than 5 failures the thread ends; for login-type requests the
					// server index is reset and the user is asked to log in again.
					if (failCount > 5) {

						{
							finished = true;
							failCount = 0;
							if (block != null) {
								block.m_bDoLogin = false;
								if ((sDataType == Globals.colorUp) || (!noLogin && sDataType == 3301)) {
									Globals.serverIndex = 0;
									CStock.instance.postAlert("温馨提示", "后台服务器忙，请稍后再登录。", "重新登录",
											"退出应用");
								}
							}
						}
					}
				}
			}

		} finally {
			// With Globals.keepAlive set, every block request is one-shot whatever run() would
			// otherwise repeat.
			if (block != null) {
				if (Globals.keepAlive) {
					finished = true;
				}
			}
			if (block != null) block.StopOneSecond();
			if (inputStream != null) inputStream.close();
			if (outputStream != null) outputStream.close();
			disconnect();

		}

		connection = null;
		return success;
	}

	private static HttpURLConnection openConnection2(String path) throws IOException {
		HttpURLConnection conn;

		String msg = "getURLConnection : " + path;

		String defaultHost = Proxy.getDefaultHost();
		if (defaultHost != null && !Globals.checkNetwork())
		{
			URL url;
			url = new URL("http://" + defaultHost + ":" + Proxy.getDefaultPort());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("X-Online-Host", path.replace("http://", ""));
		} else {
			URL url;
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();

		}

		return conn;
	}

	/**
	 * Builds 1 plus the sum of 1 to n-1 for n servers, for example 1+1+2 = 4 for three, which
	 * equals the errorCode total after each fixed index has failed once with 0 counted as 1. An
	 * empty list gives 0.
	 */
	private static boolean checkSequence(int errorNumber) {
		boolean result = true;
		int sequence = 0;
		for (int i = 0; i < Globals.serverAddresses.size(); i++) {
			if (i == 0) {
				sequence = 1;
			} else {
				sequence = sequence + i;
			}
		}
		if (errorNumber != sequence) {
			result = false;
		}
		return result;
	}
}
