/*
 * Runnable run after a login that rebinds the message service, requests the index page and alert
 * count, closes the progress dialog, saves settings and resets data, then picks the page to show.
 * When the owner was opened from a widget in portrait with a nonzero CStock.currentLayoutId, it
 * switches in the block for that layout, makes it current, adds it and clears the from-widget
 * state. Otherwise, when an operation tip is needed, it runs AfterLogin and either replays the
 * tip, shows a login-success toast, or leaves a current login block with goBackAndRefresh. The
 * four tip values given to the constructor are used only to replay that tip through OperationTip.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.Goods;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;
import com.alnozo.ui.SWWebViewPageForOther;

final class PostLoginTask implements Runnable {
    
    /**
     * Tip type, text, code and extra are passed unchanged to owner.OperationTip when
     * Globals.pendingAction is nonzero.
     */
    private final int tipType;
    private final String tipText;
    
    private final short tipCode;
    
    private final String tipExtra;
    
    /**
     * Block that runs the post-login steps and through which every new block is switched in and
     * added.
     */
    final CBlock owner;
    
    PostLoginTask(CBlock owner, int tipType, String tipText, short tipCode, String tipExtra) {
        this.owner = owner;
        this.tipType = tipType;
        this.tipText = tipText;
        this.tipCode = tipCode;
        this.tipExtra = tipExtra;
    }
    
    public final void run() {
        // Rebinding happens only with a live CStock in portrait; the unbind runs first so the
        // service is bound afresh.
        if (CStock.instance != null && Globals.isPortrait) {
            CStock.instance.unbindMessageService();
            CStock.instance.bindMessageService();
        }
        StockFrameManager manager = StockFrameManager.instance;
        owner.getContext();
        manager.requestIndexPage();
        
        owner.startRequestAlertMessageCount();
        
        // Closes the owner's progress dialog if one exists; the field itself keeps its value.
        if (owner.m_progress != null) {
            
            owner.m_progress.dismiss();
        }
        
        Globals.fullScreen = true;
        
        owner.getActivity().saveSetting();
        
        owner.resetData();
        
        // The widget path needs all three conditions: opened from a widget, portrait, and a
        // nonzero saved layout id; any other case takes the normal path below.
        if (owner.isFromWidget() && Globals.isPortrait && CStock.currentLayoutId != 0) {
            
            // Goods group layout: the CBlockPager becomes current, is initialised with no back
            // block when its frame exists, and receives the goods id and name held by CStock.
            if (CStock.currentLayoutId == R.layout.cstock_goods_group) {
                CBlockPager block = (CBlockPager) owner
                        .SwitchBlock(R.layout.cstock_goods_group, R.id.c_block);
                if (StockFrameManager.instance != null) {
                    StockFrameManager.instance.currentBlock = block;
                }
                if (block.m_frame != null) {
                    block.InitBlock();
                    block.setBlockBack(null);
                }
                
                block.SetGoods(new Goods(CStock.instance.goodsId, CStock.instance.goodsName));
                if (block != null) {
                    // open the chart page that matches the chart type chosen in the widget
                    if (Globals.picMode == Globals.picModeCur) {
                        // Current-chart mode resets the pic-cur view with setBlockInfo(null,
                        // true), clears its pending update, shows page 0 and makes the pager the
                        // home page.
                        CBlockPicCur picCur = (CBlockPicCur) block.getViewById(R.id.c_flipperpiccurmoney);
                        if (picCur != null) {
                            picCur.setBlockInfo(null, true);
                            picCur.hasPendingUpdate = false;
                        }
                        block.setCurrentPage(0, false);
                        owner.setFSHomePage(block);
                    }
                    else if (Globals.picMode == Globals.picModeHis) {
                        // Transfer permission picks the indicator; both paths set viewType to
                        // 1.
                        CBlockPicHis picHis = (CBlockPicHis) block.getViewById(R.id.c_blockpichis);
                        if (owner.isTransferPermission()) {
                            picHis.showIndicator(null, Globals.saltB);
                            picHis.viewType = 1;
                        }
                        else {
                            picHis.showIndicator(null, Globals.saltA);
                            picHis.viewType = 1;
                        }
                        // History mode shows page 1 and, unlike the other two branches, does not
                        // call setFSHomePage.
                        block.setCurrentPage(1, false);
                    }
                    else {
                        // Any picMode other than picModeCur or picModeHis gets the same
                        // current-chart setup on page 0.
                        CBlockPicCur picCur = (CBlockPicCur) block.getViewById(R.id.c_flipperpiccurmoney);
                        picCur.setBlockInfo(null, true);
                        picCur.hasPendingUpdate = false;
                        block.setCurrentPage(0, false);
                        owner.setFSHomePage(block);
                    }
                }
                owner.AddBlock(block);
            }
            else if (CStock.currentLayoutId == R.layout.cstock_addzxg) {
                // The add layout's block is made current and marked with m_bSocketed true before
                // it is added.
                CBlockAddZXG block = (CBlockAddZXG) owner.SwitchBlock(
                        R.layout.cstock_addzxg, R.id.c_block);
                StockFrameManager.instance.currentBlock = block;
                block.m_bSocketed = true;
                owner.AddBlock(block);
            }
            else if (CStock.currentLayoutId == R.layout.cstock_info) {
                // Info layout: no back block and fromType 2; its selection is set to m_rlInfo only
                // after AddBlock.
                CBlockInfo block = (CBlockInfo) owner.SwitchBlock(R.layout.cstock_info, R.id.c_block);
                block.m_blockBack = null;
                block.fromType = 2;
                StockFrameManager.instance.currentBlock = block;
                owner.AddBlock(block);
                block.setSelection(block.m_rlInfo);
            }
            else if (CStock.currentLayoutId == R.layout.cstock_infotext_net) {
                // Pushed info text: category and current item are built from CStock's infoMsg and
                // infoUrl with the push title string, and the previous current block becomes its
                // back block before it turns current.
                CBlockInfoText block = (CBlockInfoText) owner.SwitchBlock(
                        R.layout.cstock_infotext_net, R.id.c_block);
                final InfoItem item = new InfoItem(CStock.instance.infoMsg, CStock.instance.infoUrl);
                block.setCategory(item);
                final InfoItem2 item2 = new InfoItem2(CStock.instance.infoUrl, "",
                        owner.getResources().getString(R.string.push_title_name),
                        "", "");
                block.setCurrentInfo(item2);
                block.InitData();
                block.m_blockBack = StockFrameManager.instance.currentBlock;
                StockFrameManager.instance.currentBlock = block;
                // The push title is saved only when findPushTitleIndex returns below zero for this
                // URL, and data is requested before the block is added.
                if (owner.getActivity().findPushTitleIndex(CStock.instance.infoUrl) < 0) {
                    block.savePushTitle();
                }
                block.RequestData();
                owner.AddBlock(block);
            }
            else if (CStock.currentLayoutId == R.layout.sywg_webview_page_for_other) {
                SWWebViewPageForOther block = (SWWebViewPageForOther) owner.SwitchBlock(R.layout.sywg_webview_page_for_other, R.id.c_block);
                StockFrameManager.instance.currentBlock = block;
                owner.AddBlock(block);
            }
            
            // reSetFromWidget runs after every widget branch, including an unmatched layout id
            // that switches in no block.
            owner.reSetFromWidget();
            
        }
        else {
            
            // The normal path acts only when isNeadOperationTip is true, and Globals.autoLoad is
            // cleared only inside it.
            if (owner.isNeadOperationTip()) {
                
                if (owner.isNeedShowLoginNoticePopwin()) {
                    
                    // With the login notice wanted, a nonzero pendingAction replays the tip after
                    // AfterLogin; otherwise a current CBlockLogin is left through goBackAndRefresh
                    // without AfterLogin, and any other block gets AfterLogin and the success
                    // toast.
                    if (Globals.pendingAction != 0) {
                        
                        owner.AfterLogin();
                        
                        owner.OperationTip(null, tipType, tipText, tipCode, tipExtra);
                    }
                    else {
                        
                        if (StockFrameManager.instance.currentBlock instanceof CBlockLogin) {
                            
                            StockFrameManager.instance.goBackAndRefresh();
                        }
                        else {
                            
                            owner.AfterLogin();
                            
                            owner.showToastLoginSuccess();
                        }
                    }
                }
                else {
                    
                    // Without the notice, AfterLogin, popup dismissal and the toast always run,
                    // and the tip is replayed only for a nonzero pendingAction.
                    owner.AfterLogin();
                    
                    owner.dismissFeaturesPopwin();
                    
                    owner.showToastLoginSuccess();
                    
                    if (Globals.pendingAction != 0) {
                        
                        owner.OperationTip(null, tipType, tipText, tipCode, tipExtra);
                    }
                }
                Globals.autoLoad = false;
            }
        }
        
        // Runs on both paths, after the page choice.
        owner.setWidgetBroadCast();
        
        owner.getActivity();
        CStock.doNothing();
    }
}
