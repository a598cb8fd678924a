package cn.galvizo.ui;

import java.io.DataOutputStream;

/**
 * An indicator of the auxiliary area that sends its parameter set with the request (a count
 * byte, then each parameter as a short) and reads its series from volumeValues.
 */
class ExtendedIndicator extends IndicatorDrawer {
	ExtendedIndicator(CBlockPicHis owner) {
		super(owner);
	}

	@Override
	void writeConfig(DataOutputStream dos_config) {
		writeShorts(dos_config, getParams());
	}
}
