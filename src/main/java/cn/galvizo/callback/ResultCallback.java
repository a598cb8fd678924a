package cn.galvizo.callback;

/**
 * Receives the text reply of a PostTask on the UI thread; null when the post failed.
 */
public interface ResultCallback {
	void onResult(String result);
}
