/*
 * Handles taps on the six-entry sublist built by NewsItemClickListener. Row 0 opens a grid block
 * with subCodes[0] and no title. Any other row opens info titled with the primary row that
 * produced the sublist, passing only that sub-row's title and code.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

final class NewsSubItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] subCodes;
    private final String[] primaryTitles;
    private final int primaryPosition;
    private final String[] subTitles;
    final NewsItemClickListener parent;

    NewsSubItemClickListener(NewsItemClickListener parent, String[] titles, int pos, String[] subTitles, short[] codes) {
        this.parent = parent;
        this.primaryTitles = titles;
        this.primaryPosition = pos;
        this.subTitles = subTitles;
        this.subCodes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        if (position == 0) {
            CBlockGrid newBlk = (CBlockGrid)this.parent.blockList.SwitchBlock(
                R.layout.cstock_grid, R.id.c_block);
            newBlk.setBlockSimple(this.parent.blockList, this.subCodes[0], "", (short)0);
            this.parent.blockList.AddBlock(newBlk);
        } else {
            // primaryPosition is the last primary row, the one that expanded; a tap on row 3
            // passes subTitles[3] and subCodes[3] in one-element arrays.
            this.parent.blockList.OnInfoEvent(this.primaryTitles[this.primaryPosition],
                new String[]{this.subTitles[position]},
                new short[]{this.subCodes[position]}, 0);
        }
    }
}
