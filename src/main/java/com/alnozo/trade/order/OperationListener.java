package com.alnozo.trade.order;

/**
 * Gets results of openWithResult and submitWithResult, delivered through WatchlistCallback.
 */
public interface OperationListener {
	/**
    * 操作的回调
    *
    * @param success
    *            功能执行成功true ，否则false
    * @param remark
    *            提示信息
    */
    void onResult(boolean success, String remark);
}
