/*
 * Loads the next page of the image info list: it starts the pull list's loading state, then reads
 * isHaveNextPage from the cached map.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.data.InfoItem;

final class NextPageClick implements OnClickListener {
	final CBlockImageInfo imageInfo;

	NextPageClick(CBlockImageInfo blockimageinfo) {
		imageInfo = blockimageinfo;
	}

	@Override
	public final void onClick(View v) {
		((PullToRefreshListView) imageInfo.listView).startLoading();
		String isHaveNextPage = (String) imageInfo.mCachedDataMap
				.get("isHaveNextPage");
		// Needs more than one character and no null prefix, so "", "1" and "null" all end paging;
		// a valid value becomes the new item's second argument under the same id.
		if ((isHaveNextPage != null) && (isHaveNextPage.length() > 1)
				&& (!isHaveNextPage.startsWith("null"))) {
			imageInfo.oldInfoItem=imageInfo.mInfoItem;
			imageInfo.mInfoItem = new InfoItem(imageInfo.mInfoItem.id,
					isHaveNextPage);
			imageInfo.isLoaded = true;
			imageInfo.RequestData();
		} else {
			// 把最后的那个控件删除
			imageInfo.listView.removeFooterView(imageInfo.footerView);
			Toast.makeText(imageInfo.getContext(), "sorry,已经是第最后一页了。",
					Toast.LENGTH_SHORT).show();
		}
	}
}
