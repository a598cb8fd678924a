/*
 * Opens info under the 培训 heading for the tapped row only, as NewsItemClickListener does for rows
 * other than its last.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class TrainingItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] codes;
    private final String[] titles;
    final CBlockList blockList;

    TrainingItemClickListener(CBlockList list, String[] titles, short[] codes) {
        this.blockList = list;
        this.titles = titles;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // titles and codes must line up by position; row 1 sends titles[1] and codes[1], each
        // wrapped in a one-element array.
        String[] szStr = new String[]{this.titles[position]};
        short[] nDiff = new short[]{this.codes[position]};
        this.blockList.OnInfoEvent("培训", szStr, nDiff, 0);
    }
}
