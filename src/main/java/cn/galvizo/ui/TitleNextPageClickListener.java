/*
 * Click handler for the list footer that ends the pull-to-refresh state. It then either requests
 * the next page or, on the last page, removes the footer and shows a toast.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.data.InfoItem;

final class TitleNextPageClickListener implements android.view.View.OnClickListener {

    TitleNextPageClickListener(CBlockInfoTitle owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        ((PullToRefreshListView) owner.listView).onRefreshComplete();

        String nextPage = (String) owner.dataMap.get("isHaveNextPage");

        // A next-page value counts only if it has more than one character and does not start with
        // "null"; for example, "0" and "null" both mean last page.
        if (nextPage != null && nextPage.length() > 1
                && !nextPage.startsWith("null")) {
            // The current item is kept in lastInfo, and the new InfoItem reuses its id with the
            // next-page value.
            owner.lastInfo = owner.infoItem;
            owner.infoItem = new InfoItem(owner.infoItem.id, nextPage);
            owner.hasTitleFlag = true;
            owner.RequestData();
        } else {

            owner.listView.removeFooterView(owner.footerView); // 已经是最後一页时，就去掉“加载更多”
            Toast.makeText(owner.getContext(), "sorry,已经是第最后一页了。",
                    Toast.LENGTH_SHORT).show();
        }
    }

    final CBlockInfoTitle owner;

}
