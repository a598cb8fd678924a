/*
 * Shows a registration screen whose text is built from one or two phone numbers sent by the
 * server. WriteData sends the request and raises m_bDoLogin. ReadData parses the reply into
 * regMessage and smsNumber, marks the request finished, and posts a RegUpdateRunnable. That
 * runnable calls SetContentView to put the text on screen. Tapping the register button passes
 * smsNumber to registerBySMS, and the phone icon calls servicePhone.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemReg extends CBlock implements View.OnClickListener{

	private TextView regTextView; 
	private ImageView phoneCallIcon;
	private TextView regButton;
	
	/**
	 * Starts empty, so the SetContentView call inside InitBlock shows blank text until a reply has
	 * been parsed.
	 */
	private String regMessage = "";
	
	/**
	 * Holds the first number from the reply even when it is empty, so a tap before any reply
	 * passes null.
	 */
	private String smsNumber;
	
	private String servicePhone = "95523";
	public CBlockSystemReg(Context context) {
		super(context);
	}
	public CBlockSystemReg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public int GetDataLength() {
		// Eight bytes is the size of the two ints written by WriteData.
		return 8;
	}

	@Override
	public short GetDataType() {
		return 3301;
	}

	@Override
	public short GetIOType() {
		return 2;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetContentView();
		
		m_bJustIO = true;
		
		ReSetTitle();
		DialogHelper.setBackButton(this, R.string.txt_system);
		DialogHelper.hideMenuBar(this);
		DialogHelper.hideScroll(this);
	}
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
		}
	}


	@Override
	public void ReSetTitle() {
		if (m_TitleView != null) {
			m_TitleView.setText(R.string.txt_freereg);
		}
	}

	@Override
	public boolean ReadData(DataInputStream inStream, SocketRequestThread socket) {
		String mobile = "";
		String altNumber = "";
		try {
			// Skips a leading int in the reply; its value is never used.
			inStream.readInt();
			mobile = Globals.readString(inStream);
			altNumber = Globals.readString(inStream);
			smsNumber = mobile;
			// For example, mobile "A" and altNumber "B" give system_reg1 + "A或B" + system_reg2.
			// When the two numbers are equal, or only one is present, a single number is shown.
			// When both are empty, the message is cleared.
			if(mobile.length()!= 0 && altNumber.length()!=0){
				if(mobile.equals(altNumber)){
					regMessage = getResources().getString(R.string.system_reg1) + mobile + getResources().getString(R.string.system_reg2);
				}else{
					regMessage = getResources().getString(R.string.system_reg1) + mobile + "或" + altNumber + getResources().getString(R.string.system_reg2);
				}
			}else if(mobile.length()!=0){
				regMessage = getResources().getString(R.string.system_reg1) + mobile + getResources().getString(R.string.system_reg2);
			}else if(altNumber.length()!=0){
				regMessage = getResources().getString(R.string.system_reg1) + altNumber + getResources().getString(R.string.system_reg2);
			}else{
				regMessage = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_bDoLogin = false;
		m_bSocketed = true;
		socket.finished = true;
		
		// The view update and the progress-dialog dismissal are handed to m_handler instead of
		// touching views from here.
		m_handler.post(new RegUpdateRunnable(this));
		return true;
	}
	
	@Override
	public void SetContentView() {
		// Each view is looked up and given its listener once; later calls only refresh the text
		// from regMessage.
		if (regButton == null) {
			regButton = (TextView) getViewById(R.id.system_reg_reg);
			regButton.setOnClickListener(this);
		}
		if (phoneCallIcon == null) {
			phoneCallIcon = (ImageView)getViewById(R.id.cstock_system_reg_phonecall);
			phoneCallIcon.setOnClickListener(this);
		}
		if(regTextView == null){
			regTextView = (TextView)getViewById(R.id.system_reg_text);
		}

		regTextView.setText(regMessage);
		
	}

	@Override
	public void WriteData(DataOutputStream outStream) {
		try {
			outStream.writeInt(207);
			outStream.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays raised until ReadData clears it when the reply arrives.
		m_bDoLogin=true;
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(regButton)){
			registerBySMS(smsNumber);
		}else if(v.equals(phoneCallIcon)){
			CallPhoneNum(servicePhone);
		}
		
	}

	

}
