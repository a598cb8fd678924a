package cn.galvizo.ctrl;

/**
 * Called by the pull-to-refresh lists when a pull is released past the trigger distance.
 */
public interface PullListener {
	void onRefresh();
}
