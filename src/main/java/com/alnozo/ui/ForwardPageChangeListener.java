package com.alnozo.ui;

import android.support.v4.view.ab;

final class ForwardPageChangeListener implements ab{
	final SWForwardPage page;
	ForwardPageChangeListener(SWForwardPage page) {
		this.page=page;
		this.pageIndex=0;
	}
	int pageIndex;
	
	@Override
	public void a(int value) {
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
		this.pageIndex=position;
	}

	@Override
	public void b(int value) {
	}
	
}
