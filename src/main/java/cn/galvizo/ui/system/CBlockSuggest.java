/*
 * Collects user feedback and posts it over HTTP. InitBlock binds the content, phone and
 * feedback-type fields once, restoring any saved text, and wires the submit button to onClick.
 * onClick validates the content, shows a progress dialog and starts a PostTask whose result goes
 * to SuggestResultListener. RequestData is empty because this block sends no socket request.
 * OnReSume copies the content, type and phone from a previous instance of this block.
 */
package cn.galvizo.ui.system;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.net.PostTask;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

public class CBlockSuggest extends CBlock implements  View.OnClickListener
{
    private final String feedbackUrl="https://portal.vendor.example/mobile/feedback/insertfeedback.aspx";
    private final String sendFailMessage="提交失败，请稍后再试！";
    private final String sendSuccessMessage="提交成功！感谢您的建议，我们会尽快处理！";
    protected  int selectedType;
    protected EditText contentEdit = null;
    protected String savedContent = null;
    protected TextView submitView = null;
    protected TextView hintView = null;
    protected String savedPhone = "";
    private EditText phoneEdit;


    protected View.OnClickListener leftClickListener = null;
    protected View.OnClickListener rightClickListener = null;
    protected AlertDialog dialog = null;

    private Spinner feedbackTypeSpinner ;
	public CBlockSuggest(Context context)
	{
		super(context);
	}

	public CBlockSuggest(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void InitBlock()
	{
		super.InitBlock();

        // Each view is looked up only while its field is still null, so a repeated InitBlock keeps
        // the existing views and listeners.
        if (contentEdit == null) {
            contentEdit = (EditText) getViewById(R.id.e_hbedtsuggest);
            if (contentEdit != null) {
                contentEdit.setHint("请输入您的反馈意见(500字以内)");
            }

            if (savedContent != null && savedContent.length() > 0)
				contentEdit.setText(savedContent);

            
		}
        if(this.phoneEdit==null){
        	phoneEdit = (EditText) getViewById(R.id.e_edtphonenum);
        	// The phone field is limited to 11 characters, and its hint marks it as optional.
        	phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
	        if (savedPhone != null && savedPhone.length() > 0)
	        	phoneEdit.setText(savedPhone);
	        phoneEdit.setHint("(选填)");
        }
        
        if(this.feedbackTypeSpinner==null){
        	feedbackTypeSpinner = (Spinner) getViewById(R.id.e_suggest_feedback_type);
        }
        
        if (submitView == null) {
            submitView = (TextView) getViewById(R.id.e_sugget_submit);
            submitView.setTextSize(Globals.fontSize);
            submitView.setTextColor(Globals.colorWhite);
            submitView.setText("发送");
            submitView.setOnClickListener(this);
            
        }
        SetContentView();
	}
	protected void InitData()
    {
        // Clears both flags inherited from CBlock at data initialisation.
        m_bSocketed = m_bOutofTest = false;
    }

	protected void InitTitleBar()
	{
		if (m_titBar != null)
		{
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
		}
	}

	public void OnDestroy() {
        super.OnDestroy();
    }

	public boolean OnReSume(CBlock fBlock)
	{
		if (fBlock instanceof CBlockSuggest)
		{
			// The back target is copied from the previous instance before the parent resume check,
			// so it is taken even when that check fails.
			super.m_blockBack = fBlock.m_blockBack;
			if (super.OnReSume(fBlock)) {
				// 恢复保存的数据
				CBlockSuggest f = (CBlockSuggest) fBlock;
				// Content, spinner position and phone are applied immediately.
				savedContent = f.contentEdit.getText().toString();
				contentEdit.setText(savedContent);
				// Unlike the change-password screen, restored values are put into the fields
				// immediately rather than waiting for InitBlock.
				selectedType=	f.feedbackTypeSpinner.getSelectedItemPosition();
				feedbackTypeSpinner.setSelection(selectedType);
				savedPhone=f.phoneEdit.getText().toString();
				phoneEdit.setText(savedPhone);
				return true;
			}
		}
		return false;
	}

	public void ReSetTitle() // 更新标题栏
	{
		if (m_TitleView != null)
			m_TitleView.setText(R.string.txt_feedback);
	}

	public void RequestData() {}

	public void SetContentView()
	{
		ReSetTitle();
		DialogHelper.setBackButton(this, R.string.txt_system);
	    DialogHelper.hideMenuBar(this);
	    DialogHelper.hideScroll(this);
	}
	/**
	 * Sets m_blockBack directly, the same field OnReSume copies from a previous instance.
	 */
	public final void setBlockBack(CBlock blockTo) { m_blockBack = blockTo; }

	@Override
	public void onClick(View v) {
		if(v.equals(submitView)){
			// Empty content stops submission with an alert. Content of 500 characters or more is
			// also rejected, so 499 is the longest accepted length.
			if(contentEdit.getEditableText() == null || contentEdit.getEditableText().toString().length() <= 0)
			{
				ShowAlert("意见反馈","反馈信息为空，请您重新输入。","确定");
				return;
			}
			savedPhone=contentEdit.getEditableText().toString();
			if (savedPhone.length() >= 500) {
				ShowAlert("意见反馈", "信息长度大于500，请重新输入。", "确定");
				return;
			}
			
			// The progress dialog is created on the first submit and reused afterwards.
			if(m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("反馈意见发送中...");
			m_progress.show();
			
			// Parameters are passed as name/value pairs. The spinner's selected item id is sent
			// plus one, so item id 0 is sent as 1.
			new PostTask(feedbackUrl, new SuggestResultListener(this)).execute(
					"phone",phoneEdit.getText().toString(),
					"feedback",String.valueOf(feedbackTypeSpinner.getSelectedItemId()+1),
					"feedcontent",contentEdit.getText().toString());
			
		}
		
	}


}
