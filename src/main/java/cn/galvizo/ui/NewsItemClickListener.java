/*
 * Handles taps on the featured-news list. Every row except the last opens info under 精品资讯 for that
 * one row's title and code. The last row replaces the list's contents in place with a fixed
 * six-entry sublist. It then installs a NewsSubItemClickListener to handle taps on the new rows.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] subCodes;
    private final String[] subTitles;
    final CBlockList blockList;

    NewsItemClickListener(CBlockList list, String[] titles, short[] codes) {
        this.blockList = list;
        this.subTitles = titles;
        this.subCodes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        String[] shortSubTitles;
        short[] shortSubCodes;
        // Only the last row expands: with 4 titles, rows 0 to 2 open info and row 3
        // (subTitles.length - 1) builds the sublist.
        if (position != this.subTitles.length - 1) {
            String[] subTitle2 = new String[1];
            subTitle2[0] = this.subTitles[position];
            short[] subCode2 = new short[1];
            subCode2[0] = this.subCodes[position];
            this.blockList.OnInfoEvent("精品资讯", subTitle2, subCode2, 0);
            return;
        }
        this.blockList.selectedIcon = R.drawable.key_del2;
        shortSubTitles = new String[6];
        shortSubTitles[0] = "开放基金净值";
        shortSubTitles[1] = "外围股指";
        shortSubTitles[2] = "黄金外汇石油";
        shortSubTitles[3] = "开放基金发行";
        shortSubTitles[4] = "基金评级研究";
        shortSubTitles[5] = "理财产品信息";
        // itemTitles, listType 17 and itemCodes are set on the list before fillList rebuilds the
        // rows, so the list's state matches what is shown.
        this.blockList.itemTitles = shortSubTitles;
        this.blockList.listType = 17;
        shortSubCodes = new short[6];
        // Code 17 at index 0 is the one NewsSubItemClickListener opens as a grid; codes 310 to 314
        // at indexes 1 to 5 go to OnInfoEvent.
        shortSubCodes[0] = 17;
        shortSubCodes[1] = 310;
        shortSubCodes[2] = 311;
        shortSubCodes[3] = 312;
        shortSubCodes[4] = 313;
        shortSubCodes[5] = 314;
        this.blockList.itemCodes = shortSubCodes;
        // The old row views are removed before fillList draws the new ones into the same listView.
        this.blockList.listView.removeAllViewsInLayout();
        this.blockList.fillList(this.blockList.listView, this.blockList.listType, shortSubTitles);
        // The new listener gets the original titles and this position, so each sub-row's info is
        // grouped under the tapped row's title.
        this.blockList.itemClickListener = new NewsSubItemClickListener(this, this.subTitles, position, shortSubTitles, shortSubCodes);
        this.blockList.listView.setOnItemClickListener(this.blockList.itemClickListener);
    }
}
