/*
 * Builds and drives a login screen block with a phone-number field capped at 11 characters, a
 * password field capped at 6, login and register buttons, a remember-password box, notices, a
 * hotline icon and a forgot-password link, each wired to its own listener object. SetContentView
 * inflates the layout chosen by layoutResId and fills the fields from carried-over text, initial
 * values or Globals. OnReSume copies text, focus and configuration from a previous CBlockLogin so
 * a rebuilt view looks the same. The setters must run before SetContentView or ReSetTitle, because
 * those methods read the fields the setters write. InitBlock builds the view first and then checks
 * the username to pick an error message or post a guest login.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

public class CBlockLogin extends CBlock {

	protected TextView headerView = null;
	protected EditText usernameEdit = null;
	protected EditText passwordEdit = null;
	protected TextView loginButton = null;
	protected TextView freeRegButton = null;
	protected String errorMessage = null;

	protected String savedUsername = "";
	protected String savedPassword = "";
	protected boolean usernameFocused = false;
	protected boolean passwordFocused = false;

	/**
	 * When non-null, these take the place of Globals.userName and Globals.userToken as the initial
	 * values used in SetContentView.
	 */
	String initialUsername = null;
	String initialPassword = null;
	/**
	 * A value of -1 means no notice resource was set, and SetContentView then leaves that notice
	 * view as inflated.
	 */
	private int notice1ResId = -1;
	private int notice2ResId = -1;
	private int layoutResId = R.layout.cstock_login_frame_a;
	private int titleResId = R.string.login_notice_title_welcome;
	/**
	 * ReSetTitle adds a back button labelled with the system string for 1 and the return string
	 * for 3; any other value adds none.
	 */
	private int titleType;

	private String noticeText;
	private LinearLayout loginFrame;
	private TextView firstNoticeView;
	private TextView secondNoticeView;
	CheckBox rememberPwdBox;
	private ImageView hotlineIcon;
	protected String hotlineNumber;
	private TextView forgetPwdView;

	public CBlockLogin(Context context) {
		super(context);
	}

	public CBlockLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The saved text is written first and a non-empty initial value then overwrites it, so saved
	 * "138" with initial "" shows "138", while a non-empty initial always shows. If both are null
	 * or empty, the field keeps its layout text, and a null field is left alone.
	 */
	private static void fillField(EditText field, String saved, String initial) {
        //fill something in the input field; a non-empty initial value wins over the saved one
        if (field != null) {
            if (saved != null && saved.length() > 0) {
                field.setText(saved);
            }
            if (initial != null && initial.length() > 0) {
                field.setText(initial);
            }
        }
    }


	@Override
	public void BeforeDelete() {
		super.BeforeDelete();

	}

	@Override
	public short GetDataType() {
		return Globals.colorUp;
	}

	@Override
	public void InitBlock() {
		
		super.InitBlock();
		// SetContentView must run before the checks below because it is what assigns usernameEdit.
		SetContentView();
		
		// A username of 1 to 10 characters gets the hint to enter an 11-digit phone number; an
		// empty field or a full 11 characters falls through to the global-status check.
		if (usernameEdit.getText().length() < 11 && usernameEdit.getText().length() > 0) {
			// 不足11位，
			errorMessage = "请输入正确的11位手机号码";
		}else if(usernameEdit.getText().length() < 6 && usernameEdit.getText().length() > 0)
		{
			errorMessage = "请输入正确的11位手机号码";
		}else if (Globals.dataStatus != 0 || Globals.flagOn) {
			errorMessage = "历史版本用户如果您已获取手机赢家理财的密码，请填写手机号及密码登陆，现有版本无需填写，请点击登录直接使用软件。";
			if (m_handler != null) {
				m_handler.post(new LoginGuestRunnable(this));
			}
		}
		
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
			setTitleMsgCount(m_titBar);
		}
	}

	@Override
	public boolean OnReSume(CBlock from) {
		// A resume is only accepted from another CBlockLogin; anything else, or a refusal from the
		// superclass, returns false before any state is copied.
		if (!(from instanceof CBlockLogin)) {
			return false;
		}

		if (!super.OnReSume(from)) {
			return false;
		}
		
		m_strBlockTitle = ((CBlockLogin)from).m_strBlockTitle;

		// savedUsername takes the live text the user typed, not the initial value, and the focus
		// flag records which field held the cursor.
		if (((CBlockLogin)from).usernameEdit != null) {
			initialUsername = ((CBlockLogin)from).initialUsername;
			Editable usernameEditable = ((CBlockLogin)from).usernameEdit.getEditableText();
			if (usernameEditable != null) {
				savedUsername = usernameEditable.toString();
			}
			usernameFocused = ((CBlockLogin)from).usernameEdit.isFocused();
		}
		
		if (((CBlockLogin)from).passwordEdit != null) {
			initialPassword = ((CBlockLogin)from).initialPassword;
			Editable passwordEditable = ((CBlockLogin)from).passwordEdit.getEditableText();
			if (passwordEditable != null) {
				savedPassword = passwordEditable.toString();
			}
			passwordFocused = ((CBlockLogin)from).passwordEdit.isFocused();
		}
		// The layout, notices, title and title type are copied so this instance inflates and
		// labels the same screen as the one it replaces.
		layoutResId = ((CBlockLogin)from).layoutResId;
		notice1ResId = ((CBlockLogin)from).notice1ResId;
		notice2ResId = ((CBlockLogin)from).notice2ResId;
		noticeText = ((CBlockLogin)from).noticeText;
		titleResId = ((CBlockLogin)from).titleResId;
		titleType = ((CBlockLogin)from).titleType;
		return true;
	}

	@Override
	public void ReSetTitle() {
		if (m_TitleView != null) {
			m_TitleView.setText(titleResId);
		}

		if (titleType == 1) {
			DialogHelper.setBackButton(this, R.string.txt_system);
		} else if (titleType == 3) {
			DialogHelper.setBackButton(this, R.string.txt_return);
		}
		m_titBar.updateButtons();
		m_titBar.refresh();
	}

	@Override
	public void RequestData() {
		
	}

	@Override
	public void SetContentView() {
		// Clearing the old views first makes repeated calls replace the frame instead of stacking
		// a second copy.
		this.removeAllViews();
		LayoutInflater layoutInflater = ((Activity) this.getContext()).getLayoutInflater();
		this.loginFrame = (LinearLayout) layoutInflater.inflate(this.layoutResId, null);
		this.loginFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		this.addView(loginFrame);
		
		usernameEdit = (EditText) this.getViewById(R.id.cstock_login_frame_username);
		// 限制输入11位
		usernameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		usernameEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		// Passing Globals.userName here means a logged-in user's name pre-fills the field unless
		// an explicit initial value was given; the password does the same with Globals.userToken.
		if (initialUsername != null) {
			fillField(usernameEdit, savedUsername, initialUsername);
		} else {
			fillField(usernameEdit, savedUsername, Globals.userName);
		}
		setKeyBoradTo(usernameEdit, 11);
		usernameEdit.addTextChangedListener(new LoginPasswordWatcher(this));
		
		passwordEdit = (EditText) this.getViewById(R.id.cstock_login_frame_password);
		// 限制输入6位
		passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		passwordEdit.setOnFocusChangeListener(new LoginPhoneFocusListener(this));
		if (initialPassword != null) {
			fillField(passwordEdit, savedPassword, initialPassword);
		} else {
			fillField(passwordEdit, savedPassword, Globals.userToken);
		}
		setKeyBoradTo(passwordEdit, 6);
		passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
		passwordEdit.addTextChangedListener(new LoginPhoneWatcher(this));
			
		loginButton = (TextView) this.getViewById(R.id.cstock_login_frame_login);
		loginButton.setOnClickListener(new LoginSubmitClick(this));
		
		freeRegButton = (TextView) this.getViewById(R.id.cstock_login_frame_freereg);
		freeRegButton.setOnClickListener(new LoginRegisterClick(this));
		
		rememberPwdBox = (CheckBox)this.getViewById(R.id.cstock_login_frame_remember_pwd);
		rememberPwdBox.setOnClickListener(new CheckedBoxClickListener(this));
		// 设置默认选项
		rememberPwdBox.setChecked(true);
		if (rememberPwdBox.isChecked()) {
			Globals.enableCache = true;
		}
		
		firstNoticeView = (TextView) this.getViewById(R.id.cstock_login_frame_notice_1);
		// A notice resource id takes priority, and noticeText is shown only when no id was set.
		if (notice1ResId != -1 && firstNoticeView != null) {
			firstNoticeView.setText(notice1ResId);
		} else {
			if (noticeText != null) {
				firstNoticeView.setText(noticeText);
			}
		}
		
		secondNoticeView = (TextView) this.getViewById(R.id.cstock_login_frame_notice_2);
		if (notice2ResId != -1) {
			secondNoticeView.setText(notice2ResId);
		}
		
		// This container holds the on-screen keyboard that onKeyDown clears when Back is pressed.
		m_keyBoardContent = (LinearLayout) (this.getViewById(R.id.cstock_login_frame_keyboard));
		
		hotlineIcon = (ImageView)this.getViewById(R.id.cstock_login_frame_hotline);
		hotlineNumber = "99999";
		hotlineIcon.setOnClickListener(new CallPhoneClickListener(this));
		
		forgetPwdView = (TextView) this.getViewById(R.id.cstock_login_frame_forget_pwd);
		forgetPwdView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.txt_forget_pwd) + "</u>"));
		forgetPwdView.setOnClickListener(new MemoClickListener(this));
		
		DialogHelper.hideMenuBar(CBlockLogin.this);
		DialogHelper.hideScroll(this);
		ReSetTitle();
		
		// The keyboard opens on the first empty field, username before password; when both fields
		// are filled, no keyboard is shown.
		if (usernameEdit != null && usernameEdit.getText().length() == 0) {
			showKeyBoard(usernameEdit, 11);
		} else if (passwordEdit != null && passwordEdit.getText().length() == 0) {
			showKeyBoard(passwordEdit, 6);
		}
		
	}
	
	public final void setLayoutResId(int layoutResId) {
		this.layoutResId = layoutResId;
	}
	
	/**
	 * Sets the block to return to and the dialog labels: the OK text reads log in when the stored
	 * username has 11 characters or a last user exists, and exit otherwise. Size() then re-lays
	 * out with the new labels.
	 */
	public final void setBackBlock(CBlock block) {
		m_blockBack = block;
		m_strCancel = "取消";
		if (Globals.userName.length() == 11) {
			m_strOK = "登录";
		}else if (Globals.lastUser != null) {
			m_strOK = "登录";
		}else{
			m_strOK = "退出";
		}
		Size();
	}


	/**
	 * An array of two ids sets both notices and an array of one sets only the first; null and any
	 * other length leave the current ids unchanged.
	 */
	public final void setNoticeResIds(int[] noticeResIds) {
		if (noticeResIds != null) {
			if (noticeResIds.length == 2) {
				notice1ResId = noticeResIds[0];
				notice2ResId = noticeResIds[1];
			} else if (noticeResIds.length == 1) {
				notice1ResId = noticeResIds[0];
			}
		}
	}

	public final void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	public final void setTitleType(int titleType) {
		this.titleType = titleType;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back first dismisses the custom keyboard by clearing its container and dropping the
		// active edit box, and it consumes the event; only when no edit box is active does the
		// superclass handle Back.
		case KeyEvent.KEYCODE_BACK:
			// close the on-screen keyboard first if it is showing
			if (m_ymEditBox != null) {
				m_keyBoardContent.removeAllViewsInLayout();
				m_ymEditBox = null;
				m_keyBoardContent.requestLayout();
				
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
