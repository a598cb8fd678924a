/*
 * Shows the system settings page. Three style buttons open CBlockSystemSettingSelection with a
 * type number. A seek bar sets the refresh interval in seconds through RefreshRateSeekListener. A
 * radio group sets the font size through FontSizeCheckedListener. InitBlock inflates the layout
 * only when the block has no children, so a repeated init does not add a second copy.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

public class CBlockSystemSettings extends CBlock implements View.OnClickListener{

	private TextView mainStyleBtn;
	private TextView picCurStyleBtn;
	private TextView stockStyleBtn;
	private SeekBar refreshRateBar;
	private RadioGroup fontRadioGroup = null;
	

	TextView refreshRateText;
	RadioButton largeFontRadio = null;
	RadioButton mediumFontRadio = null;
	RadioButton smallFontRadio = null;
	
    /**
     * Seek bar progress 0 to 27 maps to 3 to 30 seconds. For example, timeoutSec 10 gives progress
     * 7, and progress 7 shows "10" in the label.
     */
    private final int refreshRateOffset = 3;
    private final int maxRefreshRate = 30;
    
	public CBlockSystemSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public CBlockSystemSettings(Context context){
		super(context);
	}
	


	@Override
	public void RequestData() {
		
	}
	
	private void openSelection(int type){
		// The back mode and style are set on the new block before AddBlock shows it.
		CBlockSystemSettingSelection block = (CBlockSystemSettingSelection)SwitchBlock(R.layout.cstock_system_settings_selection, R.id.c_block);
		block.m_blockBack = StockFrameManager.Analytics.BLOCK_BACK;
		block.setStyle(type);
		
		AddBlock(block);
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
		// Once the layout has been added, later inits skip both the inflation and the view setup.
		if(getChildCount() == 0){
			LinearLayout activityBlock = (LinearLayout)((Activity)getContext()).getLayoutInflater().inflate(R.layout.cstock_system_settings, null);
			activityBlock.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			addView(activityBlock);
		
			m_bSocketed = true;
		
			SetContentView();
		}
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);

			setTitleBarBg(m_titBar);
		}
	}

	@Override
	public void SetContentView() {
		refreshRateText= (TextView)getViewById(R.id.system_settings_refreshratetxt);
		refreshRateText.setText(Globals.timeoutSec+""+getResources().getString(R.string.word_miao));
		
		mainStyleBtn = (TextView)getViewById(R.id.system_settings_mainstyle);
		mainStyleBtn.setOnClickListener(this);
		
		picCurStyleBtn = (TextView)getViewById(R.id.system_settings_piccurstyle);
		picCurStyleBtn.setOnClickListener(this);
		
		stockStyleBtn = (TextView)getViewById(R.id.system_settings_stockstyle);
		stockStyleBtn.setOnClickListener(this);
		
		refreshRateBar = (SeekBar)getViewById(R.id.system_settings_refreshrate);
		// The maximum is 30 - 3 = 27 steps, because progress counts from the 3-second minimum.
		refreshRateBar.setMax(maxRefreshRate - refreshRateOffset);
		// The listener is attached before setProgress, so if the progress changes,
		// onProgressChanged rewrites the label from the new position.
		refreshRateBar.setOnSeekBarChangeListener(new RefreshRateSeekListener(this));
		refreshRateBar.setProgress(Globals.timeoutSec-refreshRateOffset);


		fontRadioGroup = (RadioGroup)getViewById(R.id.e_fontradio_group);
		largeFontRadio = (RadioButton)getViewById(R.id.e_fontradio_large);
		mediumFontRadio = (RadioButton)getViewById(R.id.e_fontradio_m);
		smallFontRadio = (RadioButton)getViewById(R.id.e_fontradio_small);
		// The listener is attached before the stored size is checked below. A setChecked that
		// changes the selection is therefore reported to FontSizeCheckedListener, which writes the
		// same size back and calls onSettingsChanged.
		fontRadioGroup.setOnCheckedChangeListener(new FontSizeCheckedListener(this));
		// Only 15, 17 and 19 are recognised; any other fontSize leaves all three radios as the
		// layout set them.
		if(Globals.fontSize == 17){
    		mediumFontRadio.setChecked(true);
    	}else if(Globals.fontSize == 19){
    		largeFontRadio.setChecked(true);
    	}else if(Globals.fontSize == 15){
    		smallFontRadio.setChecked(true);
    	}

	}
	
	@Override
	public void onClick(View v) {
		
		// The numbers match the style constants in CBlockSystemSettingSelection: 1 main page, 2
		// picture, 3 stock.
		if(v.equals(mainStyleBtn)){
			openSelection(1);
		}else if(v.equals(stockStyleBtn)){
			openSelection(3);
		}else if(v.equals(picCurStyleBtn)){
			openSelection(2);
		}
		
		
	}


	
}
