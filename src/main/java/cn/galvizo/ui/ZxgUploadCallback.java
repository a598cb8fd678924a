/*
 * Upload result callback; onResult only formats the success flag and data into a string and
 * changes no state of addBlock or elsewhere.
 */
package cn.galvizo.ui;

import com.alnozo.trade.order.OperationListener;

final class ZxgUploadCallback implements OperationListener {

    ZxgUploadCallback(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    /**
     * 上传自选结果
     */
    @Override
    public final void onResult(boolean success, String data) {
        String.valueOf("uploadSywgZXG-request:\u6210\u529f\u6216\u5931\u8d25\uff1a" + success + " \u6570\u636e\uff1a " + data);
    }

    final CBlockAddZXG addBlock;
}
