package cn.galvizo.ui;

/**
 * Loads the web page's URL, posting its form data (pageTitle) when it has some; the first URL
 * loaded is kept as the page's pendingUrl.
 */
final class BaseWebPageLoader implements Runnable {
	final CBlockBaseWebPage page;

	BaseWebPageLoader(CBlockBaseWebPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		String url = page.loadUrl != null ? page.loadUrl : page.url;
		if (page.webView == null || url == null || CBlockBaseWebPage.isBlankUrl(url)) {
			return;
		}
		if (page.pendingUrl == null) {
			page.pendingUrl = url;
		}
		if (page.pageTitle != null && page.pageTitle.length() > 0) {
			page.webView.postUrl(url, page.pageTitle.getBytes());
		} else {
			page.webView.loadUrl(url);
		}
	}
}
