/*
 * Click listener that reports success for the triggering control to EmActionManager, then resets
 * trade login state and switches to another page.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.order.TradeNavigator;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.util.CodeConverter;
import com.alnozo.trade.main.CTrade;

class EmMethod$15 implements DialogInterface.OnClickListener {
    final EmMethod outer;
    private final EmBaseCtrl triggerCtrl;

    EmMethod$15(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.outer = emMethod;
        this.triggerCtrl = emBaseCtrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EmActionManager.getInstance().doSuccessActionByCtrl(this.triggerCtrl);
        // These resets are made before switchPage, so the switch sees trading as not ready, no
        // login, a changed trade and no current page id.
        TradeNavigator.tradeReady = false;
        CTrade.mLoginSuccess = false;
        CTrade.mTradeIsChanged = true;
        CTrade.m_instance.iPageId = -1;
        // The target page id is the owning EmMethod's first parameter, converted to an int.
        CTrade.m_instance.switchPage(CodeConverter.toInt(this.outer.m_szParams[0]));
    }
}
