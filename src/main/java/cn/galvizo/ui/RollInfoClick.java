/*
 * Click handler for the scrolling text view that opens the item at CBlock.m_nRollInfoId in an
 * info-text block. It reads the item list stored under "title" in the frame manager's rollInfoMap
 * and returns early when that list is missing or empty, the index is out of range, or the view's
 * canClick is false. For a CBlockAddZXG owner, a true result from checkSaveZXGOperation ends the
 * click; the ScrollClickTask passed in clicks the owner's scroll view again when run. Otherwise it
 * stops the scroll, builds the chosen item with the user name, saved account and user code, and
 * switches in a CBlockInfoText loaded with every list item and the chosen index.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.ctrl.CScrollTextView;

import com.alnozo.stock.R;
import com.alnozo.trade.order.TradeNavigator;

import java.util.Vector;

final class RollInfoClick implements View.OnClickListener {
    
    final CBlock owner;
    
    RollInfoClick(CBlock owner) {
        this.owner = owner;
    }
    
    @SuppressWarnings({
            "rawtypes", "unchecked"})
    public final void onClick(final View v) {
        final Vector list = (Vector) StockFrameManager.instance.rollInfoMap
                .get("title");
        if (list == null)
            return;
        // Example: with 3 items, an index of 3 or -1 returns without action.
        if (list.size() == 0 || CBlock.m_nRollInfoId >= list.size() || CBlock.m_nRollInfoId < 0)
            return;
        // The clicked view must be a CScrollTextView; any other view makes this cast throw.
        if (!(((CScrollTextView) v).canClick))
            return;
        
        if (owner instanceof CBlockAddZXG && owner.checkSaveZXGOperation(new ScrollClickTask(this))) {
            return;
        }
        
        ((CScrollTextView) v).stopScroll();
        Object accountListener = TradeNavigator.accountListener;
        owner.getActivity();
        new TradeNavigator();
        CBlockInfoText requestText = null;
        request: {
            // The chosen item is copied with the user details and given the roll-info category,
            // and the current block becomes its back block.
            final InfoItem2 item = (InfoItem2) list.elementAt(CBlock.m_nRollInfoId);
            final InfoItem2 item2 = item.withUser(Globals.userName, TradeNavigator.getSavedAccount(),
                    TradeNavigator.getSavedUserCode(owner.getActivity()));
            requestText = (CBlockInfoText) owner.SwitchBlock(
                    R.layout.cstock_infotext_net, R.id.c_block);
            requestText.setCurrentInfo(item2);
            requestText.setCategory(StockFrameManager.instance.rollInfoItem);
            requestText.m_blockBack = StockFrameManager.instance.currentBlock;
        }
        
        // When the owner is itself an info-text page, the new page receives the owner's back block
        // instead of the owner as its back target.
        if (owner instanceof CBlockInfoText) {
            requestText.initFromList(owner.m_blockBack, CBlockInfoText.collectFromItems(list,
                    Globals.userName, TradeNavigator.getSavedAccount(), TradeNavigator.getSavedUserCode(owner
                            .getActivity())), CBlock.m_nRollInfoId);
        }
        else {
            requestText.initFromList(owner, CBlockInfoText.collectFromItems(list, Globals.userName,
                    TradeNavigator.getSavedAccount(), TradeNavigator.getSavedUserCode(owner.getActivity())),
                    CBlock.m_nRollInfoId);
        }
        
        // The data is initialised before AddBlock, and the selection is set to m_rlInfo only
        // afterwards.
        requestText.InitData();
        owner.AddBlock(requestText);
        requestText.setSelection(requestText.m_rlInfo);
    }
}
