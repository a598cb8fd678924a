/*
 * Implements the change-password screen. The constructor inflates the form and looks up its
 * fields, and InitBlock sets length limits and password masking and routes input to a custom
 * on-screen input box instead of the system keyboard. The submit button is wired to
 * ChangePwdSubmitListener, while checkInput validates the form and submitRequest starts the
 * parent's request. That request path asks GetDataType, GetDataLength and WriteData for the
 * upstream message (encrypted user name, old and new password). ReadData parses the reply and
 * posts the result to the handler. OnReSume copies typed passwords from a previous instance of
 * this block into saved fields that InitBlock restores.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockChangePwd extends CBlock implements View.OnTouchListener
{
    protected TextView userTextView = null;
    protected TextView oldTextView = null;
    protected TextView newTextView = null;
    protected TextView renewTextView = null;
    protected EditText usernameEdit = null;
    protected EditText oldValueEdit = null;
    protected EditText newValueEdit = null;
    protected EditText renewValueEdit = null;
    protected TextView submitView = null;

    private String savedOldPwd;
    private String savedNewPwd;
    private String savedRenewPwd;

    private LinearLayout fillerLayout;

    public CBlockChangePwd(Context context, AttributeSet attrs)
	{
		super(context, attrs);

        // Inflation happens only when the context is an Activity; the null checks on the labels
        // below allow for a view not being found.
        Context cnt = getContext();
        if (cnt instanceof Activity)
        {
            Activity activity = (Activity) cnt;
            LayoutInflater inflater = activity.getLayoutInflater();
            inflater.inflate(R.layout.cchange_pwd, this, true);
        }

        userTextView = (TextView) getViewById(R.id.changpwd_usertv);
        if (userTextView != null)
        {
            userTextView.setTextSize(Globals.fontSize);
        }
        oldTextView = (TextView) getViewById(R.id.changpwd_oldtv);
        if (oldTextView != null)
        {
            oldTextView.setTextSize(Globals.fontSize);
        }
        newTextView = (TextView) getViewById(R.id.changpwd_newtv);
        if (newTextView != null)
        {
            newTextView.setTextSize(Globals.fontSize);
        }
        renewTextView = (TextView) getViewById(R.id.changpwd_renewtv);
        if (renewTextView != null)
        {
            renewTextView.setTextSize(Globals.fontSize);
        }

        // The filler is a spacer whose height onTouch and HideYmEditInput change while the custom
        // input box is in use.
        fillerLayout = (LinearLayout) getViewById(R.id.changpwd_filler);
        usernameEdit = (EditText) getViewById(R.id.changpwd_username);
        oldValueEdit = (EditText) getViewById(R.id.changpwd_oldvalue);
        newValueEdit = (EditText) getViewById(R.id.changpwd_newvalue);
        renewValueEdit = (EditText) getViewById(R.id.changpwd_renewvalue);
        submitView = (TextView) getViewById(R.id.changpwd_submitbtn);
	}

    // 检查输入是否有效，无效时提示并清空相应的输入框
    boolean checkInput()
    {
        // Checks run in order: user name, old password, new password, confirmation, then equality
        // of the two new entries, and only the first failure is reported. For example, an empty
        // old password shows the old-password alert and leaves every field untouched, while new
        // 123456 with confirmation 123465 clears both new fields. The result is true only when all
        // four fields are non-empty and the two new entries match.
        boolean valid = false;
        if (usernameEdit.getText() != null && usernameEdit.getText().toString().length() != 0)
        {
            if (oldValueEdit.getText() != null && oldValueEdit.getText().toString().length() != 0)
            {
                if (newValueEdit.getText() != null && newValueEdit.getText().toString().length() != 0)
                {
                    if (renewValueEdit.getText() != null && renewValueEdit.getText().toString().length() != 0)
                    {
                        if (newValueEdit.getText() != null && renewValueEdit.getText() != null
                                && !newValueEdit.getText().toString().equals(renewValueEdit.getText().toString()))
                        {
                            newValueEdit.setText("");
                            renewValueEdit.setText("");
                            ShowAlert("温馨提示", "两次输入的新密码不一致，请重新输入", "确定");
                        }
                        else
                        {
                            valid = true;
                        }
                    }
                    else
                    {
                        renewValueEdit.setText("");
                        ShowAlert("温馨提示", "两次输入的新密码不一致，请重新输入", "确定");
                    }
                }
                else
                {
                    newValueEdit.setText("");
                    ShowAlert("温馨提示", "新密码输入有误，请重新输入", "确定");
                }
            }
            else
            {
                ShowAlert("温馨提示", "旧密码输入有误，请重新输入", "确定");
            }
        }
        else
        {
            ShowAlert("温馨提示", "请输入用户名", "确定");
        }
        return valid;
    }

    // 跳过本类空的 RequestData，直接发起父类的请求
    void submitRequest()
    {
        super.RequestData();
    }

    ////// 上行数据处理 //////
    @Override
    public int GetDataLength()
    {
        // The count must match exactly what WriteData emits. The user name is measured by its
        // encrypted length and the two passwords by their plain byte length, each after trim. The
        // confirmation field is neither counted nor sent.
        int size = 0;
        String outStr = "";
        if (usernameEdit.getText() != null)
        {
            outStr = usernameEdit.getText().toString().trim();
        }
        size += Globals.encryptedLength(outStr);

        if (oldValueEdit.getText() != null)
        {
            outStr = oldValueEdit.getText().toString().trim();
        }
        size += Globals.byteLength(outStr);

        if (newValueEdit.getText() != null)
        {
            outStr = newValueEdit.getText().toString().trim();
        }
        size += Globals.byteLength(outStr);

        return size;
    }

    @Override
    public short GetDataType() // 上行协议号
    {
        // Protocol number 2801 is reported while m_bSocketed is false; once that flag is set, the
        // type reads 0.
        return (m_bSocketed) ? (short) 0 : (short) 2801;
    }

    @Override
    public void WriteData(DataOutputStream os)
    {
        // Fields are written in the same order and with the same encodings that GetDataLength
        // counts; any stream error is rethrown as an unchecked exception.
        try
        {
            String outStr = "";
            if (this.usernameEdit.getText() != null)
                outStr = usernameEdit.getText().toString().trim();
            Globals.writeEncryptedString(os, outStr);

            if (oldValueEdit.getText() != null)
                outStr = oldValueEdit.getText().toString().trim();
            Globals.writeString(os, outStr);

            if (newValueEdit.getText() != null)
                outStr = newValueEdit.getText().toString().trim();
            Globals.writeString(os, outStr);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean ReadData(DataInputStream is, SocketRequestThread th)
    {
        try
        {

            // The reply is a short status followed by a string message. Status 0 selects the
            // notice title and any other value selects the error title; for example, a status of 1
            // shows its message under the error title.
            final short type = is.readShort();
            final String strmsg = Globals.readString(is);
            final String title = (type == 0) ? "温馨提示" : "错误提示";

            // The result is handed to the handler's thread rather than shown here; with no handler
            // the reply is read but nothing is displayed.
            if (m_handler != null)
                m_handler.post(new ChangePwdResultRunnable(this, type, title, strmsg));

            // The request is marked finished after success and after any exception alike, and true
            // is returned in both cases.
            th.finished = true;
        }
        catch (Exception ex)
        {
            th.finished = true;
        }
        return true;
    }
    ////// 上行数据处理 //////

    @Override
    protected void HideYmEditInput()
    {
        // Besides hiding the input box, this collapses the spacer back to zero height.
        super.HideYmEditInput();
        if (fillerLayout != null)
        {
            fillerLayout.getLayoutParams().height = 0;
            fillerLayout.requestLayout();
        }
    }

	@Override
	public void InitBlock()
	{
		super.InitBlock();

        if (usernameEdit != null)
        {
            usernameEdit.setTextSize(Globals.fontSize);
            usernameEdit.setText(Globals.userName);
            usernameEdit.setOnTouchListener(this);
            // The user name is capped at 11 characters and the passwords at 6; onTouch passes the
            // same maxima to the input box.
            usernameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            usernameEdit.setMaxLines(1);
            // The system keyboard is suppressed, so the fields are edited through the custom input
            // box opened from onTouch.
            setNoSoftKeyBoard(usernameEdit);
        }

        if (oldValueEdit != null) {
            oldValueEdit.setTextSize(Globals.fontSize);
            oldValueEdit.setOnTouchListener(this);
            oldValueEdit.setMaxLines(1);
            oldValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            oldValueEdit.setTransformationMethod(new PasswordTransformationMethod());
            setNoSoftKeyBoard(oldValueEdit);
            // This restores text captured by OnReSume; a null or empty saved value leaves the
            // field blank.
            if (savedOldPwd != null && savedOldPwd.length() > 0)
                oldValueEdit.setText(savedOldPwd);
		}
        if (newValueEdit != null) {
            newValueEdit.setTextSize(Globals.fontSize);
            newValueEdit.setOnTouchListener(this);
            newValueEdit.setMaxLines(1);
            newValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            newValueEdit.setTransformationMethod(new PasswordTransformationMethod());
            setNoSoftKeyBoard(newValueEdit);
            if (savedNewPwd != null && savedNewPwd.length() > 0)
                newValueEdit.setText(savedNewPwd);
		}
        if (renewValueEdit != null) {
            renewValueEdit.setTextSize(Globals.fontSize);
            renewValueEdit.setOnTouchListener(this);
            renewValueEdit.setMaxLines(1);
            renewValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            renewValueEdit.setTransformationMethod(new PasswordTransformationMethod());
            setNoSoftKeyBoard(renewValueEdit);
            if (savedRenewPwd != null && savedRenewPwd.length() > 0)
                renewValueEdit.setText(savedRenewPwd);
		}

        if (submitView != null)
        {
            submitView.setOnClickListener(new ChangePwdSubmitListener(this));
        }
        ReSetTitle(); // 标题栏

        DialogHelper.setBackButton(this, R.string.txt_system);
        DialogHelper.hideMenuBar(this);
        DialogHelper.hideScroll(this);
    }

    protected void InitTitleBar()
    {
        if (m_titBar != null)
        {
            m_titBar.setLayout(R.layout.cstock_title);
            setTitleBarBg(m_titBar);
        }
    }

    @Override
    public boolean OnReSume(CBlock fBlock)
    {
        // When resuming from another instance of this block, its three password texts are copied
        // into the saved strings, which InitBlock applies when it runs. Any other block type, or a
        // false result from the parent, copies nothing and returns false.
        if (fBlock instanceof CBlockChangePwd)
        {
            if (super.OnReSume(fBlock)) {
                // 恢复保存的数据
                CBlockChangePwd f = (CBlockChangePwd) fBlock;
                savedOldPwd = f.oldValueEdit.getText().toString();
                savedNewPwd = f.newValueEdit.getText().toString();
                savedRenewPwd = f.renewValueEdit.getText().toString();
                return true;
			}
        }
        return false;
    }

    public void OnYmEditInputMethod(EditText editText, int nType, int nMaxLength)
    {
        // Any open input box is hidden first. The box is created only while m_ymEditBox is null;
        // after that it is reused and rebound to the touched field.
        HideYmEditInput();
        if (m_ymEditBox == null)
        {
            m_ymEditBox = ymEditBox.create(getContext(), nType, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // In landscape the box also stays left of the menu bar; in portrait it is only aligned
            // to the bottom.
            if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
            else
            {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
                lp.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
            }
            m_ymEditBox.setLayoutParams(lp);
            m_ymEditBox.setOnKeyListener(new YmEditBoxKeyListener(this));
            m_ymEditBox.setOnHideListener(new ChangePwdHideInputListener(this));
        }
        if (m_ymEditBox != null)
            m_ymEditBox.bindEditText(editText, nMaxLength);
        m_frame.addView(m_ymEditBox);
    }

	public void ReSetTitle() // 更新标题栏
    {
        // The title view is looked up on the first call and kept in m_TitleView.
        if (m_TitleView == null)
            m_TitleView = (TextView) getViewById(R.id.title_text);
            if (m_TitleView != null)
            {
                m_TitleView.setText(R.string.txt_changepwd);
            }
	}

	public void RequestData()
    {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
    {
        // Password fields open the box with type 1 and a 6-character limit and enlarge the spacer;
        // the user-name field uses an 11-character limit and collapses the spacer.
        if (v.equals(oldValueEdit) || v.equals(newValueEdit) || v.equals(renewValueEdit))
        {
            v.requestFocus();
            OnYmEditInputMethod((EditText) v, 1, 6);
            if (fillerLayout != null)
            {
                // The spacer height is the display height minus this block's height; for example,
                // a 1280-pixel display with a 900-pixel block gives a 380-pixel spacer.
                int tabHeight = ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                        .getHeight()
                        - getHeight();
                fillerLayout.getLayoutParams().height = tabHeight;
                fillerLayout.requestLayout();
            }
        }
        else if (v.equals(usernameEdit))
        {
            v.requestFocus();
            OnYmEditInputMethod((EditText) v, 1, 11);
            if (fillerLayout != null)
            {
                fillerLayout.getLayoutParams().height = 0;
                fillerLayout.requestLayout();
            }
        }
        // Returning true consumes each touch, so the fields' default touch handling does not run.
        return true;
    } //onTouch
}
