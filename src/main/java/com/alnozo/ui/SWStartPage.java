/*
 * Start page that moves a loading progress bar forward and goes on to login once a server speed
 * test is done. initViews finds the progress bar and hint text and creates a StartPageHandler. If
 * the network is up it starts one loader thread running StartPageProgressRunnable; if not, it only
 * shows a hint. sendProgress sends percent values to the handler with what 1. afterDSTest marks
 * the test done and runs StartPageLoginRunnable on the UI thread, and after that isReady also
 * requires socket requests to be enabled.
 */
package com.alnozo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockWelcome;

import com.alnozo.stock.R;

public class SWStartPage extends CBlockWelcome {

    protected Handler handler = null;
    protected int progress = 0;
    protected int progressCounter = 0;
    protected int maxProgress = 100;
    protected ProgressBar progressBar2 = null;

    protected TextView hintView = null;
    protected Thread loaderThread = null;

    boolean startupDone = false;

    private boolean dsTestDone = false;

    public SWStartPage(Context context) {
        super(context);
    }

    public SWStartPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static boolean isLoggedIn() {
        return Globals.loginStatus > 0;
    }

    @Override
    public void BeforeDelete() {
        if (loaderThread != null) {
            // While a loader thread exists, this sets the shared counter to one below the maximum
            // (99 with the default 100). The thread is not interrupted.
            progressCounter = (maxProgress - 1);
        }
        super.BeforeDelete();
    }

    /**
     * 是否需要登陆
     */
    @Override
    public boolean MustLogin() {
        return true;
    }

    /**
     * initViews must run first, because handler stays null until then.
     */
    public final void sendProgress(int percent) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = percent;
        this.handler.sendMessage(message);
    }

    @Override
    protected final void initTextView() {
    }

    public final void initViews() {
        progressBar2 = ((ProgressBar) findViewById(R.id.sywg_start_progressbar));
        hintView = ((TextView) findViewById(R.id.sywg_start_tv_hint));
        // These checks mean repeated initViews calls reuse one handler and start at most one
        // loader thread.
        if (handler == null) {
            handler = new StartPageHandler(this);
        }

        if (loaderThread == null) {
            if (this.isNetworkAvailable()) {
                loaderThread = new Thread(new StartPageProgressRunnable(this));
                loaderThread.start();
            } else {
                hintView.setText("无法连接网络!");
            }
        }
    }

    /**
     * Whether the saved user is a registered one.
     */
    public final boolean isPhoneRegistered() {
        return Globals.dataStatus > 0;
    }

    /**
     * Whether the server speed test is done and requests may go out.
     */
    public final boolean isReady() {
        return dsTestDone && SocketRequestThread.enabled;
    }

    public final void openRegisterPage() {
        AddBlock((SWRegisterPage) SwitchBlock(R.layout.cstock_frame_nomenuscroll,
                R.layout.sywg_register_page, R.id.c_block));
    }

    @Override
    public void afterDSTest() {
        // Set before the login step is posted, so isReady can already pass when that step runs.
        this.dsTestDone = true;
        getActivity().runOnUiThread(new StartPageLoginRunnable(SWStartPage.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ggSearchTextTemp = "";
                if (m_SearchDialog == null || !m_SearchDialog.isShowing()) {
                    if (CStock.instance != null) {
                        CStock.instance.confirmExit();
                    }
                    break;
                }
                m_SearchDialog.dismiss();
                m_SearchDialog = null;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

}
