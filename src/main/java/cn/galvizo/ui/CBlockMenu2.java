/*
 * Grid-style home menu that replaces CBlockMenu's content with a GridView of icon items. Each item
 * is a HashMap of item_id (a drawable id) and item_name; the map list goes to MenuGridAdapter, and
 * clicks go to Menu2ItemClick, both built with this block. There is a default item set and a
 * custom-server set. The static block picks one once at class load, and SetContentView checks
 * Globals.useCustomServer again on every call. Icons and names are parallel arrays whose order and
 * lengths must match.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class CBlockMenu2 extends CBlockMenu {
    private static String[] itemNames;
    private static Integer[] itemIcons;

    static {
        // itemIcons[i] is paired with itemNames[i] by position.
        itemIcons = new Integer[]{
                R.drawable.wdzx, //自选股
                R.drawable.zlzj, //主力资金
                R.drawable.zdpm, //涨跌排行
                R.drawable.dpfx, //大盘分析
                R.drawable.znxg, //智能选股
                R.drawable.zg, //诊股
                R.drawable.bkjc, //板块监测
                R.drawable.gzqh, //股指期货
                R.drawable.gszb, //股市要闻
                R.drawable.nbskt, //培训
                R.drawable.tj, //推荐
                R.drawable.zjll, //最近浏览
                R.drawable.wtjy, //委托交易
                R.drawable.tjhy, //推荐好友
                R.drawable.xtgn, //系统功能
        };

        itemNames = new String[]{
                "我的自选", "主力资金", "涨跌排名", "大盘分析", "智能选股",
                "　诊股　", "板块监测", "股指期货", "股市要闻",
                "　培训　", "　推荐　", "最近浏览", "委托交易", "推荐好友", "系统功能",
        };
        // Read once, when the class is initialised; later changes to the flag are seen only by the
        // check in SetContentView.
        if (Globals.useCustomServer) {//自定义
            itemIcons = new Integer[]{
                    R.drawable.wdzx, //自选股
                    R.drawable.zdpm, //涨跌排行
                    R.drawable.dpfx, //大盘分析
                    R.drawable.znxg, //智能选股
                    R.drawable.zg, //诊股
                    R.drawable.bkjc, //板块监测
                    R.drawable.gzqh, //股指期货
                    R.drawable.zjll, //最近浏览
                    R.drawable.wtjy, //委托交易
                    R.drawable.zt, //掌厅
                    R.drawable.lczx, //理财
                    R.drawable.xxzx, //消息中心
                    R.drawable.xtgn,//系统功能
                    R.drawable.zx,//研究资讯
                    R.drawable.xgrl//新股日历
            };
            itemNames = new String[]{"我的自选", "涨跌排名", "大盘分析", "智能选股", "　诊股　", "板块监测",
                    "股指期货", "最近浏览", "委托交易", "　掌厅　", "理财中心", "消息中心"
                    , "系统功能", "研究资讯", "新股日历"};
        }
    }

    protected GridView mainGrid = null;//九宫格
    /**
     * One map per menu item. SetContentView clears and refills this list; MenuGridAdapter is built
     * with this block.
     */
    protected ArrayList items = new ArrayList();

    public CBlockMenu2(Context context) {
        super(context);
    }

    public CBlockMenu2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void BeforeDelete() {
        super.BeforeDelete();
    }

    /**
     * super.InitBlock already calls SetContentView (this override), so it runs twice. Clearing
     * items on each run keeps duplicates out.
     */
    public void InitBlock() {
        super.InitBlock();
        SetContentView();
    }

    /**
     * Works only in landscape: shows a progress dialog, schedules it to close, and starts the
     * socket. In portrait it does nothing, and unlike the parent it does not check pendingAction.
     */
    public void RequestData() {
        if (!Globals.isPortrait) {
            if (m_progress == null) {
                InitProgressDialog();
            }

            m_progress.setMessage("正在请求数据...");
            m_progress.show();
            delayedClose(m_progress);
            m_bSocketed = false;
            m_bJustIO = true;
            StartSocket();
        }
    }

    public void SetContentView() {
        this.mainGrid = (GridView) this.findViewById(R.id.e_maingrid);

        String[] menuTitles = CBlockMenu2.itemNames;
        Integer[] menuIcons = CBlockMenu2.itemIcons;
        Globals.isFeatureC();
        if (Globals.useCustomServer) {
            menuIcons = new Integer[]{
                    R.drawable.wdzx, //自选股
                    R.drawable.zdpm, //涨跌排行
                    R.drawable.dpfx, //大盘分析
                    R.drawable.znxg, //智能选股
                    R.drawable.zg, //诊股
                    R.drawable.bkjc, //板块监测
                    R.drawable.gzqh, //股指期货
                    R.drawable.zjll, //最近浏览
                    R.drawable.wtjy, //委托交易
                    R.drawable.zt, //掌厅
                    R.drawable.lczx, //理财
                    R.drawable.xxzx, //消息中心
                    R.drawable.xtgn,//系统功能
                    R.drawable.zx,//研究资讯
                    R.drawable.xgrl//新股日历
            };
            menuTitles = new String[]{
                    "我的自选", "涨跌排名", "大盘分析",
                    "智能选股", "　诊股　", "板块监测",
                    "股指期货", "最近浏览", "委托交易",
                    "　掌厅　", "理财中心", "消息中心",
                    "系统功能", "研究资讯", "新股日历",};
        }

        this.items.clear();//清除之前的元素
        // Loops over the titles, so menuIcons needs at least as many entries as menuTitles.
        for (int i = 0; i < menuTitles.length; i++) {
            HashMap itemInfo = new HashMap();
            itemInfo.put("item_id", menuIcons[i]);
            itemInfo.put("item_name", menuTitles[i]);
            this.items.add(itemInfo);
        }

        if (this.mainGrid != null) {
            this.mainGrid.setAdapter(new MenuGridAdapter(this, getContext()));
            this.mainGrid.setOnItemClickListener(new Menu2ItemClick(this));
        }
    }

    /**
     * Returns false, where the parent returns true.
     */
    protected boolean isNeedFresh() {
        return false;
    }

    // 目前只处理back键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks to confirm exit without clearing the shared search text as the parent does;
        // other keys return false.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 返回退出程序
                CStock.instance.confirmExit();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }
}
