/*
 * Drives a recharge-card form inside a paged ScrollLayout: an optional mode-select page, the card
 * form, and a result page added later. SetContentView builds the pager once. submitRecharge checks
 * the card fields, clears m_bSocketed and calls RequestData, so GetDataType returns 1205 while
 * GetDataLength and WriteData size and serialize the request. ReadData parses the reply and posts
 * tasks that show the result and close the progress dialog. OnReSume copies field text from a
 * previous instance so that setupRechargeView can restore it.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.ctrl.ScrollLayout;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockSystemRecharge extends CBlock {
	EditText cardNumEdit;	//充值卡卡号 
	EditText cardPwdEdit;	//充值卡密码 
	private EditText emrxtNumEdit;	//在线账号
	private EditText emrxtPwdEdit;	//在线密码
	private TextView submitButton;
	private TextView instructionsLink;
	private TextView  accountText;
	/**
	 * Chooses which buyer sections hideBuyerSections and showResult hide; SetContentView sets it
	 * false on the restricted path.
	 */
	boolean isPcLayout;
	private TextView errorText;
	ScrollLayout pager;
	LinearLayout cardFillerLayout;
	/**
	 * These texts are copied by OnReSume from an earlier instance and written back by
	 * setupRechargeView; null or empty values are not restored.
	 */
	private String savedCardNum;
	private String savedCardPwd;
	private String savedEmrxtNum;
	private String savedEmrxtPwd;
	private String savedError;
	public CBlockSystemRecharge(Context context) {
		super(context);
	}
	
	public CBlockSystemRecharge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int GetDataLength() {
		int dataLength = Globals.encryptedLength(Globals.userName);
		if (this.cardNumEdit.getText() != null) {
			dataLength += Globals.byteLength(this.cardNumEdit.getText().toString());
		}
		else {
			dataLength += Globals.byteLength("");
		}
		if (this.cardPwdEdit.getText() != null) {
			dataLength += Globals.byteLength(this.cardPwdEdit.getText().toString());
		}
		else {
			dataLength += Globals.byteLength("");
		}
		dataLength += 4;
		if (this.emrxtNumEdit.getText() != null) {
			dataLength += Globals.byteLength(this.emrxtNumEdit.getText().toString());
		}
		else {
			dataLength += Globals.byteLength("");
		}
		if (this.emrxtPwdEdit.getText() != null) {
			dataLength += Globals.byteLength(this.emrxtPwdEdit.getText().toString());
		}
		else {
			dataLength += Globals.byteLength("");
		}
		return dataLength;
	}

	@Override
	public short GetDataType() {
		// Returns 1205 only while m_bSocketed is false, which submitRecharge sets just before
		// RequestData; SetContentView and a completed ReadData set it true again, after which this
		// returns 0.
		if (this.m_bSocketed) {
			return 0;
		}
		return 1205;
	}

	@Override
	public short GetIOType() {
		return 0;
	}
	
	/**
	 * Inflates without a parent and applies fill-parent LinearLayout params so the view fills one
	 * pager page.
	 */
	private View inflatePage(int id)
	{
		ViewGroup layout =(ViewGroup) ((Activity) getContext()).getLayoutInflater().inflate(id, null);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		return layout;
	}
	@Override
	protected void HideYmEditInput() {
		super.HideYmEditInput();
		if (cardFillerLayout != null)
		{
			cardFillerLayout.getLayoutParams().height = 0;
			cardFillerLayout.requestLayout();
		}
	}
	@Override
	public void InitBlock() {
		super.InitBlock();
		SetContentView();
	}
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
		}
	}
	@Override
	public boolean OnReSume(CBlock cBlock) {
		// Accepts only another CBlockSystemRecharge whose super.OnReSume succeeds. Texts are
		// copied only when all five views exist; otherwise the earlier saved values are kept.
		if (cBlock instanceof CBlockSystemRecharge && super.OnReSume(cBlock)) {
			CBlockSystemRecharge block = (CBlockSystemRecharge)cBlock;
			if (block.cardNumEdit != null && block.cardPwdEdit != null && block.emrxtNumEdit != null
					&& block.emrxtPwdEdit != null && block.errorText != null) {
				savedCardNum = block.cardNumEdit.getText().toString();
				savedCardPwd = block.cardPwdEdit.getText().toString();
				savedEmrxtNum = block.emrxtNumEdit.getText().toString();
				savedEmrxtPwd = block.emrxtPwdEdit.getText().toString();
				savedError = block.errorText.getText().toString();
			}
			
			return true;
		}
		return false;
	}
    @Override
    public void OnYmEditInputMethod(EditText ymEdit, int type, int maxLen)
    {
    	this.HideYmEditInput();
    	if(this.m_ymEditBox == null)
    	{
    		this.m_ymEditBox = ymEditBox.create(getContext(), type, false);
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.FILL_PARENT,
    				RelativeLayout.LayoutParams.WRAP_CONTENT);
    		if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
    		{
    			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
    		}
    		else
    		{
	    		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
	    		params.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
    		}
    		this.m_ymEditBox.setLayoutParams(params);
    		this.m_ymEditBox.setOnKeyListener(new RechargeKeyListener(this));
    		this.m_ymEditBox.setOnHideListener(new RechargeHideInputListener(this));
    	}
    	if(this.m_ymEditBox != null)
    		m_ymEditBox.bindEditText(ymEdit,maxLen);
    	this.m_frame =(ViewGroup) getViewById(R.id.frame);
    	this.m_frame.addView(this.m_ymEditBox);
    }

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread rThread) {
		try {
			String reason = null;
			int result;
			// m_bDoLogin is cleared here to pair with WriteData setting it. The int result and
			// string reason are read only if the thread is not already finished, and result 0 is
			// passed as success. Exceptions also mark the thread finished. In every case the
			// dismiss task is posted and true is returned.
			m_bDoLogin = false;
			if (!rThread.finished) {
				result = in.readInt();
				reason = Globals.readString(in);
				this.m_handler.post(new RechargeResultTask(this, (result == 0)?true:false, reason));
				m_bSocketed = true;
				rThread.finished = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rThread.finished = true;
		}
		this.m_handler.post(new RechargeProgressDismissTask(this));
		return true;
	}

	@Override
	public void SetContentView() {
		// Built once per instance. Non-restricted builds start on the select page with phone and
		// pc buttons; restricted ones go straight to the form with the pc buyer content hidden.
		// m_bSocketed is set true on each call, so GetDataType reports 0 until a submit.
		if (pager == null) {
			pager = new ScrollLayout(getContext());
			pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			addView(pager);
			if (Globals.isNotRestricted()) {
				pager.addView(this.inflatePage(R.layout.cstock_system_recharge_select));
				setClickListener(R.id.system_recharge_select_phone, phoneSelectListener(false));
				setClickListener(R.id.system_recharge_select_pc, phoneSelectListener(true));
				// The refresh task gets a snapshot of the layout choice taken now: true on the
				// select path, false otherwise.
				m_handler.post(makeUpdateRunnable(true));
			}
			else {
				isPcLayout = false;
				this.setupRechargeView();
				m_handler.post(this.makeUpdateRunnable(false));
				this.hideBuyerSections();
			}
		}
		m_bSocketed = true;
		pager.refreshScreen();
	}
	
	private Runnable makeUpdateRunnable(boolean isPcLayoutSnapshot) {
		return new RechargeRefreshTask(this, isPcLayoutSnapshot);
	}
	/**
	 * browser is true for the pc button and false for the phone button.
	 */
	private View.OnClickListener phoneSelectListener(boolean browser) {
		return new RechargeModeClickListener(this, browser);
	}
	
	final void setClickListener(int id, View.OnClickListener listener) {
		this.getViewById(id).setOnClickListener(listener);
	}
	
	final View.OnClickListener gotoMainListener() {
		return new HomePageClickListener(this);
	}
	
    private View.OnTouchListener cardTouchListener(final EditText editText) {
    	return new RechargeInputTouchListener(this, editText);
    }
    private View.OnTouchListener newFieldTouchListener(final EditText editText) {
    	return new RechargeAmountTouchListener(this, editText);
    }
    final void setupRechargeView() {
    	// Adds the form as the next pager page, and every view lookup below depends on this
    	// inflation. All four fields suppress the soft keyboard; card fields and account fields
    	// get different touch listeners. Saved texts are written back only when non-empty.
    	pager.addView(this.inflatePage(R.layout.cstock_system_recharging));
    	
		instructionsLink = (TextView)this.getViewById(R.id.system_recharge_rechargeinsturctions);
		if (instructionsLink != null) {
			instructionsLink.setText(Html.fromHtml("<u>年卡充值说明</u>"));
			instructionsLink.setOnClickListener(new RechargeMemoClickListener(this));
		}
		accountText = (TextView)getViewById(R.id.system_recharge_phone);
		if (accountText != null) {
			accountText.setText("您的充值账号为:" +  Globals.userName);
		}
		
		this.cardNumEdit = (EditText)getViewById(R.id.system_recharge_cardnum);
		if (this.cardNumEdit != null) {
			this.setNoSoftKeyBoard(this.cardNumEdit);
			this.cardNumEdit.setOnTouchListener(this.cardTouchListener(this.cardNumEdit));
		}
		if (savedCardNum != null && savedCardNum.length() > 0) {
			this.cardNumEdit.setText(savedCardNum);
		}
		this.cardPwdEdit = (EditText)getViewById(R.id.system_recharge_cardpwd); 
		if (this.cardPwdEdit != null) {
			this.setNoSoftKeyBoard(this.cardPwdEdit);
			this.cardPwdEdit.setOnTouchListener(this.cardTouchListener(this.cardPwdEdit));
		}
		if (savedCardPwd != null && savedCardPwd.length() > 0) {
			this.cardPwdEdit.setText(savedCardPwd);
		}
		this.emrxtNumEdit = (EditText)getViewById(R.id.system_recharge_emrxtnum);
		if (this.emrxtNumEdit != null) {
			this.setNoSoftKeyBoard(this.emrxtNumEdit);
			this.emrxtNumEdit.setOnTouchListener(this.newFieldTouchListener(this.emrxtNumEdit));
		}
		if (savedEmrxtNum != null && savedEmrxtNum.length() > 0) {
			this.emrxtNumEdit.setText(savedEmrxtNum);
		}
		this.emrxtPwdEdit = (EditText)getViewById(R.id.system_recharge_emrxtpwd); 
		if (this.emrxtPwdEdit != null) {
			this.setNoSoftKeyBoard(this.emrxtPwdEdit);
			this.emrxtPwdEdit.setOnTouchListener(this.newFieldTouchListener(this.emrxtPwdEdit));
		}
		if (savedEmrxtPwd != null && savedEmrxtPwd.length() > 0) {
			this.emrxtPwdEdit.setText(savedEmrxtPwd);
		}
		// errorText is looked up only if not already held.
		if (errorText == null) {
			errorText = (TextView)getViewById(R.id.system_recharge_error);
		}
		if (savedError != null && savedError.length() > 0) {
			errorText.setText(savedError);
		}
		cardFillerLayout = (LinearLayout)getViewById(R.id.system_recharge_cardfiller);
		
		submitButton = (TextView)getViewById(R.id.system_recharge_rechargebtn);
		submitButton.setOnClickListener(new RechargeResetClickListener(this));
	}

	void showResult(String message) {
		// When unrestricted, on the phone layout, with a card number under 7 characters, the
		// main-version content and phone buyer navigator are hidden. Otherwise one buyer navigator
		// and both decision-version views are hidden. The pager then scrolls forward, so
		// addResultPage must already have added the result page after the form.
		if (Globals.isNotRestricted() && !isPcLayout && cardNumEdit.getText().length() < 7) {
			this.getViewById(R.id.system_recharge_result_mianversioncontent).setVisibility(View.GONE);
			this.getViewById(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.GONE);
		}
		else {
			if (Globals.isNotRestricted()) {
				this.getViewById(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.GONE);
			}
			else {
				this.getViewById(R.id.system_recharge_rseult_pcbuyernavigator).setVisibility(View.GONE);
			}
			this.getViewById(R.id.system_recharge_result_decisionversion_text).setVisibility(View.GONE);
			this.getViewById(R.id.system_recharge_result_decisionversioncontent).setVisibility(View.GONE);
		}
		((TextView)this.getViewById(R.id.system_recharge_result_resulttxt)).setText(message);
		pager.scrollToNextScreen();
	}

	final void hideBuyerSections() {
		// On the pc layout this hides the separator and phone navigator. On the phone layout it
		// hides the pc content and, depending on restriction, the phone or pc navigator;
		// resetSections makes all of these visible again.
		if (isPcLayout) {
			this.getViewById(R.id.system_recharge_separator).setVisibility(View.GONE);
			this.getViewById(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(View.GONE);
		}
		else {
			this.getViewById(R.id.system_recharge_pcbuyercontent).setVisibility(View.GONE);
			if (Globals.isNotRestricted()) {
				this.getViewById(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(View.GONE);
			}
			else {
				this.getViewById(R.id.system_recharge_pcbuyercontent_navigator).setVisibility(View.GONE);
			}
		}
	}

	void addResultPage() {
		pager.addView(this.inflatePage(R.layout.cstock_system_recharge_result));
		setClickListener(R.id.system_recharge_result_continue, new RechargeClickListener(this));
		setClickListener(R.id.system_recharge_result_gotomain_1, gotoMainListener());
		setClickListener(R.id.system_recharge_result_gotomain_2, gotoMainListener());
	}

	void submitRecharge() {
		// An empty card number is rejected before the password is checked, and the account fields
		// are not checked. Null text skips the check and lets the submit proceed.
		if (this.cardNumEdit.getText() != null && this.cardNumEdit.getText().toString().length() <= 0) {
			ShowAlert("软件缴费", "卡号输入错误, 请重新输入!", "确定");
		}
		else if (this.cardPwdEdit.getText() != null && this.cardPwdEdit.getText().toString().length() <= 0) {
			ShowAlert("软件缴费", "密码输入错误, 请重新输入!", "确定");
		}
		else {
			this.m_bSocketed = false;
			RequestData();
		}
	}

	void resetSections() {
		this.getViewById(R.id.system_recharge_separator).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_pcbuyercontent).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_pcbuyercontent_navigator).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_result_mianversioncontent).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_rseult_pcbuyernavigator).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_result_decisionversion_text).setVisibility(View.VISIBLE);
		this.getViewById(R.id.system_recharge_result_decisionversioncontent).setVisibility(View.VISIBLE);
	}

	View switchToMemo() {
		return SwitchBlock(R.layout.cstock_memo, R.id.c_block);
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try
		{
			// Field order here is the wire format and must match GetDataLength; the mode integer
			// is always 1. Exceptions are swallowed, and m_bDoLogin is set only when every write
			// succeeds.
			Globals.writeEncryptedString(out,Globals.userName);
			if (this.cardNumEdit.getText() != null)
			{
				Globals.writeString(out,this.cardNumEdit.getText().toString());
			}
			else
			{
				Globals.writeString(out,"");
			}
			if (this.cardPwdEdit.getText() != null)
			{
				Globals.writeString(out,this.cardPwdEdit.getText().toString());
			}
			else
			{
				Globals.writeString(out,"");
			}
			//充值方式
			out.writeInt(1);
			if (this.emrxtNumEdit.getText() != null)
			{
				Globals.writeString(out,this.emrxtNumEdit.getText().toString());
			}
			else
			{
				Globals.writeString(out,"");
			}
			if (this.emrxtPwdEdit.getText() != null)
			{
				Globals.writeString(out,this.emrxtPwdEdit.getText().toString());
			}
			else
			{
				Globals.writeString(out,"");
			}
			this.m_bDoLogin = true;
		}
		catch(Exception e)
		{}
	}
}
