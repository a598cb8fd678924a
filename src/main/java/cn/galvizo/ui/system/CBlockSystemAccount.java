/*
 * Account page that inflates its layout once, wires its rows to click handlers and exchanges one
 * request of data type 1301 with the server. RequestData picks a request code only while
 * Globals.pendingLogin is null. GetDataLength and WriteData both branch on that code to size and
 * write the body. ReadData turns the reply text into Globals.pendingLogin through parseNotice and
 * posts an AccountRefreshTask. styleNotice colours that text into the maturity view, and the row
 * clicks switch blocks, show the login dialog, place a call or open a memo.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemAccount extends CBlock implements View.OnClickListener{

	/**
	 * Number that CallPhoneNum dials when the phone icon is tapped.
	 */
	private String servicePhoneNum="55555";
	
	private TextView changePwdView;
	private TextView loginView;
	private ImageView phoneCallView;
	private TextView regView;
	private TextView searchPwdView;
	private TextView maturityView;
	private TextView onlineChargeView;
	/**
	 * Request code: 0 until RequestData sets 601 (dataStatus is zero) or 600 (otherwise);
	 * GetDataLength and WriteData must agree on it.
	 */
	private int requestType=0;
	
	private TextView loginLabel;
	
	public CBlockSystemAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockSystemAccount(Context context) {
		super(context);
	}

	// Joins lines 2 and 1 of the server text; yields null unless the text mentions "决策版"
	private static String parseNotice(String str){
		// Any exception is swallowed and null comes back, for example null input or a reply with
		// fewer than three "\r"-separated parts; "a\rb\rc" joins to "c\nb".
		String msg = null;
		try{
			String[] texts = str.split("\r");
			String text = texts[2].trim() + "\n" + texts[1].trim();	
			if(text.contains("决策版")){
				// Strips the deadline label phrases and the fixed renewal-contact sentence,
				// including its trailing newline.
				msg = text.replace("截止日期", "").replace("截止日为", "").replace("如想延长使用期请拨打：400-000-0000\n", "");
			}
			// When msg is still null here, contains throws and the catch leaves the result null.
			if(msg.contains("决策版")&&!msg.contains("主力版")){
				msg.toString().trim();
			}
		}catch(Exception e){
		}
		return msg;
	}
	
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
		}
	}
	
	
	@Override
	public int GetDataLength() {
		int ret=0;
		if(requestType==600){
			if(Globals.dataStatus>0){
				// Only for code 600 with a positive dataStatus is the encrypted user name counted,
				// matching what WriteData sends; a nonpositive status sends the 4-byte code alone.
				ret=4+Globals.encryptedUserNameLength();
			}else{
				ret=4;
			}
		}else{
			ret=4+Globals.encryptedLength(Globals.lastUser);
		}
		return ret;
	}

	@Override
	public short GetDataType() {
		return 1301;
	}

	@Override
	public short GetIOType() {
		return (short) (Globals.isPortrait ? 0 : 0);
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		
		// The child-count check keeps a second InitBlock from adding another ScrollView and
		// rebinding the rows.
		if(getChildCount()==0){
			LayoutInflater factory = ((Activity)getContext()).getLayoutInflater();
			ScrollView view = (ScrollView) factory.inflate(R.layout.cstock_system_account, null);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT );
			view.setLayoutParams(params);
			addView(view);
			
			SetContentView();
		}
		
		this.m_bJustIO = true;
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread socketRequestThread) {
		try {
			// Two leading ints of the reply are read and discarded before the notice string.
			in.readInt();
			in.readInt();
			String s = Globals.readString(in);
			// A null result here leaves pendingLogin empty, so the next RequestData asks the
			// server again.
			Globals.pendingLogin = parseNotice(s);
			
			m_bDoLogin = false;
			socketRequestThread.finished = true;
			m_bSocketed = true;
			if(m_progress!=null && m_progress.isShowing()){
				m_progress.dismiss();
			}
		} catch (IOException e) {
			e.printStackTrace();
			socketRequestThread.finished = true;
			if(m_progress!=null && m_progress.isShowing()){
				m_progress.dismiss();
			}
		}
		
		// The refresh is posted after both a good read and an IOException, and the method reports
		// true either way.
		m_handler.post(new AccountRefreshTask(this));
		
		return true;		
	}
	
	@Override
	public void RequestData() {
		// Once a notice is cached, no request is sent at all.
		if(Globals.pendingLogin==null){
			if(Globals.dataStatus==0){
				requestType=601;
			}else if(Globals.dataStatus!=0 || Globals.pendingAction<0){
				requestType=600;
			}
			super.RequestData();
		}
	}
	
	@Override
	public void SetContentView() {
		changePwdView = (TextView)getViewById(R.id.system_account_changepwd);
		changePwdView.setOnClickListener(this);
		
		loginView = (TextView)getViewById(R.id.system_account_login);
		loginLabel = (TextView)getViewById(R.id.textView1);
		// With a nonzero dataStatus, except on product 634, the login row is relabelled as a
		// logout row.
		if(Globals.dataStatus!=0 && Globals.productCode!=634)
		{
			loginLabel.setText("注销/注册");
			loginView.setText("注       销");
		}
		loginView.setOnClickListener(this);
		
		phoneCallView = (ImageView)getViewById(R.id.system_account_phonecall);
		phoneCallView.setOnClickListener(this);
		
		
		regView = (TextView)getViewById(R.id.system_account_reg);
		regView.setOnClickListener(this);
		
		searchPwdView = (TextView)getViewById(R.id.system_account_searchpwd);
		searchPwdView.setOnClickListener(this);
		
		maturityView = (TextView)getViewById(R.id.system_account_search_maturity);
		
		onlineChargeView = (TextView)getViewById(R.id.system_account_onLineYQ);
		// On special devices the out-of-date row is hidden and the charge view gets no listener.
		if(Globals.isSpecialDevice())
		{
			LinearLayout l = (LinearLayout)getViewById(R.id.system_account__outDate);
			l.setVisibility(View.GONE);	
		}else {
			onlineChargeView.setOnClickListener(this);
		}
		
		// Runs after the view lookups because it writes into maturityView.
		styleNotice();
	}

	/**
	 * Colours a two-line notice: black up to the first line's "：", black on the second line up to
	 * its "：", orange after that second colon. The first line's value turns orange only when both
	 * edition markers appear. Each line needs a "：" and the text needs a "\n", or the span indexes
	 * are invalid. For "A：x\nB：y" the spans are black [0,1) and [4,5) and orange [6,7).
	 */
	final void styleNotice(){
		if(Globals.pendingLogin!=null){
			SpannableStringBuilder styledTxt = new SpannableStringBuilder(Globals.pendingLogin);
			ForegroundColorSpan foreColorSpan;
			foreColorSpan = new ForegroundColorSpan(0xFF000000);
			styledTxt.setSpan(foreColorSpan, 0, Globals.pendingLogin.indexOf("："), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			foreColorSpan = new ForegroundColorSpan(0xFF000000);
			styledTxt.setSpan(foreColorSpan, Globals.pendingLogin.indexOf("\n")+1, Globals.pendingLogin.indexOf("：", Globals.pendingLogin.indexOf("\n")+1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
			if(Globals.pendingLogin.contains("主力版") && Globals.pendingLogin.contains("决策版")) {
				foreColorSpan = new ForegroundColorSpan(0xFFFC700A);
				styledTxt.setSpan(foreColorSpan, Globals.pendingLogin.indexOf("：")+1, Globals.pendingLogin.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			foreColorSpan = new ForegroundColorSpan(0xFFFC700A);
			styledTxt.setSpan(foreColorSpan, Globals.pendingLogin.indexOf("：", Globals.pendingLogin.indexOf("\n")+1)+1, Globals.pendingLogin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			maturityView.setText(styledTxt);
		}
	}
	
	@Override
	public void WriteData(DataOutputStream out) {
		try {
			// The code goes first; 600 with a positive dataStatus adds the encrypted userName, 601
			// adds the encrypted lastUser.
			out.writeInt(requestType);
			
			if(requestType==600){
				if(Globals.dataStatus>0){
					Globals.writeEncryptedString(out, Globals.userName);
				}
			}else if(requestType==601){
				Globals.writeEncryptedString(out, Globals.lastUser);
			}
			// ReadData clears this flag again once the reply has been read.
			m_bDoLogin = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(changePwdView)){
			CBlockChangePwd block = (CBlockChangePwd)SwitchBlock(R.layout.cstock_changpwd, R.id.c_block);
			// Back from the pushed block returns to the frame manager's back block.
			block.m_blockBack = StockFrameManager.Analytics.backBlock;
			AddBlock(block);
			
		}else if(v.equals(loginView)){
			// Except on product 634, the stored name and token are cleared and autoLoad is set
			// before the login dialog opens.
			if(Globals.productCode != 634)
			{
				Globals.userName = "";
				Globals.userToken = "";
				Globals.autoLoad = true;
			}
			DialogHelper.showLogin(this,R.string.login_notice_title_welcome,R.string.login_notice_text,R.layout.cstock_login_frame_a,1);
		}else if(v.equals(phoneCallView)){
			CallPhoneNum(servicePhoneNum);
		}else if(v.equals(regView)){
			// The memo is created here but not added as a view; RequestData fires with module 207
			// and this block as its parent.
			CBlockMemo blockMemo = new CBlockMemo(getContext());
			blockMemo.requestLayout();
			blockMemo.setMemoParams(this, 207, 0, "");
			blockMemo.RequestData();
		}else if(v.equals(searchPwdView)){
			CBlockSystemSearchPWD block = (CBlockSystemSearchPWD)SwitchBlock(R.layout.cstock_system_searchpwd, R.id.c_block);
			block.m_blockBack = StockFrameManager.Analytics.backBlock;
			AddBlock(block);
		}else if (v.equals(onlineChargeView))
		{
			// The charge page opens only when checkLogined succeeds.
			if(checkLogined())
			{
				CBlockOnlineCharge block = (CBlockOnlineCharge)SwitchBlock(R.layout.cstock_online_charge, R.id.c_block);
				block.m_blockBack = StockFrameManager.Analytics.backBlock;
				AddBlock(block);
			}
		}
	}
}
