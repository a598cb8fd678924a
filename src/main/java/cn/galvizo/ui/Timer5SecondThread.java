/*
 * One-shot timer that calls block.On5Second after 5 seconds, but only if block.m_thread5Second
 * still refers to this thread, so replacing that field cancels the call.
 */
package cn.galvizo.ui;

final class Timer5SecondThread extends Thread {

    Timer5SecondThread(CBlock block) {
        super();
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(5000L);
            if (block.m_thread5Second == this) {
                block.On5Second();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final CBlock block;
}
