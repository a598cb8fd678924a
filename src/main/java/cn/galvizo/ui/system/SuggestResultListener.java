/*
 * Result callback for CBlockSuggest. A null result is ignored and leaves the progress showing;
 * otherwise the progress is dismissed and an alert shows a failure text for "0", a thanks text for
 * "1", or the result string itself.
 */
package cn.galvizo.ui.system;

import cn.galvizo.callback.ResultCallback;

final class SuggestResultListener implements ResultCallback {
	final CBlockSuggest suggestBlock;

	SuggestResultListener(CBlockSuggest block) {
		suggestBlock = block;
	}

	@Override
	public final void onResult(String result) {
		if (result != null) {
			suggestBlock.OnDismissProgress();

			if (result.equals("0")) {
				suggestBlock.ShowAlert("提示", "提交失败，请稍后再试！", "确定");
			} else if (result.equals("1")) {
				suggestBlock.ShowAlert("提示", "提交成功！感谢您的建议，我们会尽快处理！",
						"确定");
			} else {
				suggestBlock.ShowAlert("提示", result, "确定");
			}
		}
	}
}
