/*
 * Keeps the refresh-interval label in step with the seek bar while it moves. On release, it reads
 * the seconds back from the label into Globals.timeoutSec and calls onSettingsChanged.
 */
package cn.galvizo.ui.system;

import android.widget.SeekBar;

import cn.galvizo.Globals;

final class RefreshRateSeekListener implements SeekBar.OnSeekBarChangeListener {

	public RefreshRateSeekListener(CBlockSystemSettings settings) {
		this.owner = settings;
	}

	private final CBlockSystemSettings owner;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(owner.refreshRateText!= null){
			 // Adds the same 3-second offset that CBlockSystemSettings subtracts, so progress 0
			 // shows "3秒".
			 owner.refreshRateText.setText((progress+3)+"秒");
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if(owner.refreshRateText!= null){
			String temp = owner.refreshRateText.getText().toString();
			// The seconds come from the label text up to the 秒 unit. For example, "12秒" gives 12.
			// The setting is stored only when the touch ends, not on every move.
			String temp2 = temp.substring(0,temp.indexOf("秒"));
			if(temp2.length()>0){
				Globals.timeoutSec = Integer.parseInt(temp2);
				owner.getActivity().onSettingsChanged();
			}
		}
	}

}
