/*
 * Handles taps in a CBlockInfoTitle list by building a CBlockInfoText for the tapped entry and
 * wiring it to a back block. The owner's goods mode decides how the block is shown. A nonzero mode
 * builds the block in code, shows it in a dialog and sets up its title layout. Mode 0 swaps it
 * into the c_block container, passes it to AddBlock and selects its m_rlInfo view. Each tap
 * replaces owner.infoText.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.model.GoodsItem2;
import cn.galvizo.data.InfoItem2;

import com.alnozo.stock.R;

import java.util.Iterator;
import java.util.Vector;

/**
 * Opens the detail block for a tapped row, from the title list when dataMap is set, otherwise from
 * infoList by position.
 */
public final class TitleItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
    protected TitleItemClickListener(CBlockInfoTitle owner) {
        this.owner = owner;
    }

    /**
     * In both branches, InitData runs after the source data and back block have been set on
     * owner.infoText. In dialog mode, however, showDialog runs before InitData.
     */
    public final void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        if (owner.dataMap != null) {
            owner.infoText = null;
            // In nonzero mode the block is created in code instead of inflated, fills its parent
            // and gets the title block as its back block.
            if (owner.m_goods.mode != 0)
            {
                owner.infoText = new CBlockInfoText(owner.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);// w,h
                owner.infoText.setLayoutParams(layoutParams);
                owner.infoText.m_blockBack = owner;
                owner.infoText.setOrientation(LinearLayout.VERTICAL);
                // An open popup is closed and rebuilt before the dialog appears; if there is no
                // popup, nothing is rebuilt.
                if (owner.popupWindow != null) {
                    if (owner.popupWindow.isShowing())
                        owner.popupWindow.dismiss();
                    owner.initPopupWindow();
                }
                // The dialog is shown here, so the InitData call below runs on a block that is
                // already on screen.
                DialogHelper.showDialog(owner.infoText);
            } else {
               

                // In mode 0, the tapped row's r_row1 text is matched against each InfoItem2 in the
                // title vector of dataMap. If several entries match, the last one wins; if none
                // matches, infoItem stays null.
                Vector vecTitle = (Vector) owner.dataMap.get("title");
                InfoItem2 infoItem = null;
                if (vecTitle != null) {
                    TextView t1 = (TextView) v.findViewById(R.id.r_row1);
                    String title = null;
                    if (t1 != null) {
                        title = t1.getText().toString();
                    }
                    for (Iterator iter = vecTitle.iterator(); iter.hasNext();) {
                        InfoItem2 temp = (InfoItem2) iter.next();
                        // Drops everything up to and including the first ideographic comma U+3001;
                        // for example, "3、Rates rise" gives "Rates rise". Without that comma,
                        // indexOf returns -1, so the offset is 0 and the whole text is kept.
                        String n1 = title.substring(title
                                .indexOf("\u3001") + 1);
                        // This is a containment match, so a stored title only has to include the
                        // row text, not equal it.
                        if (temp.getTitle().contains(n1)) {
                            infoItem = temp;
                        }
                    }
                }

                // Inflates the network info-text layout into c_block; the cast requires
                // SwitchBlock to return a CBlockInfoText for this layout.
                owner.infoText = (CBlockInfoText) owner
                        .SwitchBlock(
                                R.layout.cstock_infotext_net,
                                R.id.c_block);
                owner.infoText.setCurrentInfo(infoItem);
                owner.infoText.setCategory(owner.infoItem);

                // The back block here is the globally current block, not the title block itself.
                owner.infoText.m_blockBack = cn.galvizo.StockFrameManager.Analytics.currentBlock;
            }

            // Only a CBlockPager back block receives the whole infoList and the tapped position;
            // with any other back block, no array is passed in this branch.
            if (owner.m_blockBack instanceof CBlockPager) {
                String goodsName = null;
                if (owner.m_goods != null) {
                    goodsName = owner.m_goods.name;
                }
                owner.infoText.initFromArray(owner.m_blockBack, owner.infoList,
                        position, owner.title);
            }
            owner.infoText.InitData();
            if (owner.m_goods.mode != 0) {
                owner.infoText.setupTitleLayout(true);
            } else {
                owner.AddBlock(owner.infoText);
                owner.infoText.setSelection(owner.infoText.m_rlInfo);
            }

        } else {
            // A null infoList or a position outside it ends the tap with no change; for example,
            // position 5 with 5 entries returns here.
            if (position < 0 || owner.infoList == null
                    || position >= owner.infoList.length)
                return;
            GoodsItem2 curItem = owner.infoList[position];
            // A null entry at a valid position is also ignored.
            if (curItem != null) {
                owner.infoText = null;

                // Same dialog setup as the dataMap branch, except m_blockBack is not assigned
                // directly; the back block is passed to initFromArray below instead.
                if (owner.m_goods.mode != 0)
                {
                    owner.infoText = new CBlockInfoText(owner.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    owner.infoText.setLayoutParams(layoutParams);
                    owner.infoText.setOrientation(LinearLayout.VERTICAL);
                    if (owner.popupWindow != null) {
                        if (owner.popupWindow.isShowing())
                            owner.popupWindow.dismiss();
                        owner.initPopupWindow();
                    }
                    DialogHelper.showDialog(owner.infoText);
                } else {
                    // Mode 0 inflates the plain cstock_infotext layout rather than the network
                    // layout used in the dataMap branch.
                    owner.infoText = (CBlockInfoText) owner
                            .SwitchBlock(
                                    R.layout.cstock_infotext,
                                    R.id.c_block);
                }
                // Whether or not the goods or their name are set, a CBlockPager back block is
                // passed on with the tapped position; any other back block is replaced by the
                // globally current block.
                if (owner.m_blockBack instanceof CBlockPager) {
                    if (owner.m_goods == null || owner.m_goods.name == null)
                        owner.infoText.initFromArray(owner.m_blockBack,
                                owner.infoList, position, owner.title);
                    else
                        owner.infoText.initFromArray(owner.m_blockBack,
                                owner.infoList, position, owner.title);

                } else
                    owner.infoText.initFromArray(
                            cn.galvizo.StockFrameManager.Analytics.currentBlock,
                            owner.infoList, position, owner.title);

                // Goods, title and item are assigned before InitData is called.
                owner.infoText.m_goods = owner.m_goods;
                owner.infoText.articleTitle = curItem.title;
                owner.infoText.currentData = curItem;
                owner.infoText.InitData();
                if (owner.m_goods.mode != 0) {
                    owner.infoText
                            .setupTitleLayout(true);
                }

                else {
                    owner.AddBlock(owner.infoText);
                    owner.infoText
                            .setSelection(owner.infoText.m_rlInfo);
                }
            }
        }
    }

    final CBlockInfoTitle owner;
}
