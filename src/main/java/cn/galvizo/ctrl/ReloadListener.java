package cn.galvizo.ctrl;

/**
 * Called by PullToRefreshListView when a pull asks for the data to be loaded again.
 */
public interface ReloadListener {
	void onReload();
}
