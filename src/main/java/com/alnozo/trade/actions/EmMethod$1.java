/*
 * Runnable that sets the static EmMethod.mIsShowAlert flag back to false each time it runs.
 */
package com.alnozo.trade.actions;

class EmMethod$1 implements Runnable {
    final EmMethod outer;

    EmMethod$1(EmMethod emMethod) {
        this.outer = emMethod;
    }

    @Override
    public void run() {
        EmMethod.mIsShowAlert = false;
    }
}
