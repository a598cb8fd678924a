/*
 * Feedback page that inflates its layout on the first InitBlock, sets m_bSocketed and binds two
 * rows. One row pushes a suggestion block whose back target is the frame manager's back block; the
 * other calls onRecommandClick.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

public class CBlockSystemFeedback extends CBlock implements View.OnClickListener{

	private TextView feedbackView;
	private TextView recommendView;
	
	public CBlockSystemFeedback(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockSystemFeedback(Context context) {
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
	public void InitBlock() {
		super.InitBlock();
		
		// Inflation, the socketed flag and the listener binding happen only while the block has no
		// children, so repeated InitBlock calls change nothing.
		if(getChildCount()==0){
			LayoutInflater factory = ((Activity)getContext()).getLayoutInflater();
			LinearLayout view = (LinearLayout) factory.inflate(R.layout.cstock_system_feedback, null);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT );
			view.setLayoutParams(params);
			addView(view);
			
			this.m_bSocketed = true;
			// Called after addView so that getViewById can find the two rows in the inflated
			// layout.
			SetContentView();
		}
	}

	
	@Override
	public void SetContentView()
	{
		feedbackView = (TextView)getViewById(R.id.system_feedback_feedback);
		feedbackView.setOnClickListener(this);
		
		recommendView = (TextView)getViewById(R.id.system_feedback_recommand);
		recommendView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(feedbackView)){//应用反馈
			CBlockSuggest block = (CBlockSuggest)SwitchBlock(R.layout.cstock_suggest, R.id.c_block);
			// The back target is set through setBlockBack here, not by assigning m_blockBack
			// directly.
			block.setBlockBack(StockFrameManager.Analytics.backBlock);
			AddBlock(block);
			
		}else if(v.equals(recommendView))//推荐应用
			onRecommandClick();
	}
}
