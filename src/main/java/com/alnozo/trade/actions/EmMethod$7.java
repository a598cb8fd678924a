/*
 * Runnable that shows a confirm dialog with fixed texts and two buttons through
 * TradeNavigator.instance, and does nothing when that instance is null.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.order.TradeNavigator;

class EmMethod$7 implements Runnable {
    final EmMethod outer;

    EmMethod$7(EmMethod emMethod) {
        this.outer = emMethod;
    }

    @Override
    public void run() {
        if (TradeNavigator.instance != null) {
            TradeNavigator.instance.showConfirmDialog("系统提示", "本功能需要先登录交易后使用，确认要登录交易吗？", "确定", "取消");
        }
    }
}
