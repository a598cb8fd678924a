/*
 * Background ticker that animates through static fields of CBlock. It raises m_nYOffset by 2 every
 * 100 ms until the offset reaches m_nLineHeight, then advances m_nInfoStart every 500 ms.
 */
package cn.galvizo.ui;

public final class ScrollThread extends Thread {

    public ScrollThread() {
        stopRequested = false;
    }

    @Override
    public final void run() {
    	try {
            do {
                if (CBlock.m_nYOffset >= CBlock.m_nLineHeight)
                    Thread.sleep(500L);
                else
                    Thread.sleep(100L);
                // The stop flag is seen only after a sleep, so stopping can lag by up to 500 ms.
                if (stopRequested)
                    break;
                if (CBlock.m_nYOffset < CBlock.m_nLineHeight)
                    CBlock.m_nYOffset = CBlock.m_nYOffset + 2F;
                else
                    CBlock.m_nInfoStart = CBlock.m_nInfoStart + 1;
                if (CBlock.m_nInfoStart - CBlock.m_nInfoDrawStart > 5)
                    CBlock.m_nInfoStart = 999;
            } while (true);
    	} catch (Exception e) {
    	}
    }

    public volatile boolean stopRequested;
}
