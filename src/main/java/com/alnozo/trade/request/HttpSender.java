/*
 * Sends one encoded request by HTTP POST and splits the reply stream into packets, each a 100-byte
 * header plus a body, for a ResponseListener. A Task supplies the bytes to send, setPacket
 * supplies the Packet that decodes each reply header, and configure supplies the host used for
 * connect types other than 0 and 2. run holds the object's lock for the whole exchange: it picks
 * the endpoint from CTrade's connect type and the system proxy, writes the body, reads and
 * dispatches packets, and closes the connection. After the lock is released, failures and stream
 * ends are reported as listener status codes, unless close has marked the sender closed.
 */
package com.alnozo.trade.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Proxy;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.common.util.ByteUtil;
import com.alnozo.trade.main.CTrade;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * 通过 HTTP POST 发送请求包并读取应答
 */
final public class HttpSender implements java.lang.Runnable
{
    private String baseUrl = null;
    private int pendingState = 0;
    protected ResponseListener listener = null;
    protected String host = null;
    protected String port = null;

    private Vector requestQueue = new Vector();
    private Vector responseQueue = new Vector();

    protected int attemptCount = 0;
    protected long startTime = 0L;
    protected int clientId = 0;

    private Packet packet = null;
    private byte[] requestBody = null;
    /**
     * Holds the reply stream: one 100-byte header plus a body of at most 8140 bytes, the limit the
     * body-length checks in run enforce. Only the Task constructor allocates it.
     */
    private byte[] responseBuffer = null;
    private int responseLength = 0;
    /**
     * While true, as the default constructor leaves it, an end of stream with nothing buffered is
     * not reported as status 103.
     */
    private boolean silent = true;
    protected Task task = null;

    // HTTP连接
    protected HttpURLConnection connection = null;
    protected InputStream inputStream = null;
    protected OutputStream outputStream = null;
    protected boolean closed = false;

    public HttpSender() {
    }

    public HttpSender(Task task) {
        this.task = task;
        this.responseBuffer = new byte[8240];
        this.silent = false;
    }

    /**
     * Sets closed, which makes run skip its status callbacks and cleanup once its locked section
     * finishes; errors while closing are ignored.
     */
    public final void close() {
        try {
            if (this.inputStream != null) this.inputStream.close();
            if (this.outputStream != null) this.outputStream.close();
            if (this.connection != null) this.connection.disconnect();
            this.closed = true;
        }
        catch(Exception ex) {
        }
    }

    private synchronized void cleanup() {
        int state = this.pendingState;
        this.pendingState = 0;
        System.gc();
        if ((state == 2) && (this.listener != null)) {
            ResponseListener l = this.listener;
            int code = this.pendingState;
        }
    }

    public final synchronized void setPacket(Packet pkt)
    { this.packet = pkt; }

    public final synchronized void setListener(ResponseListener l)
    { this.listener = l; }

    public final boolean configure(String host, String port) {
        this.host = new String(host);
        this.port = new String(port);
        this.cleanup();

        this.baseUrl = new String("http://");
        this.baseUrl += host;
        this.baseUrl += ":";
        this.baseUrl += port;
        return true;
    }

    @Override
    public final void run() {
        // 上锁
        boolean failed = false,
                streamEnded = false;
        // The whole exchange runs under this object's lock, so setPacket, setListener, configure
        // and cleanup wait until the reply has been dispatched.
        synchronized(this) {
            if (EmMethod.mIsNettest) {
                CTrade.recornot = true;
            }

            // The task bytes are copied on every run. If the task has none, requestBody stays
            // null, because it is cleared after every send, and run returns without any callback.
            if (this.task != null) {
                byte[] data = this.task.getData();
                if (data != null && data.length > 0) {
                    this.requestBody = null;
                    this.requestBody = new byte[data.length];
                    ByteUtil.copy(this.requestBody, 0, data, 0, data.length);
                    this.clientId = this.task.packet.getUserId();
                }
            }

            if (this.requestBody == null) {
                return;
            }

            try {
                String baseUrl = null;
                if (CTrade.m_nConnectType == 0)
                {
                    baseUrl = CTrade.m_strProxyURL;
                }
                else if (CTrade.m_nConnectType == 2)
                {
                    baseUrl = "http://10.0.0.200:80";
                }
                else
                {
                    baseUrl = this.baseUrl;
                }

                String proxyHost = android.net.Proxy.getDefaultHost();

                Context context = null;
                if (CTrade.m_instance != null)
                {
                    context = CTrade.m_instance.getContext();
                }
                if (context != null)
                {
                    if (proxyHost != null) {
                        // 判断是否为wifi连接
                        ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        boolean isWifiConnect = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                                && connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

                        if(!isWifiConnect) {
                            this.connection = (HttpURLConnection) new URL("http://" + proxyHost + ":" + Proxy.getDefaultPort()).openConnection();
                            connection.setRequestProperty( "X-Online-Host", baseUrl.replace("http://", ""));
                        } else {
                            this.connection = (HttpURLConnection) new URL(baseUrl).openConnection();
                        }
                    }
                    else
                    {
                        this.connection = (HttpURLConnection) new URL(baseUrl).openConnection();
                    }
                }

                this.connection.setDoInput(true);
                this.connection.setDoOutput(true);

                // 网络测试使用16秒超时, 其他为30秒
                if( EmMethod.mIsNettest) {
                    this.connection.setReadTimeout(16000);
                    this.connection.setConnectTimeout(16000);
                }
                else{
                    this.connection.setReadTimeout(30000);
                    this.connection.setConnectTimeout(30000);
                }
                // Command 0x05df overrides both timeouts to 15 seconds, even during a network
                // test.
                if(this.task != null && this.task.getCommand() == 0x05df) {
                    this.connection.setReadTimeout(15000);
                    this.connection.setConnectTimeout(15000);
                }

                this.connection.setRequestMethod("POST");
            } catch(Exception ex)  {
                ex.printStackTrace();

                if (this.listener != null) {
                    this.listener.onStatus(100);
                }
                this.connection = null;
                return;
            }

            int cmd = 0;
            try {
                // Setting X-Online-Host here replaces any value set for the proxy above with the
                // host:port from configure.
                if (CTrade.m_nConnectType == 0 || CTrade.m_nConnectType == 2)
                {
                    this.connection.setRequestProperty( "X-Online-Host", this.host + ":" + this.port );
                }

                this.connection.setRequestProperty("Content-Type", "application/octet-stream");

                this.outputStream = this.connection.getOutputStream();
                DataOutputStream dos = new DataOutputStream(this.outputStream);
                dos.write(this.requestBody, 0, this.requestBody.length);
                // Clearing the body means a later run on a task without data returns early instead
                // of resending.
                this.requestBody = null;
                dos.close();

                if (this.task != null) {
                    cmd = this.task.getCommand();
                }

                // 发送指令的时候读取返回消息
                int respCode = this.connection.getResponseCode();
                if (cmd == 3007)
                {
                    CTrade.m_instance.can_entr=false;
                }

                // On a non-200 code the method returns without reading a body, and the finally
                // block still closes the streams. 504 and every other code above 200 report status
                // 100. Codes below 200, including -1 when no valid status line arrives, hide the
                // progress bar, reset the error dialogs and run the failed action for the task's
                // command. Nothing is reported without a listener.
                if (respCode != HttpURLConnection.HTTP_OK) {
                    if (this.listener != null) {
                        if(respCode == 504) {
                            // 网关返回504, 连接服务器失败
                            this.listener.onStatus(100);
                        }
                        else if(respCode > 200) {
                            // 网关返回错误
                            this.listener.onStatus(100);
                            String message = "网络连接失败, 请检查您的网络设置, 稍候重试, 或在【站点选择】下拉框选择其他站点，再次尝试登录。" + "\r\n" + "错误号: " + Integer.toString(respCode);
                        }
                        else {
                            CTrade.m_instance.HideProgressBar();
                            ErrorDialogs.dismiss();
                            ErrorDialogs.reset();
                            EmActionManager.getInstance().doFailedAction(this.task.getCommand());
                        }

                        this.connection = null;
                    }
                    return;
                }

                // Bytes collect in responseBuffer from offset 0: phase 0 gathers the 100-byte
                // header, phase 1 the body.
                this.inputStream = this.connection.getInputStream();
                this.responseLength = 0;

                int phase = 0;
                int readSize = 0;
                while (true) {
                    if (phase == 0) { // HEADER
                        // Each header read asks for up to 100 bytes at the current end, so it can
                        // also take some body bytes. The loop repeats until at least 100 are
                        // buffered.
                        readSize = this.inputStream.read(this.responseBuffer, this.responseLength, 100);
                        this.responseLength += readSize;
                        if (readSize > 0 && this.responseLength < 100) {
                            continue; // header incomplete
                        }
                        if (this.responseLength >= 100) {
                            // decode decrypts the header inside responseBuffer, so listeners see
                            // the plain header. The length check keeps header plus body within
                            // 8240 bytes: a body length of 8141 would need 8241 and is rejected as
                            // an IOException.
                            this.packet.decode(this.responseBuffer);
                            int bodyLen = this.packet.getBodyLength();
                            if (bodyLen < 0 || bodyLen > this.responseBuffer.length - 100) {
                                throw new IOException("invalid body length: " + bodyLen);
                            }
                            phase = 1;
                        }
                    }
                    if (phase == 1) { // BODY
                        try
                        {
                            // Reads as much as still fits and loops until the whole body is
                            // buffered. A read error here only marks the run failed and falls
                            // through, so complete packets are still dispatched.
                            readSize = this.inputStream.read(this.responseBuffer,
                                    this.responseLength, this.responseBuffer.length - this.responseLength);
                            if (readSize > 0) {
                                this.responseLength += readSize;
                                if (this.responseLength < this.packet.getBodyLength() + 100) {
                                    continue; // try next loop
                                }
                            }
                        }
                        catch(Exception ex) { failed = true; }
                    }

                    if (this.responseLength > 0) {
                        // 逐个分发缓冲区中已完整接收的应答包
                        while (this.responseLength >= this.packet.getBodyLength() + 100) {
                            // The listener gets the shared buffer, with the header at offset 0 and
                            // the body from offset 100.
                            if (this.listener != null) {
                                this.listener.onResponse(this.task, this.packet, this.responseBuffer, this.packet.getBodyLength());
                            }

                            // Each dispatched packet is removed by shifting the rest to the front.
                            // Example: a body length of 400 with 600 bytes buffered dispatches
                            // 500, leaves 100 at offset 0, and decodes them so the loop condition
                            // tests the next packet's length.
                            int totalSize = this.packet.getBodyLength() + 100;
                            this.responseLength -= totalSize;
                            if (this.responseLength > 0) {
                                ByteUtil.copy(this.responseBuffer, 0, this.responseBuffer, totalSize, this.responseLength);
                                if (this.responseLength >= 100) {
                                    this.packet.decode(this.responseBuffer);
                                    int nextLen = this.packet.getBodyLength();
                                    if (nextLen < 0 || nextLen > this.responseBuffer.length - 100) {
                                        throw new IOException("invalid body length: " + nextLen);
                                    }
                                }
                            } else {
                                if (this.responseLength < 0) this.responseLength = 0;
                            }
                        }
                    } else if (readSize < 0) {
                        // Only an end of stream with nothing buffered counts as streamEnded.
                        streamEnded = true;
                    }
                    // The outer loop repeats only through continue; reaching here ends reading,
                    // and incomplete trailing bytes are dropped.
                    break;
                }
            } catch(IOException ex) {
                ex.printStackTrace();
                if (cmd == 3007)
                {
                    CTrade.m_instance.can_entr=false;
                }
                // IOExceptions, including rejected body lengths, mark the run failed. For command
                // 3007, can_entr is cleared here as well as after a response code arrives.
                failed = true;
            } finally {

                try {
                    // Close streams and disconnect HTTP connection
                    if (this.inputStream != null)
                        this.inputStream.close();
                    if (this.outputStream != null)
                        this.outputStream.close();
                    if (this.connection != null)
                        this.connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            this.connection = null;
            this.inputStream = null;
            this.outputStream = null;
            CTrade.recornot = false;
        }

        // Status reporting happens outside the lock and is skipped once close has run.
        if( !closed ) {
            if( failed && this.listener != null ) {
                // Failures on tasks named network_login or query_key, outside network tests, go
                // through the failed-action path for their command; every other failure reports
                // status 104.
                if ((this.task.getName().equals("network_login")
                        || this.task.getName().equals("query_key")) && !EmMethod.mIsNettest) {
                    CTrade.m_instance.HideProgressBar();
                    ErrorDialogs.dismiss();
                    ErrorDialogs.reset();
                    EmActionManager.getInstance().doFailedAction(this.task.getCommand());
                }
                else {
                    this.listener.onStatus(104);
                }
            }
            if( streamEnded && !this.silent && this.listener != null ) {
                this.listener.onStatus(103);
            }
            this.cleanup();
        }
    }
}
