/*
 * Handles taps in a CBlockInfoTitleZXG list by matching the tapped row's text to an entry in the
 * cached title vector and opening that entry in a CBlockInfoTextZXG. The new block gets the item
 * and the owner's current column and uses the globally current block as its back block. It is then
 * initialized, added and scrolled to its m_rlInfo view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.data.InfoItem2;

import com.alnozo.stock.R;

import java.util.Iterator;
import java.util.Vector;

public final class TitleZxgItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
    protected TitleZxgItemClickListener(CBlockInfoTitleZXG owner) {
        this.owner = owner;
    }

    public final void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        // Without cachedData, a tap does nothing.
        if (owner.cachedData != null) {
            owner.infoBlock = null;
            Vector vecTitle = (Vector) owner.cachedData.get("title");
            InfoItem2 infoItem = null;
            if (vecTitle != null) {
                TextView t1 = (TextView) v.findViewById(R.id.r_row1);
                String title = null;
                if (t1 != null) {
                    title = t1.getText().toString();
                }
                // The last title that contains the row text wins; if none matches, the block
                // receives a null item.
                for (Iterator iter = vecTitle.iterator(); iter.hasNext();) {
                    InfoItem2 temp = (InfoItem2) iter.next();
                    // Only the text after the first U+3001 comma is used; for example,
                    // "2、Earnings" gives "Earnings". With no such comma, the whole text is kept.
                    String n1 = title.substring(title
                            .indexOf("\u3001") + 1);
                    if (temp.getTitle().contains(n1)) {
                        infoItem = temp;
                    }
                }
            }

            owner.infoBlock = (CBlockInfoTextZXG) owner
                    .SwitchBlock(
                            R.layout.cstock_infotext_zxg,
                            R.id.c_block);
            owner.infoBlock.setNewsItem(infoItem);
            owner.infoBlock.setColumn(owner.currentInfo);

            owner.infoBlock.m_blockBack = cn.galvizo.StockFrameManager.Analytics.currentBlock;
            owner.infoBlock.InitData();
            owner.AddBlock(owner.infoBlock);

            owner.infoBlock
                    .setSelection(owner.infoBlock.m_rlInfo);
        }
    }

    final CBlockInfoTitleZXG owner;
}
