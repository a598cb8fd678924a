/*
 * Reads the raw template resource into memory and stores it as a UTF-8 string in
 * infoText.htmlTemplate; on an I/O error the field is left unchanged and the stack trace printed.
 */
package com.alnozo.ui;

import com.alnozo.stock.R;

import java.io.IOException;
import java.io.InputStream;

final class InfoTextLoader implements Runnable{
	final SWInfoText infoText;
	InfoTextLoader(SWInfoText infoText) {
		this.infoText=infoText;
	}

	@Override
	public void run() {
		InputStream ins=infoText.getResources().openRawResource(R.raw.template);			
		
			int count;
			try {
				count = ins.available();
				byte[] buffer = new byte[count];
				ins.read(buffer);
				ins.close();
				infoText.htmlTemplate = new String(buffer,"utf-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
