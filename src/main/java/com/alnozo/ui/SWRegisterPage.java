/*
 * Registration page that takes a phone number, with one button that requests an SMS and one that
 * moves to the next step. onFinishInflate finds the three views, and SetContentView, called from
 * InitBlock, clears the number and attaches the listeners, so inflation must be complete before
 * InitBlock runs. Leaving the page hides the soft keyboard, and the back key closes the search
 * dialog or asks to exit.
 */
package com.alnozo.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

/**
 * 注册页，验证手机号
 * 
 */
public class SWRegisterPage extends SWGuiBase {

    EditText phoneEdit;

    private TextView smsButton;
    
    private TextView enableButton;

    public SWRegisterPage(Context ctx) {
        super(ctx);
    }

    public SWRegisterPage(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    public void BeforeDelete() {
        if (phoneEdit != null) {
            InputMethodManager manager = (InputMethodManager) this.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the edit field's window token before the base class
            // removes the block.
            manager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        }
        super.BeforeDelete();
    }

    public short GetDataType() {
        return GetLoginDataType();
    }

    public void InitBlock() {

        super.InitBlock();

        SetContentView();

    }

    @Override
    protected void InitTitleBar() {
        if (m_titBar != null) {
            m_titBar.setLayout(R.layout.cstock_register_title);
            this.setTitleBarBg(m_titBar);
            this.setTitleMsgCount(m_titBar);
        }
    }

    public void RequestData() {

    }

    public void SetContentView() {

        // The field is cleared first, so the value copied into Globals.userName right after this
        // is empty.
        if (phoneEdit != null) {
            phoneEdit.setText("");
        }
        if (phoneEdit != null) {
            Editable editable = phoneEdit.getEditableText();
            Globals.userName = editable == null ? "" : editable.toString();
        }
        if (smsButton != null) {
            smsButton.setOnClickListener(new RegisterSmsClickListener(this));
        }
        
        if(enableButton != null){
            enableButton.setOnClickListener(new RegisterNextClickListener(this));
        }
    }

    

    /**
     * 重新发送请求
     */
    public final void resendRequest() {
        m_bSocketed = false;
        super.RequestData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        smsButton = (TextView) findViewById(R.id.sywg_start_smsbtn);
        enableButton = (TextView) findViewById(R.id.sywg_register_enable);
        phoneEdit = (EditText) findViewById(R.id.sywg_register_phonenumedit);
        
    }

    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        // Back clears the search text and closes an open search dialog, or else asks CStock to
        // confirm exit. Back is always consumed; other keys return false.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

            ggSearchTextTemp = "";
            if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
                m_SearchDialog.dismiss();
                m_SearchDialog = null;

            } else {
                if (CStock.instance != null) {
                    CStock.instance.confirmExit();
                }
            }

            return true;
        default:
            break;
        }

        return false;
    }

}
