/*
 * When an action finishes, asks the owning SWAlert to redraw its price area from its quote block's
 * goods.
 */
package com.alnozo.ui;

import cn.galvizo.ui.ActionCallback;

final class AlertCallback implements ActionCallback {
    final SWAlert alert;

    AlertCallback(SWAlert swAlert) {
        this.alert = swAlert;
    }

    @Override
    public final void onDone() {
        this.alert.updatePriceArea(this.alert.quoteBlock.m_goods);
    }
}
