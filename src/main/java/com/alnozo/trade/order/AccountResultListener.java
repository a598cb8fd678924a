package com.alnozo.trade.order;

/**
 * Gets the login outcome from requestAccountAndOpen. It is also called with false and a fixed text
 * when the subscription page opens.
 */
public interface AccountResultListener {
	/**
     * 账户请求的回调
     * 
     * @param success
     *            功能执行成功true ，否则false
     * @param accountCode
     *            客户号
     * @param idCardNumber
     * 			    用户证件号码
     */
    void onAccountResult(boolean success, String accountCode, String idCardNumber);
}
