package com.alnozo.trade.actions;

/**
 * When run, resets mIsNettest to false, ending the net-test state.
 */
class EmMethod$20 implements Runnable {
    final EmMethod outer;

    EmMethod$20(EmMethod emMethod) {
        this.outer = emMethod;
    }

    @Override
    public void run() {
        EmMethod.mIsNettest = false;
    }
}
