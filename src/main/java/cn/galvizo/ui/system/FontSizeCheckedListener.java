/*
 * Maps the checked radio to Globals.fontSize (19 large, 17 medium, 15 small). It then re-checks
 * all three radios from that size, sets Globals.showVolume and calls onSettingsChanged on the
 * activity.
 */
package cn.galvizo.ui.system;

import android.widget.RadioGroup;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class FontSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	public FontSizeCheckedListener(CBlockSystemSettings settings) {
		this.owner = settings;
	}

	private final CBlockSystemSettings owner;

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves fontSize unchanged, but the radios are still re-synced and the
		// activity is still notified.
		if(checkedId==R.id.e_fontradio_large){
    		Globals.fontSize = 19;
    	}else if(checkedId==R.id.e_fontradio_m){
    		Globals.fontSize = 17;
    	}else if(checkedId==R.id.e_fontradio_small){
    		Globals.fontSize = 15;
    	}
    	
    	// All three radios are set from fontSize, so exactly one stays checked when the size is
    	// 15, 17 or 19.
    	owner.largeFontRadio.setChecked(Globals.fontSize==19);
    	owner.smallFontRadio.setChecked(Globals.fontSize==15);
    	owner.mediumFontRadio.setChecked(Globals.fontSize==17);
    	
    	Globals.showVolume = true;
    	owner.getActivity().onSettingsChanged();
	}

}
