/*
 * Payment-method page that binds four rows, each opening a memo block with its own module code:
 * SMS 201, post 203, bank 204 and network 205. InitBlock does not inflate a layout. It sets
 * m_bSocketed, binds the rows, sets the title and a back button labelled with the system text,
 * then hides the menu bar and scroll.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

public class CBlockSystemOtherPayment extends CBlock implements View.OnClickListener{

	private TextView smsView;
	private TextView bankView;
	private TextView postView;
	private TextView netView;

	public CBlockSystemOtherPayment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CBlockSystemOtherPayment(Context context) {
		super(context);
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
		if(m_TitleView!=null){
			m_TitleView.setText(R.string.txt_otherpayment);
		}
	}
	
	/**
	 * Switches to the memo layout, sets the frame manager's back block as the memo's parent with
	 * the given module, and pushes it.
	 */
	private void openMemo(int module){
		CBlockMemo memo=(CBlockMemo)SwitchBlock(R.layout.cstock_memo, R.id.c_block);
		memo.setMemoParams(StockFrameManager.Analytics.backBlock,module,0,"");
		AddBlock(memo);
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
		
		m_bSocketed = true;
		
		SetContentView();
		ReSetTitle();
		
		DialogHelper.setBackButton(this, R.string.txt_system);
		DialogHelper.hideMenuBar(this);
		DialogHelper.hideScroll(this);
	}


	@Override
	public void SetContentView() {
		smsView = (TextView)getViewById(R.id.system_other_otherpayment_payonsms);
		smsView.setOnClickListener(this);
		
		postView = (TextView)getViewById(R.id.system_other_otherpayment_payonpost);
		postView.setOnClickListener(this);
		
		bankView = (TextView)getViewById(R.id.system_other_otherpayment_payonbank);
		bankView.setOnClickListener(this);
		
		netView = (TextView)getViewById(R.id.system_other_otherpayment_payonnet);
		netView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views not matched here are ignored, so a click from an unbound view opens nothing.
		if(v.equals(smsView)){
			openMemo(201);
		}else if(v.equals(bankView)){
			openMemo(204);
		}else if(v.equals(postView)){
			openMemo(203);
		}else if(v.equals(netView)){
			openMemo(205);
		}
	}

}
