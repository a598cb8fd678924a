/*
 * Builds and runs the home screen block. SetContentView (called from InitBlock) sets up the
 * embedded quote grid, fills a channel bar with one clickable TextView per title, and prepares a
 * hidden add-watchlist bar whose button is hidden again ten seconds later. Data requests go
 * through the grid: RequestData, refreshWatchlist and doRefreshData either start this block's own
 * socket (landscape) or make the grid reload or download the watchlist, depending on the sync and
 * login flags in Globals. handleMenuAction maps a drawable id to a child block, opened with
 * SwitchBlock and then AddBlock. Socket and lifecycle calls are passed on to the grid as well as
 * to the superclass.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ChannelConfig;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.Analytics;
import cn.galvizo.level2.CStock;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.SpecialTipData;

import com.alnozo.stock.R;
import com.alnozo.ui.SWSpecialTip;
import com.alnozo.ui.UrlConfig;

import java.util.Map;
import java.util.Vector;

//主页面
@SuppressWarnings("unchecked")
public class CBlockMenu extends CBlock {
    /**
     * Set by SetContentView, either from an inflated layout or as a view built in code;
     * buildChannelButtons does nothing while it is null.
     */
    protected LinearLayout channelContainer = null; // 图标（按钮）容器视图
    protected AdapterView.OnItemClickListener itemClickListener = null; // 功能菜单单击事件处理器
    /**
     * Found by id in SetContentView and again in OnReSume; every method here checks it for null
     * before use.
     */
    public CBlockGrid grid = null; // 首页的行情列表
    /**
     * Stays null until SetContentView finds the view; once it is set, later SetContentView calls
     * skip the padding, button setup and hide timer.
     */
    protected LinearLayout zxgAddArea = null; // 添加自选股按钮所在区域
    private Button addZxgButton = null;
    /**
     * refreshAddZxgButton switches the button between this text and addZxgText, depending on
     * whether the watchlist is synced.
     */
    private String syncZxgText = "云同步自选";
    private String addZxgText = "添加自选股";

    public CBlockMenu(Context context) {
        super(context);
    }

    public CBlockMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 查找某一类listType的索引
     *
     * @param key
     * @return 如果未找到，返回－１
     */
    private static int findListTypeIndex(String key) {
        // Scans the listType vector in order and returns the position of the first InfoItem whose
        // name equals key, so with duplicate names the lower index wins; a missing map or an empty
        // list also gives -1.
        Map settings = Globals.configStore.getConfigMap();
        if (settings != null) {
            Vector listType = (Vector) settings.get("listType");
            if (listType != null && listType.size() > 0) {
                int len = listType.size();
                for (int i = 0; i < len; i++) {
                    if (key.equals(((InfoItem) listType.get(i)).name)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 根据给定的目标标记数量对象，判断具体设置目标对象的可视状态
     *
     * @param targetView 目标view
     * @param target     目标
     */
    private static void setVisibilityByCount(View targetView, Vector target) {
        // Shows the view only when the vector exists and holds at most two entries: a size of 2
        // shows it, 3 hides it, and null hides it. INVISIBLE still keeps the layout space.
        int condition = target == null || target.size() > 2 ? View.INVISIBLE : View.VISIBLE;
        targetView.setVisibility(condition);
    }

    /**
     * 构建功能按钮
     */
    private void buildChannelButtons() {
        // Without a container or any configured icons no buttons are built.
        if (channelContainer == null || ChannelConfig.iconIds.length <= 0) {
            return;
        }

        String[] titles;
        // In modeTwo the items are text-only tabs titled from namesTwo; otherwise each title from
        // names gets an icon drawn above it.
        if ((Globals.modeTwo == Globals.cursorMode)) {
            titles = ChannelConfig.namesTwo;
        } else {
            titles = ChannelConfig.names;
        }

        // Default params wrap their content with 2 px side margins. In modeTwo they are replaced
        // by fill-parent, weight-1 params, so the tabs share the row width equally. One params
        // object is shared by all items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 2;
        params.rightMargin = 2;
        if ((Globals.modeTwo == Globals.cursorMode)) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            params.setMargins(1, 2, 0, 0);
        }
        for (int i = 0; i < titles.length; i++) {
            TextView textView;
            if ((Globals.modeTwo == Globals.cursorMode)) {
                textView = new TextView(getContext(), null, com.alnozo.stock.R.attr.subtitle_style_one);
                textView.setBackgroundResource(com.alnozo.stock.R.drawable.subtitle_one_no_font_background);
                textView.setGravity(Gravity.CENTER);
            } else {
                textView = new TextView(getContext());
                // Uses iconIds[i] for each title, so iconIds needs at least as many entries as
                // names.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, ChannelConfig.iconIds[i], 0, 0);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setText(titles[i]);
            textView.setTextSize(15);
            textView.setLayoutParams(params);
            // Each item gets its own MenuItemClick bound to this block.
            textView.setOnClickListener(new MenuItemClick(this));
            // Views are appended without clearing. SetContentView therefore empties chTabMenu and
            // supplies a fresh container before calling this.
            channelContainer.addView(textView);
        }
    }

    /**
     * Stops the grid's socket before the block is deleted.
     */
    public void BeforeDelete() {
        if (grid != null) {
            grid.StopSocket();
        }
    }

    public void InitBlock() {
        super.InitBlock();

        // Sets the presentation of the logo button.
        if (Globals.isPortrait && Globals.dataStatus > 0) {
            // When the screen is portrait and the user is logged in (dataStatus above zero), the
            // logo becomes a blank label with no background and no click handler; otherwise it
            // shows the login text and opens login through MenuLogoClick.
            if (m_logoImg != null) {
                m_logoImg.setTextColor(Globals.colorWhite);
                m_logoImg.setTextSize(15);
                m_logoImg.setText("　　");
                m_logoImg.setBackgroundDrawable(null);
                m_logoImg.setOnClickListener(null);
            }
        } else {
            if (m_logoImg != null) {
                m_logoImg.setTextColor(Globals.colorWhite);
                m_logoImg.setPadding(3, 5, 4, 3);
                m_logoImg.setTextSize(15);
                m_logoImg.setText(getResources().getString(com.alnozo.stock.R.string.txt_login));
                m_logoImg.setBackgroundDrawable(getResources().getDrawable(com.alnozo.stock.R.drawable.subtitle_one));
                m_logoImg.setOnClickListener(new MenuLogoClick(this));
            }
        }

        // The grid only exists after SetContentView has looked it up, so the frame can be handed
        // to it only after this call.
        this.SetContentView();
        if (grid != null) {
            grid.m_frame = m_frame;
        }
        // Records this block in Analytics.block, which handleMenuAction later passes to the
        // recommend and diagnose child blocks.
        Analytics.block = this;
    }

    /**
     * Swaps in the home title layout, then applies the background and message count to it.
     */
    protected void InitTitleBar() {
        if (m_titBar != null) {
            m_titBar.setLayout(com.alnozo.stock.R.layout.cstock_home_title);
            setTitleBarBg(m_titBar);
            setTitleMsgCount(m_titBar);
        }
    }

    /**
     * Releases the grid's menu bar and drops the reference before the superclass tears down.
     */
    public void OnDestroy() {
        if (grid != null && grid.m_MenuBar != null) {
            grid.m_MenuBar.release();
            grid.m_MenuBar = null;
        }
        super.OnDestroy();
    }

    /**
     * Resumes only when retBlock is a CBlockMenu and the superclass accepts it. If that block's
     * grid had a search dialog open, the dialog is dismissed and its search box type is saved in
     * CBlock.m_ymSearchBoxType. The dialog is then reopened on this block's grid, so an open
     * search carries over. In every accepted case the watchlist is refreshed and true is returned.
     */
    public boolean OnReSume(CBlock retBlock) {
        boolean isResumed = false;
        if (retBlock instanceof CBlockMenu && super.OnReSume(retBlock)) {
            if (((CBlockMenu) retBlock).grid != null
                    && ((CBlockMenu) retBlock).grid.m_SearchDialog != null) {
                if (((CBlockMenu) retBlock).grid != null && ((CBlockMenu) retBlock).grid.m_ymSearchBox != null) {
                    CBlock.m_ymSearchBoxType = ((CBlockMenu) retBlock).grid.m_ymSearchBox.getType();
                }
                ((CBlockMenu) retBlock).grid.m_SearchDialog.dismiss();
                ((CBlockMenu) retBlock).grid.m_SearchDialog = null;

                // Looks the grid up again from this block's views before reopening the search
                // dialog on it.
                grid = (CBlockGrid) findViewById(com.alnozo.stock.R.id.c_grid);
                if (grid != null) {
                    if (((CBlockMenu) retBlock).grid.m_ymSearchBox != null) {
                        CBlock.m_ymSearchBoxType = ((CBlockMenu) retBlock).grid.m_ymSearchBox.getType();
                    }
                    grid.ShowSearchDialog();
                }
            }

            refreshWatchlist();
            isResumed = true;
        }
        return isResumed;
    }

    /**
     * Stops updates in the grid first, then in this block.
     */
    public void OnStopUpdate() {
        if (grid != null) {
            grid.OnStopUpdate();
        }
        super.OnStopUpdate();
    }

    /**
     * Does nothing while Globals.pendingAction is nonzero. In landscape it marks the socket as not
     * yet connected and IO-only, then starts it; in portrait the grid fetches through
     * refreshWatchlist.
     */
    public void RequestData() {
        if (Globals.pendingAction == 0) {
            if (!Globals.isPortrait) {
                m_bJustIO = true;
                m_bSocketed = false;
                StartSocket();
            } else {
                refreshWatchlist();
            }
        }
    }

    public void SetContentView() {
        // grid的设置
        grid = (CBlockGrid) findViewById(com.alnozo.stock.R.id.c_grid);
        // Sets up the home grid with an extra row, block type 12 and status 0, and no title
        // buttons. Portrait initialises it fully; landscape only updates its content view.
        if (grid != null) {
            grid.hasExtraRow = true;
            grid.setBlockSimple(null, (short) 12, "", (short) 0);
            grid.showTitleButtons = false;
            // 处理横屏竖屏
            if (Globals.isPortrait) {
                grid.InitBlock(false);
            } else {
                grid.updateContentView(true);
            }
        }

        LinearLayout chTabMenu = (LinearLayout) findViewById(com.alnozo.stock.R.id.c_gellryChannelContent);
        if (chTabMenu != null) {
            chTabMenu.removeAllViews();
            // Outside modeTwo the bar comes from the cstock_imagebar2 layout; in modeTwo a black,
            // full-width LinearLayout is created in code.
            if ((Globals.modeTwo != Globals.cursorMode)) {
                View vs = CStock.instance.getLayoutInflater().inflate(com.alnozo.stock.R.layout.cstock_imagebar2, null);
                chTabMenu.addView(vs);
                channelContainer = (LinearLayout) vs.findViewById(com.alnozo.stock.R.id.c_gellryChannel);
            } else {
                channelContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                channelContainer.setBackgroundColor(Color.BLACK);
                channelContainer.setLayoutParams(lp);
                chTabMenu.addView(channelContainer);
            }
            buildChannelButtons();
        }
        // 初始化添加自选股区域
        if (zxgAddArea == null) {
            // Each side gets a padding of screen width / 3.5. For example, 720 px gives 205 px per
            // side and leaves about 310 px for the button.
            int spare = (int) (Globals.screenWidth() / 3.5);

            zxgAddArea = (LinearLayout) findViewById(com.alnozo.stock.R.id.cstock_area_addZXG);
            if (zxgAddArea != null) {
                zxgAddArea.setPadding(spare, 0, spare, 0);
                // Hidden until refreshAddZxgButton applies its count rule.
                zxgAddArea.setVisibility(View.INVISIBLE);

                // 初始化按钮
                int newHeight = Globals.screenHeight() / 14;
                // The button height is a fourteenth of the screen height; for example, 1280 px
                // gives 91 px.
                addZxgButton = (Button) findViewById(com.alnozo.stock.R.id.btn_addZXG);
                if (addZxgButton != null) {
                    addZxgButton.setText(addZxgText);
                    addZxgButton.setTextColor(Globals.colorWhite);
                    addZxgButton.setTextSize(Globals.fontSize);
                    addZxgButton.setHeight(newHeight);
                    addZxgButton.setOnClickListener(new MenuAddZxgClick(this));

                    if (addZxgButton.getVisibility() == View.VISIBLE) {//10秒钟提示按钮消失
                        final Button theAddButton = addZxgButton;
                        // The handler is created lazily; the runnable receives the button captured
                        // here.
                        if (m_handler == null) {
                            m_handler = new Handler();
                        }
                        m_handler.postDelayed(new HideButtonRunnable(this, theAddButton), 10 * 1000);
                    }
                }
            }
        }
    }

    /**
     * After the superclass builds the menu bar, marks the home entry as selected.
     */
    protected boolean SetMenuBar() {
        boolean re = super.SetMenuBar();
        if (m_rlHome != null) {
            setSelection(m_rlHome);
        }
        return re;
    }

    /**
     * Stops both this block's socket and the grid's socket.
     */
    public void StopSocket() {
        super.StopSocket();
        if (grid != null) {
            grid.StopSocket();
        }
    }

    /**
     * Skipped while pendingAction is nonzero. If the watchlist is already synced, the user is not
     * logged in, or a custom server is in use, the grid's socket is restarted with StopSocket then
     * RequestData. Otherwise the watchlist is downloaded first, through the grid or, when there is
     * no grid, through a new CBlockReadZXG whose m_blockBack points back here.
     */
    public final void refreshWatchlist() {
        if (Globals.pendingAction == 0) {
            if (CBlockReadZXG.synced || Globals.dataStatus <= 0
                    || Globals.useCustomServer) {
                if (grid != null) {
                    grid.StopSocket();
                    grid.RequestData();
                }
            } else {
                if (grid != null) {
                    grid.downloadZXG();
                } else {
                    CBlockReadZXG child = new CBlockReadZXG(getContext());
                    child.m_blockBack = this;
                    child.RequestData();
                }
            }
        }
    }

    /**
     * 从首页的九宫格处理其业务逻辑分发
     *
     * @param actionCode
     */
    protected final void handleMenuAction(int actionCode) {
        String title = null;
        // Default status for the grid branch; several cases below reset it to 0.
        int status = 42;

        // The seven list-style drawables go to the grid branch below. Every other code is sent to
        // its own screen or, if unmatched, opens nothing.
        if (actionCode != R.drawable.dpfx && actionCode != R.drawable.wdzx && actionCode != R.drawable.zjll
                && actionCode != R.drawable.zdpm && actionCode != R.drawable.zlzj && actionCode != R.drawable.bkjc
                && actionCode != R.drawable.gzqh) {
            // Stays -1 unless an info case finds its entry in listType; -1 means no info block
            // opens.
            int menuTabIndex = -1; // 资讯所在列表的选择项
            switch (actionCode) {
                case R.drawable.gszb: //股市要闻
                    menuTabIndex = findListTypeIndex("要闻");
                    break;
                case R.drawable.zt: //掌厅
                    gotoHall(this);
                    break;
                case R.drawable.zx: //研究资讯
                    gotoInfo(null, 3);
                    break;
                case R.drawable.xxzx: //消息中心
                    gotoXXZX(null);
                    break;

                case R.drawable.lczx: //理财中心
                    gotoFinancial();
                    break;

                case R.drawable.mjdj: //名家点睛
                    menuTabIndex = findListTypeIndex("名家");
                    break;
                case R.drawable.nbskt: //培训
                    menuTabIndex = findListTypeIndex("培训");
                    break;

                case R.drawable.xgrl: //新股日历
                    gotoWebViewForOther(this, UrlConfig.calendarUrl, UrlConfig.ipoCalendarLabel);
                    break;
                case R.drawable.tjhy: //推荐好友
                    // The recommend page opens only when logged in; otherwise the user is told to
                    // log in.
                    if (Globals.dataStatus > 0) {
                        // The recommend block is set up with Analytics.block (normally this home
                        // block) before it is added.
                        CBlockRecommend recommend = (CBlockRecommend) SwitchBlock(R.layout.cstock_recommend, R.id.c_block);
                        recommend.initViews(Analytics.block);
                        recommend.SetContentView();
                        AddBlock(recommend);
                        break;
                    }
                    this.ShowAlert("温馨提示", "您还没有登录，请登录后再试", "确定");
                    break;
                case R.drawable.znxg: //智能选股
                    CBlockChooseStock chooseBlock = (CBlockChooseStock) SwitchBlock(R.layout.cstock_choose, R.id.c_block);
                    chooseBlock.m_blockBack = this;
                    AddBlock(chooseBlock);
                    break;
                case R.drawable.zg: //诊股
                    CBlockDiagnose choice = (CBlockDiagnose) SwitchBlock(R.layout.cstock_diagnose, R.id.c_block);
                    choice.m_blockBack = Analytics.block;
                    this.AddBlock(choice);
                    break;
                case R.drawable.xtgn: //系统功能
                    gotoSystem();
                    break;
                case R.drawable.wtjy: //委托交易
                    CStock.instance.entrustTrade((byte) 0, m_goods);
                    break;

                // These two entries are selected by plain integer codes rather than drawable ids.
                case 100000: //新股打新
                    this.toNewGoodsInfo();
                    break;

                case 100001: //特别提示
                    SWSpecialTip specialTip = (SWSpecialTip) this.SwitchBlock(R.layout.cstock_specialtip, R.id.c_block);
                    specialTip.setPager(new SpecialTipData(UrlConfig.sjfStatusUrl));
                    specialTip.m_blockBack = this;
                    specialTip.m_strBlockTitle = "特别提示";
                    this.AddBlock(specialTip);
                    specialTip.ReSetTitle();
                    break;
                default:
                    break;
            }

            // Opens the info block at the found tab and then selects its info entry.
            if (menuTabIndex >= 0) {
                CBlockInfo blockChild = (CBlockInfo) SwitchBlock(R.layout.cstock_info, R.id.c_block);
                blockChild.m_blockBack = this;
                blockChild.displayIndex = menuTabIndex;
                AddBlock(blockChild);
                blockChild.setSelection(blockChild.m_rlInfo);
            }
        } else {
            // Block type defaults to 12; each case sets its title, type and initially selected
            // sub-item.
            int blockType = 12;
            int selection; // 打开列表后初始选中的项
            switch (actionCode) {
                case R.drawable.bkjc: //板块监测
                    blockType = 18;
                    title = "板块监测";
                    selection = 1;
                    break;
                case R.drawable.dpfx: //大盘分析
                    blockType = 11;
                    title = "大盘分析";
                    selection = 1;
                    status = 0;
                    break;
                case R.drawable.gzqh: //股指期货
                    blockType = 19;
                    title = "股指期货";
                    selection = 1;
                    status = 0;
                    break;
                case R.drawable.wdzx: //我的自选
                    title = "我的自选";
                    blockType = 12;
                    // 自选股尚未同步时先从服务器读取
                    if (!Globals.useCustomServer && ((Globals.recentStocks == null) || (Globals.recentStocks.size() == 0))
                            && !CBlockReadZXG.synced && Globals.dataStatus > 0) {
                        // Returns early, so neither a grid block opens nor the home grid's socket
                        // is stopped at the end.
                        new CBlockReadZXG(getContext()).RequestData();
                        return;
                    }
                    selection = 0;
                    status = 0;
                    break;
                case R.drawable.zdpm: //涨跌排名
                    title = "涨跌排名";
                    selection = 1;
                    blockType = 0;
                    break;
                case R.drawable.zjll: //最近浏览
                    blockType = 13;
                    title = "最近浏览";
                    selection = 0;
                    status = 0;
                    break;
                case R.drawable.zlzj: //主力资金
                    blockType = 18;
                    title = "主力资金";
                    selection = 2;
                    break;
                default:
                    selection = -1;
                    status = 0;
                    break;
            }

            CBlockGrid childGrid = (CBlockGrid) SwitchBlock(R.layout.cstock_grid, R.id.c_block);
            // zlzj and bkjc share block type 18; zlzj differs by passing 1 as the last argument
            // and selecting sub-item 2 instead of 1.
            if (actionCode != R.drawable.zlzj) {
                childGrid.setBlockWithTitle(this, title, (short) blockType, "", (short) status, 0);
            } else {
                childGrid.setBlockWithTitle(this, title, (short) blockType, "", (short) status, 1);
            }
            // The selected index is set only after the block is added and its sub-title bar is
            // built.
            AddBlock(childGrid);
            childGrid.SetSubTitleBar();
            childGrid.selectedSubIndex = selection;
        }

        // Runs for every action except the early return above, stopping the home grid's stream
        // once another screen takes over.
        if (grid != null) {
            grid.StopSocket();
        }
    }

    /**
     * 刷新[添加自选股]条
     */
    public final void refreshAddZxgButton() {
        // When logged out (dataStatus == 0) only visibility changes. Any other status also
        // relabels the button: "add" with MenuAddZxgButtonClick when synced or on a custom server,
        // otherwise "sync" with MenuForceDownloadClick. Either way the bar shows only while
        // recentStocks exists and has at most two entries.
        if (zxgAddArea != null) {
            if (Globals.dataStatus == 0) {//未登录
                setVisibilityByCount(zxgAddArea, Globals.recentStocks);
            } else {
                if (Globals.useCustomServer || CBlockReadZXG.synced) {
                    if (addZxgButton != null) {
                        addZxgButton.setText(addZxgText);
                        addZxgButton.setOnClickListener(new MenuAddZxgButtonClick(this));
                    }
                } else {
                    if (addZxgButton != null) {
                        addZxgButton.setText(syncZxgText);
                        addZxgButton.setOnClickListener(new MenuForceDownloadClick(this));
                    }
                }
                setVisibilityByCount(zxgAddArea, Globals.recentStocks);
            }
        }
    }

    /**
     * Removes the grid's entry from CacheManager before requesting again.
     */
    public void doRefreshData() {
        if (grid != null) {
            CacheManager.getInstance().remove(grid.getKey());
        }
        this.RequestData();
    }

    /**
     * Returns true; CBlockMenu2 overrides this to return false.
     */
    protected boolean isNeedFresh() {
        return true;
    }

    // 目前只处理back键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: it clears the shared search text, asks to confirm exit and
        // returns true. Every other key returns false, so the caller can process it.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // 返回退出程序
                CBlock.ggSearchTextTemp = "";
                CStock.instance.confirmExit();
                handled = true;
                break;
            }
            default:
                break;
        }
        return handled;
    }

    /**
     * Stops sockets before showing the login dialog with the welcome title and notice text.
     */
    protected void onLogoClick() {
        StopSocket();
        DialogHelper.showLogin(this, com.alnozo.stock.R.string.login_notice_title_welcome,
                com.alnozo.stock.R.string.login_notice_text, com.alnozo.stock.R.layout.cstock_login_frame_a, 2);
    }

    /**
     * Resets this block's socket and then the grid's.
     */
    public void resetSocket() {
        super.resetSocket();
        if (grid != null) {
            grid.resetSocket();
        }
    }
}
