/*
 * Captures a key code and event at construction and delivers them to the block's onKeyDown when
 * run; the return value is dropped.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

final class KeyDownRunner implements Runnable {
    final CBlock block;
    private final KeyEvent event;
    private final int keyCode;

    KeyDownRunner(CBlock aBlock, int keyCode, KeyEvent event) {
        block = aBlock;
        this.keyCode = keyCode;
        this.event = event;
    }

    @Override
    public final void run() {
        block.onKeyDown(keyCode, event);
    }
}
