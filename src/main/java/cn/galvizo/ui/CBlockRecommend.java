/*
 * Builds the "recommend a friend" screen and sends the recommended phone numbers to the server.
 * initViews creates each widget once and wires its listeners. SetContentView then assembles
 * whichever widgets exist into a vertical scroll view, and InitBlock runs it after the subtitle
 * bar is set up. For the request, WriteData sends the encrypted user name, a count and each
 * encrypted phone from friendPhones, and GetDataLength must total the same bytes. ReadData turns
 * the reply into a per-number report and posts it through RecommendErrorTask. refreshData starts
 * the request, because RequestData is overridden to do nothing.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockRecommend extends CBlock{        
	/**
	 * 最後輸入的手機號碼
	 */
    static CharSequence presetPhone;
    /**
     * 文本生成視圖
     */
    protected ScrollView scrollView = null;
    /**
     * 列表生成器
     */
    protected LinearLayout contentLayout = null;
    /**
     * 提示語
     */
    protected TextView tipView = null;
    /**
     * 注意事項語句
     */
    protected TextView noticeView = null;
    /**
     * 手機輸入框
     */
    protected EditText phoneInput = null;
    /**
     * 列表按鈕生成器
     */
    protected LinearLayout buttonLayout = null;
    /**
     * 提交配置的按鈕
     */
    protected TextView confirmButton = null;
    /**
     * 推薦號碼列表
     */
    Vector friendPhones = new Vector();
    /**
     * 底部導航
     */
    private LinearLayout bottomLayout;

    public CBlockRecommend(Context context) {
        super(context);
        m_strBlockTitle = "推荐好友";
    }

    public CBlockRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_strBlockTitle = "推荐好友";
    }
            
    /**
     * Each view is created only while its field is null, so repeated calls keep the existing
     * widgets and listeners; m_blockBack is updated on every call.
     */
    public final void initViews(CBlock back) {
        m_blockBack = back;
    	if (contentLayout == null) {
    		contentLayout = new LinearLayout(getContext());
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		contentLayout.setLayoutParams(lp);
    		contentLayout.setOrientation(LinearLayout.VERTICAL);
    	}
    	if (scrollView == null) {
    		scrollView = new ScrollView(getContext());
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		scrollView.setLayoutParams(lp);
    	}
    	if (tipView == null) {
    		tipView = new TextView(getContext());
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		tipView.setLayoutParams(lp);
    		tipView.setTextColor(Color.BLACK);
    	}
    	if ( phoneInput == null ) {
    		// The cast requires the block's context to be an Activity.
    		LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
            phoneInput = (EditText)inflater.inflate(R.layout.edt_input, null);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Input is capped at 11 characters.
            InputFilter f = new InputFilter.LengthFilter(11);
            InputFilter[] fa = new InputFilter[1];
            fa[0] = f;
            phoneInput.setFilters(fa);
    		phoneInput.setLayoutParams(lp);
			// The system soft keyboard is turned off for this field; the touch and text listeners
			// below are attached once, when the field is created.
			setNoSoftKeyBoard(phoneInput);
			phoneInput.setOnTouchListener(new RecommendTouchListener(this));
            phoneInput.addTextChangedListener(new RecommendTextWatcher(this));
    	}
    	if (noticeView == null) {
            noticeView = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            noticeView.setLayoutParams(lp);
            noticeView.setTextColor(Color.BLACK);
    	}
    	if ( confirmButton == null ) {
         	confirmButton = new TextView(getContext());
         	confirmButton.setText("确定");
         	confirmButton.setTextColor(Globals.colorWhite);
         	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         	confirmButton.setLayoutParams(lp);
         	confirmButton.setGravity(Gravity.CENTER);
         	confirmButton.setBackgroundResource(R.drawable.estock_btn_bg_orange);
         	confirmButton.setTextSize(17f);
         	confirmButton.setOnClickListener(new RecommendSubmitClick(this));
    	}    	
    	if ( buttonLayout == null ) {
         	buttonLayout = new LinearLayout(getContext());
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		buttonLayout.setLayoutParams(lp);
    		buttonLayout.setGravity(Gravity.CENTER);
    	}
    	if ( bottomLayout == null ) {
    		// Each child view is looked up and null-checked, so a layout without one of them
    		// simply skips it.
    		bottomLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cstock_recommenddown, null);
    		TextView rules_des = (TextView) bottomLayout.findViewById(R.id.recommend_rules_des);
    		if ( rules_des != null ) {
    			rules_des.setTextSize(Globals.fontSize);
    		}
    		TextView query_des = (TextView) bottomLayout.findViewById(R.id.recommend_query_des);
    		if ( query_des != null ) {
    			query_des.setTextSize(Globals.fontSize);
    		}
    		TextView rules = (TextView) bottomLayout.findViewById(R.id.recommend_rules);
    		if ( rules !=  null ) {
    			rules.setTextSize(17f);
    			rules.setOnClickListener(new RecommendMemoClick(this));
    		}
    		TextView query = (TextView) bottomLayout.findViewById(R.id.recommend_query);
    		if ( query != null ) {
    			query.setTextSize(17f);
    			query.setOnClickListener(new RecommendAwardClick(this));
    		}
    	}
    }

    /**
     * 恢复窗口时调用
     *
     * @param oldb
     * @return boolean
     */
    public boolean OnReSume( CBlock oldb )  {
        // Refuses (returns false) unless the old block is also a CBlockRecommend and the
        // superclass accepts the resume.
        if ((oldb instanceof CBlockRecommend)==false || super.OnReSume(oldb)==false) {
            return false;
        }
        // The widgets are rebuilt with the old block's back target, so back navigation returns to
        // the same place.
        initViews(oldb.m_blockBack);
        return true;
    }
    /**
     * 初始化子标题栏和内容视图
     */
    public void InitBlock()
    {
        // Order matters: the superclass setup runs first, then the subtitle bar, then
        // SetContentView assembles the widgets.
        super.InitBlock();
        SetSubTitleBar();
        SetContentView();
    }

    protected void InitTitleBar() {
    	// Without a title bar nothing is configured.
    	if (m_titBar == null)
    		return;
    	m_titBar.setLayout(R.layout.cstock_title);
   	    setTitleBarBg(m_titBar);
   	    setTitleMsgCount(m_titBar);
    }    
    /**
     * 重新设置title的内容
     */
    public void ReSetTitle() {
    	if ( m_TitleView != null )
    		m_TitleView.setText(getResources().getString(R.string.txt_recommend2friend));
    }
    /**
     * 显示输入框所用的软键盘
     */
    public void OnYmEditInputMethod(EditText text, int inputType, int editType) {
        // Any visible input box is hidden first. The box itself is created only once, then rebound
        // to the given field on every call.
        HideYmEditInput();
        if (m_ymEditBox == null) {
            m_ymEditBox = ymEditBox.create(getContext(), inputType, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In screen mode 1 the box only aligns to the bottom. In any other mode it also stays
            // left of the menu bar.
            if (CStock.config.getScreenMode() == 1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
                lp.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
            }
            m_ymEditBox.setLayoutParams(lp);
            m_ymEditBox.setOnKeyListener(new RecommendKeyListener(this));
            m_ymEditBox.setOnHideListener(new RecommendHideInputClick(this));
        }
        if (m_ymEditBox != null) {
            // Binding happens on every call, so the same box can serve whichever EditText asked
            // for it.
            m_ymEditBox.bindEditText(text, editType);
        }
        // The box is added to m_frame on every call.
        m_frame.addView(m_ymEditBox);
    }
    /**
     * 取數據的列表長度
     *
     */
    public int GetDataLength() {
        // The result is encryptedUserNameLength(), plus 4 for the int count written in WriteData, plus the
        // encrypted size of each phone. Example: two phones encrypting to 20 bytes each add 4 +
        // 40.
        int prefix = 0;
        // include the length of friend phone list, encrypted during the transmission
        for (int i=0; i<friendPhones.size(); i++) {
            prefix += Globals.encryptedLength((String) friendPhones.elementAt(i));
        }
        // The 4 covers the int count that WriteData writes between the user name and the phones.
        return Globals.encryptedUserNameLength() + 4 + prefix;
    }
    /**
     * 取得數據的類型
     */
    public short GetDataType() {
    	// 1903 is the request type until ReadData sets m_bSocketed, after which 0 is returned.
    	return (m_bSocketed ? (short)0 : (short)1903);
    }

    /**
     * @see CBlock#RequestData()
     */
    public void RequestData() {
    }
    /**
     * 寫入數據
     */
    public void WriteData(DataOutputStream d)
    {
        try {
			// The write order must match GetDataLength: the encrypted user name, an int count,
			// then each phone encrypted.
			Globals.writeEncryptedString(d, Globals.userName);
    		int n = friendPhones.size();
    		d.writeInt(n);
    		for (int index = 0; index<n; index++) {
				Globals.writeEncryptedString(d, (String)(friendPhones.elementAt(index)));
    		}
			// Set once the request body is written; ReadData clears it when a reply arrives.
			m_bDoLogin = true;
        }
        catch (Exception e) {}
    }   
    /**
     * 讀取回應數據
     */
    public boolean ReadData(DataInputStream d, SocketRequestThread socketRequestThread) {
        String errmsg = null;
    	try {
            m_bDoLogin = false;

            // A thread already marked finished is not parsed, so errmsg stays null and nothing is
            // posted.
            if ( !socketRequestThread.finished ) {
                // The leading int and the three ints after the message are read and discarded.
                // Each friend entry is a phone string, a skipped int and a result string.
                d.readInt();

                errmsg = Globals.readString(d);
                // Example: message "OK" with one entry for phone P and result R gives
                // "OK\n推荐结果:\n推荐P: R\r\n", which becomes "OK\n推荐结果:\n推荐P: R\n" once the carriage
                // return is stripped.
                errmsg += "\n推荐结果:\n";
                d.readInt();
                d.readInt();
                d.readInt();
                int lenfriend = d.readInt();
                for ( int i=0; i<lenfriend; i++ ) {
                    String phone = Globals.readString(d);
                    d.readInt();
                    String result = Globals.readString(d);
                    errmsg += "推荐"+phone+": "+result+"\r\n";
                }
    	        m_bSocketed = true;
    	        socketRequestThread.finished = true;
            }
    	}
    	catch (Exception e) {
            // Any read failure discards the partial report, so no dialog is posted and m_bSocketed
            // stays unchanged.
            errmsg = null;
        }
        if (errmsg != null) {
            // Stripping "\r" leaves each report line ending in a single "\n".
            errmsg = errmsg.replace("\r", "");
            m_handler.post(new RecommendErrorTask(this, errmsg));
        }
        return true;
    }

    /**
     * 切換佈局的重要方法
     */
    public void SetContentView() {
    	// The screen is rebuilt from scratch: the block, the scroll view and the content layout
    	// are all emptied before the widgets are added back.
    	this.removeAllViews();
    	this.setOrientation(LinearLayout.VERTICAL);
    	// Everything hinges on scrollView, so the screen stays empty if initViews has not run.
    	if ( this.scrollView != null ) {
   			this.scrollView.removeAllViews();
   			if ( this.contentLayout != null ) {
   				this.contentLayout.removeAllViews();
   			}
   			if ( this.tipView != null ) {
   				tipView.setTextSize(Globals.fontSize);
   				tipView.setText("请输入您想推荐好友的手机号码，按确定键推荐。");
   				// This relies on initViews having created contentLayout along with the other
   				// widgets.
   				this.contentLayout.addView(tipView);
   			}
    		if ( this.phoneInput != null ) {
    			this.phoneInput.addTextChangedListener(new RecommendInputWatcher(this));
    			// A phone number kept from earlier is restored into the field.
    			if(presetPhone != null){
    				this.phoneInput.setText(presetPhone);
    				this.phoneInput.requestFocus();
    			}
    			this.contentLayout.addView(this.phoneInput);
    		}
    		if ( this.noticeView != null ) {
    			noticeView.setTextSize(Globals.fontSize);
    			noticeView.setText("\n正确输入手机号码后，我们将发送一条短信至对方手机，推荐其使用示例证券软件。\n");
    			this.contentLayout.addView(this.noticeView);
    		}
    		if ( this.buttonLayout != null ) {
    			this.buttonLayout.removeAllViews();
    			if ( this.confirmButton != null ) {
    				this.buttonLayout.addView(this.confirmButton);
    			}
    			this.contentLayout.addView(this.buttonLayout);
    			// bottomLayout is added only inside this branch, below the button row.
    			this.contentLayout.addView(this.bottomLayout);
    		}
    		this.scrollView.addView(contentLayout);
    		this.addView(this.scrollView);
            // The title, back button, hidden menu bar and scroll bar, padding and background are
            // applied only when the scroll view exists.
            this.ReSetTitle();
            DialogHelper.setBackButton(this, R.string.txt_return);
            DialogHelper.hideMenuBar(this);
            DialogHelper.hideScroll(this);
            this.setPadding(10, 10, 10, 10);
            this.setBackgroundColor(getResources().getColor(R.color.system_bg));
    	}
    }

    /**
     * 設置自選Option操作的SubTitleBar
     */
    public boolean SetSubTitleBar()
    {
        CSubTitleBar subbar = (CSubTitleBar)this.getViewById(R.id.cstock_subtitle);
        // Returns false when the layout has no subtitle bar.
        if ( null == subbar ) {
            return false;
        }

        // The bar is cleared and then given the two titles "系统功能" and "推荐好友" before refresh is
        // called.
        subbar.clear();
        TextView button = createOneSubTitle("系统功能");
        button.setOnClickListener(new RecommendListClick(this));
        subbar.addTitle(button);
        TextView button2 = createOneSubTitle("推荐好友");
        button2.setOnClickListener(new RecommendFriendClick(this));
        subbar.addTitle(button2);
        subbar.setPadding(0, 1, 0, 1);
        subbar.refresh();
        return true;
    }

    /**
     * Bypasses the empty RequestData override and runs CBlock's own request.
     */
    public final void refreshData() {
    	super.RequestData();
    }

}
