/*
 * Shows the stored message in an alert on the award's m_blockBack block, with fixed title and
 * button labels.
 */
package cn.galvizo.ui;

final class AwardWarningRunnable implements Runnable {
	final CBlockChangeAward award;
	private final String message;

	AwardWarningRunnable(CBlockChangeAward award, String message) {
		this.award = award;
		this.message = message;
	}

	public final void run() {
		award.m_blockBack.ShowAlert("温馨提示", this.message, "确定");
	}
}
