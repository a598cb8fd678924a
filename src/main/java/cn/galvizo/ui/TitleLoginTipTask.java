/*
 * Runnable that ends a CBlockInfoTitle request by cancelling any progress dialog and rebuilding
 * the content view. When needRefresh is false, it shows one prompt: an operation tip or a login
 * dialog.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class TitleLoginTipTask implements Runnable {
    TitleLoginTipTask(CBlockInfoTitle owner, short block, String strTitle) {
        this.owner = owner;
        blockType = block;
        text = strTitle;
    }

    public final void run() {
        if (owner.m_progress != null)
            owner.m_progress.cancel();
        owner.SetContentView();
        // needRefresh is set before the prompt, so the prompt is not shown again until the flag is
        // cleared.
        if (!owner.needRefresh) {
            owner.needRefresh = true;
            // A nonzero Globals.dataStatus shows OperationTip with code 101, while zero shows the
            // login dialog over the current block.
            if (Globals.dataStatus != 0)
                owner.OperationTip(owner.m_blockBack, 101,
                        owner.m_strOutofTest, blockType, text);
            else
                DialogHelper.showLogin(
                        cn.galvizo.StockFrameManager.Analytics.currentBlock,
                        R.string.login_notice_title_features,
                        R.string.login_notice_famous_comments,
                        R.layout.cstock_login_frame_c,
                        3);
        }
    }

    private final short blockType;
    private final String text;
    final CBlockInfoTitle owner;
}
