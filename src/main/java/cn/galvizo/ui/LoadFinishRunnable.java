/*
 * Ends a load on the handler side by dismissing the progress dialog and rebuilding the view. Only
 * on the first load, tracked by isLoaded, it shows one notice: an operation tip with code 101 when
 * Globals.dataStatus is non-zero, else the login prompt.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.Analytics;

import com.alnozo.stock.R;

final class LoadFinishRunnable implements Runnable {
	final CBlockImageInfo imageInfo;
    private final short type;
    private final String text;
	
	LoadFinishRunnable(CBlockImageInfo blockimageinfo, short type, String text) {
		imageInfo = blockimageinfo;
        this.type = type;
        this.text = text;
	}

    @Override
    public final void run() {
        if (imageInfo.m_progress != null) {
        	imageInfo.m_progress.dismiss();
        }
        imageInfo.SetContentView();
        // NextPageClick sets isLoaded before paging, so later pages skip this notice.
        if (!imageInfo.isLoaded) {
        	imageInfo.isLoaded = true;
            if (Globals.dataStatus != 0) {
                imageInfo.OperationTip(imageInfo.m_blockBack, 101,
                		imageInfo.m_strOutofTest, type, text);
            } else {
                DialogHelper.showLogin(Analytics.mainBlock,
                        R.string.login_notice_title_features,
                        R.string.login_notice_famous_comments, R.layout.cstock_login_frame_c,
                        3);
            }
        }
    }
}
