/*
 * Shows how to retrieve a password, using one or two numbers sent by the server, and follows the
 * same request, reply and post cycle as the registration block. WriteData sends code 208. ReadData
 * builds infoMessage and phoneNumber, then posts a SearchPwdUpdateRunnable that refreshes the
 * text. The button routes through SearchPwdClickListener, which sends phoneNumber to
 * registerBySMS. Unlike the registration block, WriteData leaves m_bDoLogin untouched.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemSearchPWD extends CBlock{
	
	/**
	 * Package-private so SearchPwdClickListener can read it; it is null until a reply has been
	 * read.
	 */
	String phoneNumber;
	private TextView infoText;
	private TextView searchButton;
	private String infoMessage = "";
	public CBlockSystemSearchPWD(Context context) {
		super(context);
	}
	public CBlockSystemSearchPWD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int GetDataLength() {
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
			m_TitleView.setText(R.string.txt_searchpwd);
		}
	}

	@Override
	public boolean ReadData(DataInputStream inStream, SocketRequestThread socket) {
		
		String phoneString = "";
		String zixunString = "";
		
		// Preset to the prefix text, so a read that fails before any branch runs still leaves that
		// text on screen.
		infoMessage = getResources().getString(R.string.estock_system_searchpwd_text1);
		try {
			inStream.readInt();
			phoneString = Globals.readString(inStream);
			zixunString = Globals.readString(inStream);
			phoneNumber = phoneString;
			// For example, "X" and "Y" give text1 + "X" + word_huo + "Y" + text2. Equal numbers,
			// or a single present number, show one number, and two empty strings clear the
			// message.
			if(phoneString.length()!= 0 && zixunString.length()!=0){
				if(phoneString.equals(zixunString)){
					infoMessage = getResources().getString(R.string.estock_system_searchpwd_text1) + phoneString 
								+getResources().getString(R.string.estock_system_searchpwd_text2 );
				}else{
					infoMessage = getResources().getString(R.string.estock_system_searchpwd_text1) + phoneString 
					+getResources().getString(R.string.word_huo ) +zixunString+ 
					getResources().getString(R.string.estock_system_searchpwd_text2 );
				}
			}else if(phoneString.length()!=0){
				infoMessage = getResources().getString(R.string.estock_system_searchpwd_text1) + phoneString 
					+getResources().getString(R.string.estock_system_searchpwd_text2 );
			}else if(zixunString.length()!=0){
				infoMessage = getResources().getString(R.string.estock_system_searchpwd_text1) + zixunString 
					+getResources().getString(R.string.estock_system_searchpwd_text2 );
			}else{
				infoMessage = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		m_bDoLogin = false;
		m_bSocketed = true;
		socket.finished = true;
		
		m_handler.post(new SearchPwdUpdateRunnable(this));
		return true;
	}

	@Override
	public void SetContentView() {
		if(infoText == null){
			infoText = (TextView)getViewById(R.id.system_searchpwd_text);
		}
		if(searchButton == null){
			searchButton = (TextView)getViewById(R.id.system_searchpwd_btn);
			// Uses a separate listener object because this class does not implement
			// OnClickListener itself.
			searchButton.setOnClickListener(new SearchPwdClickListener(this));
		}
		
		infoText.setText(infoMessage);
		
	}

	@Override
	public void WriteData(DataOutputStream outStream) {
		try {
			// Sends two ints, matching the eight bytes that GetDataLength reports.
			outStream.writeInt(208);
			outStream.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
