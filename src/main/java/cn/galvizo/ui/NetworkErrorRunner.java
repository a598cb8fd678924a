/*
 * Runnable that cancels the block's progress dialog if there is one. It then shows a
 * network-failure tip through the block's activity, unless the activity is null or a tip is
 * already showing.
 */
package cn.galvizo.ui;

final class NetworkErrorRunner implements Runnable {
    final CBlock block;

    NetworkErrorRunner(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void run() {
        if (block.m_progress != null) {
            block.m_progress.cancel();
        }
        if (block.getActivity() != null && !block.getActivity().isTipShowing()) {
            block.getActivity().showTip("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
        }
    }
}
