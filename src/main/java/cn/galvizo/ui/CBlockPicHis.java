/*
 * Shows the price history of one goods as a bar chart with a volume band, a swipeable indicator
 * pane, period tabs and three groups of indicator buttons. Setup runs buildIndicatorOrder to fix
 * which indicator types exist and in what order. buildIndicatorPages then makes one ViewPager page
 * per type, and buildParamBar makes buttons whose tags index that same order, so indicatorTypes,
 * areaList and the button tags must stay aligned. RequestData first restores a cached entry keyed
 * by getKey, then WriteData asks the socket for bars and ReadData decodes the bit-packed reply
 * into dataList, kept sorted by date. Each draw runs onPrepareDraw for band geometry, recalcRange
 * for the visible value ranges and onDrawOverlay for titles and the cursor tip box.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.stock.R;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.entry.HisCacheEntry;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.ctrl.CHorizontalScrollView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTrlPicAreaAbstract;
import cn.galvizo.ctrl.CTrlPicBottomTime;
import cn.galvizo.ctrl.CTrlPicIndArea;
import cn.galvizo.ctrl.CTrlPicPopArea;
import cn.galvizo.ctrl.CTrlPichisArea;
import cn.galvizo.ctrl.CTrlStatisticsDiffArea;
import cn.galvizo.data.Goods;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.data.RangeStatistics;
import cn.galvizo.level2.CStock;
import cn.galvizo.stream.BitReader;
import cn.galvizo.stream.PackedValue;
import cn.galvizo.widget.item.WidgetGoodsItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 功能：显示历史走势图界面的模块，包括主区域K线、成交量线、指标区域，以及相应的标题信息
 */
public class CBlockPicHis extends CBlockPic {

    /**
     * Static, so all instances share it. onPrepareDraw overwrites the start value with three times
     * the ascent of size-13 text. OnMouseUp and triggerEnterKey use it to size the tap band of the
     * period tabs around chartTop.
     */
    private static float ARROW_WIDTH = 28.0F;

    private final float ZOOM_STEP = 1.15f;

    private final boolean useIndicatorTitle = true;

    private final float MIN_SPACING = 4.0f;

    protected CBlockInfoText infoText = null;
    /**
     * Parallel to PERIOD_CODES. Codes below 100 are day, week and month bars, which carry day
     * dates. Codes 100 to 103 are 5, 15, 30 and 60 minute bars, the same minute steps ReadData
     * uses when a bar has no explicit time. initPeriodBar maps these codes onto its seven tabs.
     */
    protected static String[] PERIOD_NAMES = new String[]{"日线", "周线", "月线",
            "5分钟", "15分钟", "30分钟", "60分钟"};
    protected static byte[] PERIOD_CODES = new byte[]{0, 1, 2, 100, 101, 102, 103};
    /**
     * Static counters checked against periodFetchLimit (1 each) in ReadData, so each follow-up
     * request fires at most once while the class stays loaded. Slot 0 is the out-of-test prompt,
     * slots 1 to 5 are indicator types 8 to 12 (type − 7), and slot 6 is type 32.
     */
    private static int[] periodFetchCount = new int[7];
    private static int[] periodFetchLimit = new int[]{1, 1, 1, 1, 1, 1, 1};
    /**
     * Only its width is used: half of it becomes the right padding of the statistics view in
     * setStatisticsVisible.
     */
    BitmapDrawable pointBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.estock_img_notice_point);
    /**
     * 数据保存列表
     */
    Vector dataList = new Vector();
    /**
     * Pixels per bar, stepped by onKeyDown among 2, 4, 6 and 10. lastBarWidth is the narrowest
     * width asked of the server since the last reset. WriteData requests chartWidth / lastBarWidth
     * bars, for example 600 / 6 = 100.
     */
    int barWidth = 6, // 单个柱状线的宽度
            lastBarWidth = 6;
    /**
     * One of PERIOD_CODES. Below 100 getLabel formats keys with "/" and ReadData reads packed
     * dates; from 100 it uses ":" and reads dates plus times.
     */
    public byte period = 0;
    /**
     * 1 gives the "K线" title and adds 4 to GetMenuItem. 0 titles the chart after a main-force
     * indicator in ReSetTitle. SetGoods forces it back to 1 whenever it rebuilds the indicator
     * set.
     */
    public int viewType = 1;
    /**
     * Overlay lines of the price band. Its range widens the price scale in recalcRange, WriteData
     * writes its config and GetDataLength counts it, and its parameter count tells ReadData how
     * many overlay values each bar carries. resetIndicatorState replaces it with a fresh instance.
     */
    private PriceIndicator priceRange = new PriceIndicator(this);
    /**
     * Code of the selected indicator, normally one of indicatorTypes. It is written to each
     * request and is part of the cache key and the menu id. It also picks the chart title and the
     * follow-up request in ReadData.
     */
    protected byte indicatorType = 0;
    protected IndicatorDrawer mainIndicator = null;
    protected IndicatorDrawer volumeIndicator = null;
    /**
     * Read from a reply only when the out-of-test or current-day flag is set; applyZoom passes it
     * to the price area.
     */
    protected int oiValue = 0;
    /**
     * 0 is bar mode, with price, volume and indicator sections. Any other value drops the
     * indicator configs from WriteData and GetDataLength and gives onPrepareDraw a single main
     * band. resetGoodsSelection sets it back to 0.
     */
    protected byte minuteMode = 0;
    /**
     * Per-parameter header values of a reply: indicatorValues1 for the price overlay,
     * indicatorValues2 for the volume band, indicatorValues3 for the extra indicator group.
     * ReadData zeroes them first and only fills entries whose presence bit is 1. A cache hit in
     * RequestData replaces all three arrays with the entry's arrays.
     */
    int[] indicatorValues1 = new int[7];
    int[] indicatorValues2 = new int[7];
    int[] indicatorValues3 = new int[7];
    /**
     * Earliest and latest bar date seen in replies that carried indicator data. WriteData sends
     * both back and resetData zeroes them. minValue2 equal to 0 counts as unset, so the first such
     * bar always sets it.
     */
    int minValue2 = 0;
    int maxValue2 = 0;
    /**
     * Created once by initPeriodBar. In portrait its height also pushes the chart top down in
     * onPrepareDraw.
     */
    protected CSubTitleBar periodSubTitle = null;
    protected int groupColumns = (Globals
            .screenWidth() < 540 ? 2 : 3);

    // 经典指标类型（按部就班、龙腾四海、趋势顶底）
    private byte[] group1Types = {(byte) 29, (byte) 30, (byte) 31};
    // 常用指标类型（VOL、MACD等）
    private byte[] group2Types = {(byte) 2, (byte) 3, (byte) 4, (byte) 5,
            (byte) 6, (byte) 7, (byte) 13, (byte) 14, (byte) 15, (byte) 16,
            (byte) 17, (byte) 18, (byte) 19, (byte) 20, (byte) 22, (byte) 23,
            (byte) 24, (byte) 26, (byte) 21, (byte) 25, (byte) 27};
    // 主力指标类型（资金博弈、大单比率、资金流变等）
    private byte[] group3Types = {(byte) 9, (byte) 10, (byte) 8, (byte) 11,
            (byte) 12, (byte) 32};
    /**
     * When false, refreshParamSelection only marks the group tab and does not call
     * selectParamView. selectParamView clears it around its own call to refreshParamSelection,
     * which would otherwise call straight back into selectParamView. SetGoods wraps buildParamBar
     * the same way.
     */
    public boolean autoRefreshParam = true;

    /**
     * Canvas of the last OnDraw. toggleTestPriceArea redraws onto it, so it stays null until the
     * first draw.
     */
    private Canvas drawCanvas = null;

    /**
     * Button that refreshParamSelection picks when Globals.signByte holds no type.
     */
    private int defaultParamIndex = 0;
    /**
     * Largest horizontal offset selectParamView has scrolled a button bar to. OnReSume copies it
     * from the earlier block and sets needRestoreScroll, and onDraw then applies it once to the
     * bar of the selected tab.
     */
    private int scrollX = 0;
    private boolean needRestoreScroll = false;

    /**
     * Found by bindViews. applyZoom calls bindViews again while pichisArea is still missing.
     */
    CTrlPichisArea pichisArea = null;
    CTrlPicIndArea volumeArea;
    CTrlPicBottomTime bottomTime;
    /**
     * One CTrlPicIndArea per entry of indicatorTypes, in the same order. A list index is therefore
     * also a ViewPager page and the tag value of the matching button.
     */
    List areaList = new ArrayList();
    /**
     * Set once group3Bar has been padded in landscape, so onDraw pads it only once.
     */
    private boolean arrowsPadded;
    private LayoutInflater layoutInflater;
    private IndicatorPagerAdapter pageAdapter;
    /**
     * Built by buildIndicatorOrder. indicatorIndexes is filled with its own positions 0, 1, 2 and
     * so on.
     */
    private byte[] indicatorTypes = null;
    private int[] indicatorIndexes = null;

    /**
     * Its code is written by WriteData and appended to the cache key by getKey; setDrawType
     * changes it.
     */
    protected DrawType drawType = DrawType.TYPE_XIA;
    /**
     * Position in indicatorTypes of the last button clicked, read from the button's tag. It is -1
     * until a button is clicked, and OnReSume copies it from the earlier block.
     */
    private int selectedIndex2 = -1;

    /**
     * chartRect is the whole drawing area and titleRect the title strip above it (set in
     * onPrepareDraw); the main, volume and indicator bands lie between their top and bottom.
     */
    Rect chartRect = new Rect();
    Rect titleRect = new Rect();
    /**
     * lineHeight is the full line height of size-13 text and serves as the gap between bands.
     * titleHeight becomes the top padding of m_SubTitleBar.
     */
    float lineHeight, titleHeight;
    /**
     * Computed in onPrepareDraw. With the volume band hidden, volTop and volBottom both equal
     * mainBottom.
     */
    float mainTop, mainBottom, volTop, volBottom, indTop, indBottom;
    /** Bars that fit on the screen at the current width. */
    int visibleCount = 0;
    /** Axis labels of the volume and indicator areas. */
    long[] volumeScale = null;
    /**
     * Axis values of the indicator pane, set by setTimeTicks and turned into labels by
     * fillAreaData.
     */
    long[] mainScale = null;
    int gridInfo = 4;
    /**
     * Set by updateGridView. onPrepareDraw gives the volume band space only when this is true, and
     * onDrawOverlay draws the volume title and separator only then.
     */
    boolean volumeVisible = true;
    boolean needRefresh = false;
    /** Set by SetGoods; checkStatistics shows the statistics once the new data is in. */
    boolean statisticsPending = false;
    /** Set while the reply covers the current trading day. */
    boolean currentDay = true;
    /** Request flags sent in WriteData: 1 asks for the name, 1 asks for the next page. */
    byte nameFlag = 1;
    byte requestFlag = 0;
    /** Kind and option of the indicator page shown (CTrlPicIndArea.getKind / getOption). */
    short mainKind = 0;
    boolean mainOption = false;

    /**
     * m_goods is dereferenced in buildIndicatorOrder here, so it must be non-null once the
     * superclass constructor returns. The cache is the shared CacheManager instance, which
     * RequestData reads before opening a socket.
     */
    public CBlockPicHis(Context context) {
        super(context);
        needRefresh = true;
        buildIndicatorOrder();
        setCache(CacheManager.getInstance());
    }

    /**
     * Same setup as the one-argument constructor, for inflation from a layout.
     */
    public CBlockPicHis(Context context, AttributeSet attrs) {
        super(context, attrs);
        needRefresh = true;
        buildIndicatorOrder();
        setCache(CacheManager.getInstance());
    }

    ViewPager indicatorPager;
    LinearLayout pindArea;
    LinearLayout group1Bar, group2Bar, group3Bar;
    /**
     * Kept as a field because onDraw subtracts its width when padding group3Bar in landscape.
     */
    private TextView group3RightArrow;

    private TextView group1Tab, group2Tab, group3Tab;

    /**
     * Finds the chart child views and wires their helpers. Every lookup is null-checked, so this
     * can run before the layout holds them and again from applyZoom. The price and volume areas
     * get the axis label width from measureLabelWidth as their left offset, the same offset every
     * indicator page gets.
     */
    private void bindViews() {
        pichisArea = (CTrlPichisArea) findViewById(R.id.e_pichis_content);
        if (pichisArea != null) {
            pichisArea.setLeftOffset(measureLabelWidth());
            pichisArea.setItems(dataList);
        }
        volumeArea = (CTrlPicIndArea) findViewById(R.id.e_picind_volumn);
        if (volumeArea != null) {
            volumeArea.setLeftOffset(measureLabelWidth());
            volumeArea.setIndicator(volumeIndicator);
        }

        final CTrlPicPopArea p = (CTrlPicPopArea) findViewById(R.id.e_pic_up_frame);
        if (p != null) {
            p.setOnPopListener(new HisPopupDrawer(this, p));
        }

        final ImageView zoomOut = (ImageView) findViewById(R.id.c_zoom_out);
        final ImageView zoomIn = (ImageView) findViewById(R.id.c_zoom_in);
        if (zoomOut != null) {
            zoomOut.setOnClickListener(new HisZoomOutClickListener(this, zoomOut, zoomIn));
        }

        if (zoomIn != null) {
            zoomIn.setOnClickListener(new HisZoomInClickListener(this, zoomOut, zoomIn));
        }

        bottomTime = (CTrlPicBottomTime) findViewById(R.id.e_pic_time);
        if (bottomTime != null) {
            bottomTime.setOnTimeListener(new DateLabelDrawer(this));
        }
    }

    /**
     * Builds indicatorTypes, the master order shared by pager pages and button tags. group1Length
     * holds the size of group3Types (main-force) and group3Length that of group1Types (classic).
     * With transfer permission and goods that are neither fund nor index, the order is
     * group3Types, group2Types, group1Types: 6 + 21 + 3 = 30 entries, with type 9 at 0 and type 2
     * at 6. Otherwise the main-force block is left out, leaving 21 + 3 = 24 entries with type 2 at
     * 0.
     */
    private void buildIndicatorOrder() {
        final int group1Length = group3Types.length;
        final int group2Length = group2Types.length;
        final int group3Length = group1Types.length;
        boolean shouldHide = m_goods.isFund() || m_goods.isIndex();
        if (isTransferPermission() && !shouldHide) {
            int total = group1Length + group2Length + group3Length;
            indicatorTypes = new byte[total];
            indicatorIndexes = new int[total];
            for (int i = 0; i < total; i++) {
                if (i < group1Length) {
                    indicatorTypes[i] = group3Types[i];
                } else if (i >= group1Length && i < group1Length + group2Length) {
                    indicatorTypes[i] = group2Types[i - group1Length];
                } else if (i < total) {
                    indicatorTypes[i] = group1Types[i - group1Length
                            - group2Length];
                }
                indicatorIndexes[i] = i;
            }
        } else {
            int total = group2Length + group3Length;
            indicatorTypes = new byte[total];
            indicatorIndexes = new int[total];
            for (int i = 0; i < total; i++) {
                if (i < group2Length) {
                    indicatorTypes[i] = group2Types[i];
                } else if (i < total) {
                    indicatorTypes[i] = group1Types[i - group2Length];
                }
                indicatorIndexes[i] = i;
            }
        }
    }

    /**
     * Inflates one indicator page per entry of indicatorTypes and installs them in the ViewPager,
     * replacing the pages in areaList. Nothing happens without types. If the pager view is
     * missing, areaList is left empty, and getCurrentIndArea keeps returning null while
     * indicatorPager is null. Each page is seeded with three zero axis labels before any data
     * arrives.
     */
    private void buildIndicatorPages() {
        if (indicatorTypes == null || indicatorTypes.length == 0) {
            return;
        }
        if (areaList != null && areaList.size() > 0) {
            areaList.clear();
        }
        final int length = indicatorTypes.length;
        indicatorPager = (ViewPager) getViewById(R.id.ind_pager);
        if (indicatorPager != null) {
            layoutInflater = ((Activity) getContext()).getLayoutInflater();
            int[] ls = new int[length];
            for (int i = 0; i < length; i++) {
                ls[i] = R.layout.cstock_goods_ind;
            }

            for (int i = 0; i < ls.length; i++) {
                CTrlPicIndArea area = (CTrlPicIndArea) layoutInflater.inflate(
                        ls[i], null);
                IndicatorDrawer indicator = null;
                if (indicatorTypes != null && indicatorTypes.length > i) {
                    // Maps the type code to its drawer. A code with no case leaves the page
                    // without an indicator.
                    switch (indicatorTypes[i]) {
                        case 2:
                            indicator = new VolIndicator(this);
                            break;
                        case 3:
                            indicator = new MacdIndicator(this);
                            break;
                        case 4:
                            indicator = new KdjIndicator(this);
                            break;
                        case 5:
                            indicator = new RsiIndicator(this);
                            break;
                        case 6:
                            indicator = new WrIndicator(this);
                            break;
                        case 7:
                            indicator = new VrIndicator(this);
                            break;
                        case 8:
                            indicator = new FundFlowIndicator(this);
                            break;
                        case 9:
                            indicator = new FundIndicator(this);
                            break;
                        case 10:
                            indicator = new BigOrderRatioIndicator(this);
                            break;
                        case 11:
                            indicator = new ChipDistributionIndicator(this);
                            break;
                        case 12:
                            indicator = new SuperFundIndicator(this);
                            break;
                        case 13:
                            indicator = new DmiIndicator(this);
                            break;
                        case 14:
                            indicator = new DmaIndicator(this);
                            break;
                        case 15:
                            indicator = new TrixIndicator(this);
                            break;
                        case 16:
                            indicator = new BrarIndicator(this);
                            break;
                        case 17:
                            indicator = new CrIndicator(this);
                            break;
                        case 18:
                            indicator = new ObvIndicator(this);
                            break;
                        case 19:
                            indicator = new AsiIndicator(this);
                            break;
                        case 20:
                            indicator = new EmvIndicator(this);
                            break;
                        case 21:
                            indicator = new SarIndicator(this);
                            break;
                        case 22:
                            indicator = new CciIndicator(this);
                            break;
                        case 23:
                            indicator = new RocIndicator(this);
                            break;
                        case 24:
                            indicator = new MtmIndicator(this);
                            break;
                        case 25:
                            indicator = new BollIndicator(this);
                            break;
                        case 26:
                            indicator = new PsyIndicator(this);
                            break;
                        case 27:
                            indicator = new FslIndicator(this);
                            break;
                        case 28:
                            indicator = new ReserveIndicator(this);
                            break;
                        case 29:
                            indicator = new BlockIndicator(this);
                            break;
                        case 30:
                            indicator = new DragonIndicator(this);
                            break;
                        case 31:
                            indicator = new TrendTopBottomIndicator(this);
                            break;
                        case 32:
                            indicator = new RetailFundIndicator(this);
                            break;
                    }
                    area.setIndicator(indicator);
                    // Whether the page draws its own indicator title; codes not listed keep false.
                    boolean mh = false;
                    // 设置是否使用指标标题
                    switch (indicatorTypes[i]) {
                        case 2:
                            mh = true;
                            break;
                        case 3:
                            mh = false;
                            break;
                        case 4:
                            mh = true;
                            break;
                        case 5:
                            mh = true;
                            break;
                        case 6:
                            mh = true;
                            break;
                        case 7:
                            mh = false;
                            break;
                        case 8:
                            mh = false;
                            break;
                        case 9:
                            mh = false;
                            break;
                        case 10:
                            mh = false;
                            break;
                        case 11:
                            mh = false;
                            break;
                        case 12:
                            mh = false;
                            break;
                        case 13:
                            mh = true;
                            break;
                        case 14:
                            mh = true;
                            break;
                        case 15:
                            mh = true;
                            break;
                        case 16:
                            mh = true;
                            break;
                        case 17:
                            mh = true;
                            break;
                        case 18:
                            mh = false;
                            break;
                        case 19:
                            mh = false;
                            break;
                        case 20:
                            mh = false;
                            break;
                        case 21:
                            mh = false;
                            break;
                        case 22:
                            mh = false;
                            break;
                        case 23:
                            mh = false;
                            break;
                        case 24:
                            mh = false;
                            break;
                        case 25:
                            mh = false;
                            break;
                        case 26:
                            mh = false;
                            break;
                        case 27:
                            mh = false;
                            break;
                        case 28:
                            mh = false;
                            break;
                        case 29:
                            mh = false;
                            break;
                        case 30:
                            mh = true;
                            break;
                        case 31:
                            mh = true;
                            break;
                        case 32:
                            mh = true;
                            break;
                        default:
                            break;
                    }
                    area.setUseTitle(mh);
                    // The kind set here is later used as fieldId when fillAreaData formats this
                    // page's axis labels and builds its tooltip items. Codes not listed get 5.
                    short priceType = 0;
                    switch (indicatorTypes[i]) {
                        case 2:
                            priceType = 27;
                            break;
                        case 3:
                            priceType = -100;
                            break;
                        case 4:
                            priceType = -100;
                            break;
                        case 5:
                            priceType = -100;
                            break;
                        case 6:
                            priceType = -100;
                            break;
                        case 7:
                            priceType = -100;
                            break;
                        case 8:
                            priceType = -101;
                            break;
                        case 9:
                            priceType = -102;
                            break;
                        case 10:
                            priceType = -103;
                            break;
                        case 11:
                            priceType = -103;
                            break;
                        case 12:
                            priceType = -103;
                            break;
                        case 13:
                            priceType = -103;
                            break;
                        case 14:
                            priceType = -103;
                            break;
                        case 15:
                            priceType = -103;
                            break;
                        case 16:
                            priceType = -103;
                            break;
                        case 17:
                            priceType = -103;
                            break;
                        case 18:
                            priceType = -103;
                            break;
                        case 19:
                            priceType = -103;
                            break;
                        case 20:
                            priceType = -103;
                            break;
                        case 21:
                            priceType = -103;
                            break;
                        case 22:
                            priceType = -103;
                            break;
                        case 23:
                            priceType = -103;
                            break;
                        case 24:
                            priceType = -103;
                            break;
                        case 25:
                            priceType = -103;
                            break;
                        case 26:
                            priceType = -103;
                            break;
                        case 27:
                            priceType = -103;
                            break;
                        case 28:
                            priceType = -103;
                            break;
                        case 29:
                            priceType = -100;
                            break;
                        case 30:
                            priceType = -103;
                            break;
                        case 31:
                            priceType = -103;
                            break;
                        case 32:
                            priceType = -103;
                            break;
                        default:
                            priceType = 5;
                            break;
                    }
                    area.setKind(priceType);
                    area.setType(indicatorTypes[i]);
                }
                area.setPageIndex(i);
                area.setLeftOffset(measureLabelWidth());

                area.refresh();
                // Three zero values give the page labels before any reply has set mainScale.
                long[] v = new long[3];
                fillAreaData(v, area.getKind(), area);
                areaList.add(area);
            }
            pageAdapter = new IndicatorPagerAdapter(areaList);
            indicatorPager.setAdapter(pageAdapter);
            indicatorPager.requestLayout();

            final CBlockPageIndicator ind = (CBlockPageIndicator) getViewById(R.id.e_pichis_indicator);
            if (ind != null) {
                ind.setViewPager(indicatorPager);
                ind.setOnPageChangeListener(new PicHisPageListener(this));
            }
        }
    }

    /**
     * Flips the extra price area between shown and gone and swaps the arrow icon on its toggle
     * button to match, then redraws. Calling OnDraw matters because it decides the volume band
     * from this area's visibility first: outside simple mode the band is hidden while the area
     * shows.
     */
    final void toggleTestPriceArea() {
        final ViewGroup area = (ViewGroup) findViewById(R.id.testpricearea_his);
        if (area != null) {
            boolean showing = false;
            if (area.getVisibility() == View.GONE) {
                showing = true;
            }
            area.setVisibility(showing ? View.VISIBLE : View.GONE);
            ViewGroup p = (ViewGroup) area.getParent();
            if (p != null) {
                TextView btn = (TextView) p
                        .findViewById(R.id.e_upanddown_area_btn);
                if (btn != null) {
                    btn.setCompoundDrawablesWithIntrinsicBounds(0,
                            showing ? R.drawable.expandup : R.drawable.expanddown,
                            0, 0);
                }
            }
            OnDraw(drawCanvas);
            invalidate();
        }
    }

    /**
     * Attaches the click listeners of the extra price area and its toggle button. It runs from
     * InitBlock and on every resetData, and each call replaces the previous listeners.
     */
    private void bindParamToggles() {
        final ViewGroup area = (ViewGroup) findViewById(R.id.testpricearea_his);
        if (area != null) {
            area.setOnClickListener(new ResetClickListener(this));
        }
        TextView btn = (TextView) findViewById(R.id.e_upanddown_area_btn);
        if (btn != null) {
            btn.setOnClickListener(new RefreshClickListener3(this));
        }
    }

    /**
     * Build the indicators parameter bar.
     */
    private void buildParamBar() {
        // Rebuilds the three button bars from cstock_kline_param and replaces whatever the
        // parameter area held. Each button's tag is its position in indicatorTypes, which is how
        // selectParamView finds the page. Common buttons get 6 + i when the main-force block
        // exists and i otherwise, main-force buttons get i, and classic buttons get the same
        // offset + 21 + i.
        pindArea = (LinearLayout) findViewById(R.id.pind_area);
        pindArea.setBackgroundColor(Color.BLACK);
        Paint p = new Paint();
        p.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.hisbottombar_textsize));
        // width1 is the measured width of a fixed five-character sample and sizes the
        // Chinese-labelled buttons; width2 fits "MACD" and sizes the common buttons.
        int width1 = (int) p.measureText("长虹长虹1");
        int width2 = (int) p.measureText("MACD");
        if (pindArea != null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup lay = (ViewGroup) inflater.inflate(
                    R.layout.cstock_kline_param, null);

            group1Bar = null;
            boolean shouldHide = m_goods.isIndex() || m_goods.isFund();
            if (lay != null) {
                group1Bar = (LinearLayout) lay
                        .findViewById(R.id.group1_KLineParam);
                if (group1Bar != null) {
                    // Labels follow group2Types position by position (VOL is type 2, SAR type 21,
                    // FSL type 27). Reordering either array without the other breaks the
                    // tag-to-type mapping.
                    String[] text = {"VOL", "MACD", "KDJ", "RSI", "WR", "VR",
                            "DMI", "DMA", "TRIX", "BRAR", "CR", "OBV", "ASI",
                            "EMV", "CCI", "ROC", "MTM", "PSY", "SAR", "BOLL",
                            "FSL"};
                    for (int i = 0; i < text.length; i++) {
                        TextView bar = new TextView(getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT);
                        params.width = width2;
                        params.gravity = Gravity.CENTER;
                        int count = 0;
                        if (isTransferPermission() && !shouldHide) {
                            count += group3Types.length;
                        }
                        bar.setTag(Integer.valueOf(count + i));
                        bar.setText(text[i]);
                        bar.setLayoutParams(params);
                        bar.setTextColor(Color.WHITE);
                        bar.setTextSize(14);
                        bar.setSelected(false);
                        bar.setGravity(Gravity.CENTER);
                        bar.setOnClickListener(new ParamClickListener(this));
                        group1Bar.addView(bar);
                    }
                }

                group2Bar = (LinearLayout) lay
                        .findViewById(R.id.group2_KLineParam);
                // Main-force buttons exist only with transfer permission and non-fund, non-index
                // goods, the same rule as buildIndicatorOrder. Their labels follow group3Types: 9,
                // 10, 8, 11, 12, 32.
                if (isTransferPermission() && !shouldHide) {
                    if (group2Bar != null) {
                        String[] text = {"资金博弈", "大单比率", "资金流变", "筹码聚散",
                                "超级资金", "散户资金"

                        };
                        for (int i = 0; i < text.length; i++) {
                            TextView bar = new TextView(getContext(), null, 0);
                            bar.setTag(Integer.valueOf(i));
                            bar.setText(text[i]);
                            bar.setTextColor(Color.WHITE);
                            bar.setTextSize(23);
                            bar.setTextSize(14);
                            bar.setGravity(Gravity.CENTER);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.MATCH_PARENT);
                            params.width = width1;
                            params.gravity = Gravity.CENTER;
                            bar.setLayoutParams(params);
                            bar.setSelected(false);
                            bar.setOnClickListener(new ParamClickListener(this));
                            group2Bar.addView(bar);

                        }
                    }
                }

                group3Bar = (LinearLayout) lay
                        .findViewById(R.id.group3_KLineParam);
                if (group3Bar != null) {
                    String[] text = {"按部就班", "龙腾四海", "趋势顶底"};
                    for (int i = 0; i < text.length; i++) {
                        TextView bar = new TextView(getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT);
                        params.width = width1;
                        params.gravity = Gravity.CENTER;

                        int count = 0;
                        if (isTransferPermission() && !shouldHide) {
                            count += group3Types.length;
                        }
                        // Classic buttons sit after the 21 common types: positions 27 to 29 with
                        // the main-force block, 21 to 23 without.
                        bar.setTag(Integer.valueOf(count + i + group2Types.length));
                        bar.setText(text[i]);
                        bar.setLayoutParams(params);
                        bar.setTextColor(Color.WHITE);
                        bar.setTextSize(14);
                        bar.setGravity(Gravity.CENTER);
                        bar.setSelected(false);
                        bar.setOnClickListener(new ParamClickListener(this));
                        group3Bar.addView(bar);
                    }
                }

                pindArea.removeAllViews();
                pindArea.addView(lay);

                group1Tab = (TextView) findViewById(R.id.group_name_id_1);
                group1Tab.setTextSize(15);

                group1Tab.setText("常用");
                group1Tab.setSelected(true);

                group1Tab.setOnClickListener(new GroupTabClickListener(this));
                group2Tab = (TextView) findViewById(R.id.group_name_id_2);
                group2Tab.setTextSize(15);
                group2Tab.setText("主力");
                // Funds and indexes get no main-force tab or bar. If a main-force type was
                // selected, the chart falls back to type 3, one of the common types.
                if (m_goods.isFund() || m_goods.isIndex()) {
                    group2Tab.setVisibility(View.GONE);
                    ViewParent parent = group2Bar.getParent();
                    if (parent != null && parent instanceof View) {
                        View parentView = (View) parent;
                        parentView.setVisibility(View.GONE);
                    }
                    selectGroupTab(group1Tab);
                    boolean opind = hasGroup1Type();
                    if (opind) {
                        selectIndicatorType((byte) 3);
                    }
                }
                group2Tab.setOnClickListener(new GroupTabClickListener(this));
                group3Tab = (TextView) findViewById(R.id.group_name_id_3);
                group3Tab.setTextSize(15);
                group3Tab.setText("经典");
                group3Tab.setOnClickListener(new GroupTabClickListener(this));
                // Each bar's scroller is handed its arrow pair. The left arrow starts selected,
                // except on the classic bar in landscape.
                TextView leftArrow1 = (TextView) findViewById(R.id.group1_leftArrow);
                TextView rightArrow1 = (TextView) findViewById(R.id.group1_rightArrow);
                CHorizontalScrollView groupScroller = (CHorizontalScrollView) group1Bar
                        .getParent();
                if (groupScroller != null) {
                    groupScroller.setArrows(leftArrow1, rightArrow1);
                    leftArrow1.setSelected(true);
                }
                TextView leftArrow2 = (TextView) findViewById(R.id.group2_leftArrow);
                TextView rightArrow2 = (TextView) findViewById(R.id.group2_rightArrow);
                groupScroller = (CHorizontalScrollView) group2Bar.getParent();
                if (groupScroller != null) {
                    groupScroller.setArrows(leftArrow2, rightArrow2);
                    leftArrow2.setSelected(true);
                }
                TextView leftArrow3 = (TextView) findViewById(R.id.group3_leftArrow);
                group3RightArrow = (TextView) findViewById(R.id.group3_rightArrow);
                groupScroller = (CHorizontalScrollView) group3Bar.getParent();
                if (groupScroller != null) {
                    groupScroller.setArrows(leftArrow3, group3RightArrow);
                    if (getActivity().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                        leftArrow3.setSelected(false);
                    } else {
                        leftArrow3.setSelected(true);
                    }
                }
                // The arrow listeners of the first two bars step by width2 and those of the
                // classic bar by width1.
                leftArrow1.setOnClickListener(new ScrollLeftListener(this, rightArrow1, leftArrow1, width2));
                rightArrow1.setOnClickListener(new ScrollRightListener(this, rightArrow1, leftArrow1, width2));
                leftArrow2.setOnClickListener(new HisScrollBackClickListener(this, rightArrow2, leftArrow2, width2));
                rightArrow2.setOnClickListener(new HisScrollForwardClickListener(this, rightArrow2, leftArrow2, width2));
                leftArrow3.setOnClickListener(new HisScrollBackGuardedClickListener(this, group3RightArrow, leftArrow3, width1));
                group3RightArrow
                        .setOnClickListener(new HisScrollForwardAltClickListener(this, group3RightArrow, leftArrow3, width1));
                // When isRegistedOverDateUser is true, the main-force tab and the group2 view are
                // removed from the inflated layout.
                boolean show = !isRegistedOverDateUser();
                if (!show) {
                    lay.removeView(group2Tab);
                    final ViewGroup group2 = (ViewGroup) getViewById(R.id.group2);
                    lay.removeView(group2);
                }

                // Runs with whatever autoRefreshParam holds. Under SetGoods it is false, so only
                // the group tab is marked here.
                refreshParamSelection();
            }
        }
    }

    /**
     * True when indicatorType is in group3Types, the main-force codes 9, 10, 8, 11, 12 and 32.
     */
    private boolean hasGroup1Type() {
        boolean opind = false;
        for (byte t : group3Types) {
            if (indicatorType == t) {
                opind = true;
                break;
            }
        }
        return opind;
    }

    /**
     * Brings the buttons in line with Globals.signByte, the global selected type. A positive value
     * picks the group array that contains it, then the button whose tag indexes that type in
     * indicatorTypes. Otherwise the target is child defaultParamIndex of the common bar, replaced
     * by the same child of the main-force bar with transfer permission. The group tab is always
     * marked; the button is selected only while autoRefreshParam is true. The return value is
     * always null.
     */
    final TextView refreshParamSelection() {
        View groupTab = getViewById(R.id.group_name_id_1);
        View target = null;
        if (Globals.signByte > 0) {
            if (indexOfByte(group2Types, Globals.signByte) >= 0) {
                // 常用指标
                target = null;
                ViewGroup p = (ViewGroup) getViewById(R.id.group1_KLineParam);
                if (p != null && p.getChildCount() > 0) {
                    for (int i = 0; i < p.getChildCount(); i++) {
                        TextView child = (TextView) p.getChildAt(i);
                        // Only this branch checks the tag against indicatorTypes' length. If no
                        // button matches, target stays null and no button gets selected.
                        if (child != null
                                && ((Integer) child.getTag()).intValue() < indicatorTypes.length) {
                            if (indicatorTypes[((Integer) child
                                    .getTag()).intValue()] == Globals.signByte) {
                                target = child;
                                break;
                            }
                        }
                    }
                }
            } else if (indexOfByte(group3Types, Globals.signByte) >= 0) {
                // 主力指标
                target = null;
                groupTab = getViewById(R.id.group_name_id_2);
                ViewGroup p = (ViewGroup) getViewById(R.id.group2_KLineParam);
                if (p != null && p.getChildCount() > 0) {
                    for (int i = 0; i < p.getChildCount(); i++) {
                        TextView child = (TextView) p.getChildAt(i);
                        if (child != null
                                && indicatorTypes[((Integer) child
                                .getTag()).intValue()] == Globals.signByte) {
                            target = child;
                            break;
                        }
                    }
                }
            } else if (indexOfByte(group1Types, Globals.signByte) >= 0) {
                // 经典指标
                target = null;
                groupTab = getViewById(R.id.group_name_id_3);
                ViewGroup p = (ViewGroup) getViewById(R.id.group3_KLineParam);
                if (p != null && p.getChildCount() > 0) {
                    for (int i = 0; i < p.getChildCount(); i++) {
                        TextView child = (TextView) p.getChildAt(i);
                        if (child != null
                                && indicatorTypes[((Integer) child
                                .getTag()).intValue()] == Globals.signByte) {
                            target = child;
                            break;
                        }
                    }
                }
            }
        } else {
            if (group1Bar != null && group1Bar.getChildCount() > defaultParamIndex) {
                target = group1Bar.getChildAt(defaultParamIndex);
            } else if (group1Bar != null && group1Bar.getChildCount() > 0) {
                target = group1Bar.getChildAt(0);
            }

            if (isTransferPermission() && group2Bar != null
                    && group2Bar.getChildCount() > defaultParamIndex) {
                target = group2Bar.getChildAt(defaultParamIndex);
            }
        }
        if (groupTab != null) {
            selectGroupTab(groupTab);
        }
        if (target != null && autoRefreshParam) {
            selectParamView(target);
        }
        return null;
    }

    /**
     * Turns the current scales into axis labels: xTicks for the price area with kind 2,
     * volumeScale for the volume area with kind 27, and mainScale for the visible indicator page
     * with that page's kind. The first two are copied into fresh arrays; mainScale is passed as it
     * is. A scale that is still null skips its area.
     */
    private void pushDataToAreas() {
        if (xTicks != null && pichisArea != null) {
            long[] y = new long[xTicks.length];
            for (int j = 0; j < y.length; j++) {
                y[j] = xTicks[j];
            }
            fillAreaData(y, (short) 2, pichisArea);
        }
        if (volumeScale != null && volumeArea != null) {
            long[] y = new long[volumeScale.length];
            for (int j = 0; j < y.length; j++) {
                y[j] = volumeScale[j];
            }
            fillAreaData(y, (short) 27, volumeArea);
        }
        CTrlPicIndArea area = getCurrentIndArea();
        if (mainScale != null && area != null) {
            fillAreaData(mainScale, area.getKind(), area);
        }
    }

    /**
     * 区间计算
     */
    final void recalcRange() {
        // Finds the value ranges of the bars on screen and hands them to the scale setters. The
        // price range comes from high and count (the field the tip box labels 最低), widened in bar
        // mode to cover the price overlay. The volume and indicator ranges come from their
        // drawers; the indicator range defaults to 100 and 0, and so does the volume range. With
        // an empty list the price range is 0 to 0.
        int im = 0, is = 0;
        long maxUpperBound = 100;

        long minLowerBound = 0;
        CStock.chartState.update();
        leftBound = measureLabelWidth();
        rightBound = chartRect.right;
        int size = dataList.size();
        // Only the bars that fit on screen feed the range. For example, chartWidth 600, leftBound
        // 59 and barWidth 6 give (600 − 59 + 1) / 6 = 90 bars, and start is clamped to 0 when
        // fewer are loaded.
        visibleCount = (int) (getActivity().getChartWidth() - leftBound + 1) / barWidth;
        int start = size - visibleCount;
        if (start < 0) {
            start = 0;
        }

        // i == start seeds both extremes from the first visible bar, so no sentinel value is
        // needed.
        for (int i = start; i < size; i++) {
            PicHisItem cell = (PicHisItem) dataList
                    .elementAt(i);
            if (i == start || is < cell.high) {
                is = cell.high;
            }
            if (i == start || im > cell.count) {
                im = cell.count;
            }
        }

        if (minuteMode == 0) { // K线区间
            priceRange.computeRange(start, size);
            if (priceRange.hasValue) {
                if (is < (int) priceRange.maxValue) {
                    is = (int) priceRange.maxValue;
                }
                if (im > (int) priceRange.minValue) {
                    im = (int) priceRange.minValue;
                }
            }
        }

        // 成交量区间
        long maxMainApp = 100;
        long minMainApp = 0;
        if (volumeIndicator != null) {
            volumeIndicator.computeRange(start, size);
            if (volumeIndicator.hasValue) {
                maxMainApp = volumeIndicator.maxValue;
                minMainApp = volumeIndicator.minValue;
            }
        }

        if (mainIndicator != null) { // 指标区间
            mainIndicator.computeRange(start, size);
            if (mainIndicator.hasValue) {
                maxUpperBound = mainIndicator.maxValue;
                minLowerBound = mainIndicator.minValue;
            }
        }

        // 设置K线、指标和成交量区间
        if (is - im < 30 && im * 3 / 1000 > 30) {
            is = im + 30;
        }
        // Before this, a narrow range is stretched to a span of 30 when im × 3 / 1000 exceeds 30.
        // im 20000 and is 20010 give 60 > 30, so is becomes 20030; im 5000 gives 15 and leaves the
        // range alone. setTimeTicks receives the indicator range and setTimeRange the volume
        // range.
        setXTicks(im, is);
        setTimeTicks(maxUpperBound, minLowerBound);
        setTimeRange(maxMainApp, minMainApp);
        getActivity().getOrientation();
        // leftBound is computed again after the range setters, which can change the axis label
        // width it depends on.
        leftBound = measureLabelWidth();
        rightBound = chartRect.right;
    }

    /**
     * 还原商品后的数据系统状态
     */
    private void resetGoodsSelection() {
        // Both SetGoods overloads call this right after super.SetGoods, so a goods change always
        // returns the block to bar mode.
        Globals.noOp();
        minuteMode = 0;
    }

    /**
     * 二分法查找数据
     */
    private int findDataIndex(PicHisItem key) {
        // Relies on dataList being sorted by ascending date, as insertData keeps it, and returns
        // -1 when no bar has key.date. ReadData uses it to find the bar an update-only record
        // belongs to. For dates [10, 20, 30] and key 30: middle 1 holds 20 < 30, so low becomes 2;
        // middle 2 then matches and 2 is returned.
        int index = -1;
        int low = 0;
        int high = dataList.size() - 1;
        while (low <= high) {
            int middle = (low + high) / 2;
            int middleValue = ((PicHisItem) dataList.elementAt(middle)).date;
            if (key.date == middleValue) {
                index = middle;
                break;
            }
            if (key.date > middleValue) {
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return index;
    }

    /**
     * The scan keeps going after a match, so with duplicates the last position wins. Returns -1
     * when the value is absent or the array is empty.
     */
    private static int indexOfByte(byte[] array, byte target) {
        int index = -1;
        if (array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == target) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Handles a button click. It clears the highlight on every button of all three bars,
     * highlights the sender in orange and makes the page at its tag position the current
     * indicator. Adopting the page copies its drawer, kind, option and type into mainIndicator,
     * mainKind, mainOption and indicatorType, and stores the type in Globals.signByte.
     * refreshParamSelection then runs with autoRefreshParam false so it only syncs the group tab
     * instead of re-entering here.
     */
    void selectParamView(View sender) {
        Paint p = new Paint();
        p.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.hisbottombar_textsize));
        CHorizontalScrollView targetScroll = null;
        boolean b = true;
        int scrollPos = -1;
        int scrollTo = 0;
        ViewGroup p2 = (ViewGroup) sender.getParent();
        if (p2 != null) {
            if (p2.getParent() != null
                    && p2.getParent() instanceof CHorizontalScrollView) {
                targetScroll = (CHorizontalScrollView) p2.getParent();
            }
            // scrollTo sums the widths of the buttons before the sender. With 60-pixel buttons and
            // the third one clicked, 60 + 60 = 120 and scrollPos is 2.
            for (int i = 0; i < p2.getChildCount(); i++) {
                TextView child = (TextView) p2.getChildAt(i);
                child.setSelected(false);
                child.setTextColor(Color.WHITE);
                child.setBackgroundDrawable(null);
                if (sender != null) {
                    if (sender == p2.getChildAt(i)
                            || sender.equals(p2.getChildAt(i))) {
                        b = false;
                        scrollPos = i;
                    }
                }
                if (b) {
                    scrollTo += child.getWidth();
                }

            }
            if (!p2.equals(group1Bar) && group1Bar != null) {
                for (int i = 0; i < group1Bar.getChildCount(); i++) {
                    TextView child = (TextView) group1Bar.getChildAt(i);
                    child.setSelected(false);
                    child.setTextColor(Color.WHITE);
                    child.setBackgroundDrawable(null);
                }
            }

            if (!p2.equals(group2Bar) && group2Bar != null) {
                for (int i = 0; i < group2Bar.getChildCount(); i++) {
                    TextView child = (TextView) group2Bar.getChildAt(i);
                    child.setSelected(false);
                    child.setTextColor(Color.WHITE);
                    child.setBackgroundDrawable(null);
                }
            }

            if (!p2.equals(group3Bar) && group3Bar != null) {
                for (int i = 0; i < group3Bar.getChildCount(); i++) {
                    TextView child = (TextView) group3Bar.getChildAt(i);
                    child.setSelected(false);
                    child.setTextColor(Color.WHITE);
                    child.setBackgroundDrawable(null);
                }
            }
        }

        TextView selView = (TextView) sender;
        selView.setSelected(true);
        selView.setTextColor(getResources().getColor(R.color.orange));
        selView.setBackgroundResource(R.drawable.param_item_bg);

        if (sender != null) {
            selectedIndex2 = Integer.valueOf((Integer) sender.getTag());
            if (selectedIndex2 >= 0) {
                CTrlPicIndArea area = null;
                if (selectedIndex2 >= 0
                        && selectedIndex2 <= indicatorTypes.length) {
                } else {
                    buildIndicatorOrder();
                    buildIndicatorPages();
                }
                Globals.signByte = indicatorTypes[selectedIndex2];
                if (indicatorPager != null) {
                    // The tag indexes both indicatorTypes and areaList, so the two must be
                    // aligned. The page is looked up only once the pager exists.
                    area = (CTrlPicIndArea) areaList
                            .get(selectedIndex2);
                }
                if (area != null) {
                    mainIndicator = area.getIndicator();
                    mainKind = area.getKind();
                    mainOption = area.getOption();
                    indicatorType = area.getType();
                    autoRefreshParam = false;
                    refreshParamSelection();
                    autoRefreshParam = true;
                    indicatorPager.setCurrentItem(selectedIndex2);
                }
            }
        }

        // The bar only scrolls forward. If scrollX already reaches scrollTo, or the first button
        // was clicked (scrollPos 0), it stays where it is.
        if (targetScroll != null && scrollPos > 0) {
            if (scrollX < scrollTo) {
                targetScroll.scrollToX(scrollTo);
                scrollX = scrollTo;
            }
        }
    }

    /**
     * Sets the visibility on a view and, for a group, on every descendant. VISIBLE therefore also
     * reshows children that were hidden on their own.
     */
    private void setVisibilityRecursive(View p, int visibility) {
        if (p instanceof ViewGroup) {
            ViewGroup pp = (ViewGroup) p;
            pp.setVisibility(visibility);
            for (int i = 0; i < pp.getChildCount(); i++) {
                setVisibilityRecursive(pp.getChildAt(i), visibility);
            }
        } else {
            p.setVisibility(visibility);
        }
    }

    /**
     * 重新加载当前商品的数据
     */
    static void reloadData(CBlockPicHis his) {
        // resetData(false) keeps the bars already loaded. The socket is stopped and m_bSocketed
        // cleared before RequestData, which checks the cache and may open a new socket.
        his.resetData(false);
        his.StopSocket();
        his.m_bSocketed = false;
        his.RequestData();
    }

    private void fillAreaData(long[] y, short kind, CTrlPicAreaAbstract area) {
        // This turns each scale value into a label for the area's axis. The current label shows
        // the selected bar when it lies in [scrollOffset, count); otherwise it shows the last bar.
        TitleFormatter mItem = new TitleFormatter(m_paint);
        // Every label shares size 13 and the goods' preClose as base price. Only value changes per
        // entry, so one formatter serves the whole loop.
        mItem.textSize = 13;
        mItem.goodsId = m_goods.id;
        mItem.basePrice = m_goods.preClose;
        mItem.fieldId = kind;
        ArrayList ls = new ArrayList();
        for (int i = 0; i < y.length; i++) {
            WidgetGoodsItem label = null;
            mItem.value = y[i];
            label = new WidgetGoodsItem(
                    -1, mItem.getText(), mItem.getColor());
            ls.add(label);
        }
        if (area != null) {
            area.setLabels(ls);
            IndicatorDrawer indicator = area.getIndicator();
            if (indicator != null) {
                // With an empty list, select is -1 and is passed on like that to
                // buildTooltipItems.
                int count = (dataList == null ? 0 : dataList.size());
                int select = count - 1;
                area.setCurrentLabel(indicator.buildTooltipItems(kind,
                        selectedIndex >= scrollOffset && selectedIndex < count ? selectedIndex : select));
            }
        }
    }

    /**
     * Inserts the item in date order, or replaces the bar with the same date, and returns its
     * index. Both ends are tested before each halving, so a bar newer than all others is appended
     * at once. For dates [10, 20, 30] and item 25: 25 lies between 10 and 30, middle 20 < 25 moves
     * low to 2, then 25 < 30 inserts at 2, giving [10, 20, 25, 30].
     */
    private int insertData(PicHisItem item) {
        int index = -1;
        int low = 0;
        int last = dataList.size() - 1;
        if (last < 0) {
            dataList.addElement(item);
            return 0;
        }
        while (low <= last) {
            int lowValue = ((PicHisItem) dataList.elementAt(low)).date;
            if (item.date == lowValue) {
                dataList.setElementAt(item, low);
                index = low;
                break;
            }
            if (item.date < lowValue) {
                dataList.insertElementAt(item, low);
                index = low;
                break;
            }
            int lastValue = ((PicHisItem) dataList.elementAt(last)).date;
            if (item.date == lastValue) {
                dataList.setElementAt(item, last);
                index = last;
                break;
            }
            if (item.date > lastValue) {
                dataList.insertElementAt(item, last + 1);
                index = last + 1;
                break;
            }

            int middle = (low + last) / 2;
            int middleValue = ((PicHisItem) dataList.elementAt(middle)).date;
            if (item.date == middleValue) {
                dataList.setElementAt(item, middle);
                index = middle;
                break;
            }
            if (item.date > middleValue) {
                low = middle + 1;
            } else {
                last = middle - 1;
            }
        }

        return index;
    }

    /**
     * Refreshes the labels of the visible indicator page and sets offset x on every page, so a
     * page swiped in later is already aligned. Callers pass leftBound after a zoom or a cache
     * load.
     */
    void updateAreaScroll(float x) {
        if (areaList != null) {
            final CTrlPicIndArea area = getCurrentIndArea();
            if (area != null) {
                if (mainScale != null) {
                    fillAreaData(mainScale, area.getKind(), area);
                    area.invalidate();
                }
            }
            int s = areaList.size();
            for (int i = 0; i < s; i++) {
                CTrlPicIndArea area2 = (CTrlPicIndArea) areaList
                        .get(i);
                if (area2 != null) {
                    area2.setLeftOffset(x);
                    area2.refresh();
                }
            }
        }
    }

    /**
     * Picks the group by the tab's text ("常用" common, "主力" main-force, "经典" classic), so the texts
     * set in buildParamBar must match these literals. The chosen group's view and all its
     * descendants become visible, the other two go gone, and the other two tabs are deselected. A
     * tab with any other text is only marked selected.
     */
    void selectGroupTab(View selView) {
        final TextView groupTab = (TextView) selView;
        View v = null;
        selView.setSelected(true);
        if (groupTab.getText().equals("主力")) {
            if (group1Tab != null) {
                group1Tab.setSelected(false);
            }
            if (group3Tab != null) {
                group3Tab.setSelected(false);
            }

            v = findViewById(R.id.group1);
            if (v != null) {
                setVisibilityRecursive(v, View.GONE);
            }

            v = findViewById(R.id.group2);
            if (v != null) {
                setVisibilityRecursive(v, View.VISIBLE);
                v.setSelected(true);
            }

            v = findViewById(R.id.group3);
            if (v != null) {
                setVisibilityRecursive(v, View.GONE);
            }
        } else if (groupTab.getText().equals("常用")) {
            if (group2Tab != null) {
                group2Tab.setSelected(false);
            }

            if (group3Tab != null) {
                group3Tab.setSelected(false);
            }
            v = findViewById(R.id.group1);
            if (v != null) {
                setVisibilityRecursive(v, View.VISIBLE);
                v.setSelected(true);
            }

            v = findViewById(R.id.group2);
            if (v != null) {
                setVisibilityRecursive(v, View.GONE);
            }

            v = findViewById(R.id.group3);
            if (v != null) {
                setVisibilityRecursive(v, View.GONE);
            }
        } else if (groupTab.getText().equals("经典")) {
            if (group1Tab != null) {
                group1Tab.setSelected(false);
            }

            if (group2Tab != null) {
                group2Tab.setSelected(false);
            }
            v = findViewById(R.id.group3);
            if (v != null) {
                setVisibilityRecursive(v, View.VISIBLE);
                v.setSelected(true);
            }

            v = findViewById(R.id.group2);
            if (v != null) {
                setVisibilityRecursive(v, View.GONE);
            }

            v = findViewById(R.id.group1);
            if (v != null) {
                setVisibilityRecursive(v, View.GONE);
            }
        }
    }

    /**
     * Pushes the bar width, grid, price overlay, mode, view type, OI value, period, out-of-test
     * flag with its two prompt texts and the data list into the price area. It then refreshes the
     * volume area and rebuilds all axis labels through pushDataToAreas. spacing becomes the price
     * area's left offset; callers pass leftBound.
     */
    void applyZoom(float spacing) {
        if (pichisArea == null) {
            bindViews();
        }
        if (pichisArea != null) {
            pichisArea.refresh();
            pichisArea.setLeftOffset(spacing);
            pichisArea.setItems(dataList);
            pichisArea.setGrid(gridInfo);
            pichisArea.setBarWidth((float) barWidth);
            pichisArea.setPriceIndicator(priceRange);
            pichisArea.setMode(3);
            pichisArea.setViewType(viewType);
            pichisArea.setOiValue(oiValue);
            pichisArea.setPeriod(period);
            pichisArea.setOutOfTest(m_bOutofTest);
            String[] prompts = new String[]{"特色功能已过期，咨询400-555-0100",
                    "过期"};
            pichisArea.setExpiredTexts(prompts);
            if (volumeArea != null) {
                volumeArea.setIndicator(volumeIndicator);
                volumeArea.refresh();
                volumeArea.setMode(1);
                volumeArea.invalidate();
            }
            pushDataToAreas();
            pichisArea.invalidate();
        }
    }

    /**
     * Adds headroom of about 15 % of the span above max before building ticks. max 1000 and min 0
     * give a top of about 1150, the float result being truncated to a long.
     */
    private static long[] computeUpperBound(long maxValue, long minValue) {
        long tmpMax = (long) ((maxValue - minValue) * 0.14999998F + maxValue);
        return buildTicks(tmpMax, minValue);
    }

    /**
     * Adds the same 15 % headroom. When min is non-zero and (int) min is non-zero or (int) max is
     * zero, half goes above max and half below min; otherwise all of it goes above max. max 100
     * and min -100 give lesb 30, so about 115 and -115; max 100 with min 0 keeps min at 0.
     */
    private static long[] computeLowerBound(long max, long min) {
        float lesb = (max - min) * 0.14999998F;
        long top;
        if (min != 0.0F && ((int) (min - 0.0F) != 0 || (int) (max - 0.0F) == 0)) {
            top = (long) (max + lesb / 2.0F);
            min = (long) (min - lesb / 2.0F);
        } else {
            top = (long) (max + lesb);
        }
        return buildTicks(top, min);
    }

    /**
     * 刷新数据
     */
    private void resetData(boolean clearData) {
        // Prepares for a fresh request. With clearData (InitData, period and indicator changes)
        // the bar list is emptied. Without it (reloadData) the bars stay but lose
        // volumeValues[0..3]. requestFlag and the date range return to 0, and recalcRange brings
        // the scales in line with what remains. The superclass InitData runs after the optional
        // clearing.
        currentDay = true;
        lastBarWidth = barWidth;
        indicatorValues1[0] = indicatorValues1[1] = indicatorValues1[2] = indicatorValues1[3] = indicatorValues1[4] = 0;

        if (dataList != null) {
            if (clearData) {
                dataList.removeAllElements();
            }
        }
        super.InitData();
        requestFlag = 0;
        indicatorValues3[0] = indicatorValues3[1] = indicatorValues3[2] = indicatorValues3[3] = -1;
        minValue2 = maxValue2 = 0;
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            PicHisItem order = (PicHisItem) dataList.elementAt(i);
            order.volumeValues[0] = order.volumeValues[1] = order.volumeValues[2] = order.volumeValues[3] = 0;
        }
        recalcRange();
        bindParamToggles();
        boolean opind = m_goods.isIndex()
                || m_goods.isFund();
        // Funds and indexes have no main-force page, so a main-force selection falls back to type
        // 3.
        if (opind && hasGroup1Type()) {
            selectIndicatorType((byte) 3);
        }
    }

    @Override
    public final void onIndexChanged() {
        setStatisticsVisible(View.VISIBLE);
    }

    /**
     * Rebuilds the axis labels so their current labels follow the new selection. hasSelection then
     * records whether a bar is selected.
     */
    @Override
    protected final void onIndexConfirmed() {
        pushDataToAreas();
        final CTrlPicIndArea area = getCurrentIndArea();
        if (mainScale != null && area != null) {
            fillAreaData(mainScale, area.getKind(), area);
        }
        if (selectedIndex < 0) {
            hasSelection = false;
        } else {
            hasSelection = true;
        }
    }

    /**
     * Runs once after data for a new goods arrives. It acts only when SetGoods left
     * statisticsPending set and select mode is on; it then resets the range to the last screenful
     * and shows the statistics.
     */
    protected final void checkStatistics() {
        if (statisticsPending && selectMode) {
            updateSelectionRange();
            statisticsPending = false;
            setStatisticsVisible(View.VISIBLE);
        }
    }

    /**
     * A fresh PriceIndicator drops the overlay's state. With type 2 selected, the type is selected
     * again so its page is adopted anew.
     */
    public final void resetIndicatorState() {
        priceRange = new PriceIndicator(this);
        if (indicatorType == 2) {
            selectIndicatorType((byte) 2);
        }
    }

    /**
     * The pager's current item is also the areaList index. Returns null until buildIndicatorPages
     * has found the pager.
     */
    public final CTrlPicIndArea getCurrentIndArea() {
        if (indicatorPager != null && areaList != null) {
            return (CTrlPicIndArea) areaList.get(
                    indicatorPager.getCurrentItem());
        }
        return null;
    }

    /**
     * Byte count of what WriteData writes, and must change with it. The 27 fixed bytes are goods
     * id 4, two flags 2, marks 8, mode and period 2, bar count 2, two dates 8 and a zero byte 1.
     * Bar mode adds the price config, the volume config if supported, 1 type byte, the main
     * indicator config and 8 for minValue2 and maxValue2. Finally 4 bytes of client version and 1
     * of draw type are added.
     */
    @Override
    public int GetDataLength() {
        int length = 27;
        if (minuteMode == 0) {
            length += priceRange.getByteSize();
            if (Globals.supportsVolume(GetDataType())) {
                length += volumeIndicator.getByteSize();
            }
            length++;
            if (mainIndicator != null) {
                length += mainIndicator.getByteSize();
            }
            length += 8;
        }

        if (GetDataType() >= 21213) {
            length += 4;
        }
        if (GetDataType() >= 21215) {
            length += 1;
        }
        return length;
    }

    /**
     * Always 21215, so the >= 21213 and >= 21215 checks in GetDataLength, WriteData and getKey
     * always pass, and the version and draw-type fields are always present.
     */
    @Override
    public short GetDataType() {
        return 21215;
    }

    /**
     * Packs type, period and view into one number: indicatorType × 1000000 + period × 1000, plus 4
     * when viewType is 1. Type 3, period 101 and viewType 1 give 3101004.
     */
    @Override
    public int GetMenuItem() {
        if (viewType == 1) {
            return (indicatorType * 1000000 + period * 1000 + 4);
        } else {
            return (indicatorType * 1000000 + period * 1000);
        }
    }

    public final void updateSelectionRange() {
        if (selectMode) {
            final int size = dataList != null ? dataList.size() : 0;
            // The selection spans the last screenful. For example, size 200, width 600, leftBound
            // 58 and barWidth 6 give scrollOffset 200 − 90 = 110 and selectedIndex 199.
            scrollOffset = (size - (int) ((getMeasuredWidth() - 2 - leftBound))
                    / barWidth);
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            selectedIndex = size - 1;
            secondSelectedIndex = scrollOffset;
        } else {
            // -1 in both means no range. setStatisticsVisible and onDrawOverlay then skip their
            // range work.
            selectedIndex = secondSelectedIndex = -1;
        }
    }

    /**
     * Cross mode is hasSelection. onDrawOverlay sets it whenever it draws the cursor and clears it
     * when no bar is selected.
     */
    final boolean isCrossMode() {
        return hasSelection;
    }

    final void setCrossMode(boolean cross) {
        hasSelection = cross;
    }

    private void initTouch() {
        setFocusableInTouchMode(true);
    }

    /**
     * Moves the period tab to the period of the data now shown, which a cached reply may have
     * changed.
     */
    private void afterRequest() {
        initPeriodBar();
    }

    /**
     * Leaves cross mode, resets the selection to the last screenful (or to none outside select
     * mode) and hides the statistics. onKeyDown calls it for navigation keys while the cursor is
     * shown.
     */
    public final void resetZoomAndRefresh() {
        setCrossMode(false);
        updateSelectionRange();
        setStatisticsVisible(View.INVISIBLE);
        invalidate();
    }

    /**
     * Pages are built first so that bindViews, buildParamBar and the button tags find areaList
     * filled; buildParamBar's selection reads from it. The superclass setup, period tabs, touch
     * focus and the price-area toggles follow.
     */
    @Override
    public void InitBlock() {
        buildIndicatorPages();

        bindViews();
        buildParamBar();
        super.InitBlock();
        setOnLongClickListener(new ChartLongClickListener(this));

        initPeriodBar();
        initTouch();
        bindParamToggles();
    }

    /**
     * Without a drawn layout the same setup runs, except super.InitBlock and bindParamToggles, on
     * a black background, and a layout pass is requested.
     */
    @Override
    public void InitBlock(boolean isDrawed) {
        if (isDrawed) {
            InitBlock();
        } else {
            setBackgroundColor(Color.BLACK);
            buildIndicatorPages();
            bindViews();
            buildParamBar();
            setOnLongClickListener(new ChartLongClickListener(this));
            initPeriodBar();
            initTouch();
            requestLayout();
        }
    }

    /**
     * Always clears the bars; reloadData is the path that keeps them.
     */
    @Override
    protected void InitData() {
        resetData(true);
    }

    public final byte getIndicatorType() {
        return indicatorType;
    }

    public final int getViewType() {
        return viewType;
    }

    /**
     * Lifting the finger clears the cursor selection flag.
     */
    @Override
    public void OnActionUP() {
        if (isCrossMode()) {
            hasSelection = false;
        }
    }

    /**
     * After OnReSume this vector is the same object the earlier block held, so emptying it here
     * empties it for that block too.
     */
    @Override
    public void OnDestroy() {
        super.OnDestroy();
        if (dataList != null) {
            dataList.removeAllElements();
        }
    }

    /**
     * 绘制
     */
    @Override
    protected void OnDraw(Canvas canvas) {
        // Decides first whether the volume band shows. Outside simple mode it is hidden while the
        // extra price area is visible and shown while that area is gone; in simple mode it shows.
        // All of this applies only when the area exists. The canvas is then saved, the ranges
        // recomputed and the superclass draws.
        ViewGroup area = (ViewGroup) getViewById(R.id.testpricearea_his);
        if (area != null) {
            if (!getActivity().isSimpleMode()) {
                if (area.getVisibility() != View.GONE) {
                    updateGridView(false);
                } else {
                    updateGridView(true);
                }
            } else {
                updateGridView(true);
            }
        }
        // Landscape always hides the volume band, overriding the choice above.
        if (getActivity().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            updateGridView(false);
        }
        drawCanvas = canvas;
        recalcRange();
        super.OnDraw(canvas);
        int sel1 = (dataList == null ? 0 : dataList.size());
        if (rightBound == 0) {
            rightBound = chartRect.right;
        }

        // scrollOffset follows the newest data, so the view stays pinned to the right edge after
        // each draw.
        visibleCount = (int) (rightBound - 2 - leftBound) / barWidth;
        scrollOffset = sel1 - visibleCount;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    @Override
    protected void OnInput(String Num) {
        super.OnInput(Num);
    }

    /**
     * Classifies a press by position. A press within 50 pixels of the right screen edge and about
     * a line above indTop (the indicator title) is consumed, and so is any press outside an upper
     * strip of the price band. Inside that strip it looks for news on the bar under the finger or
     * up to two bars either side, checking ix, ix + 1, ix − 1, ix + 2, ix − 2 in turn. It opens a
     * news block for the first hit.
     */
    @Override
    protected boolean OnMouseDown(float x, float y) {
        boolean ret = false;
        if (y > indTop - m_nLineHeight - 20
                && y < indTop + 20 && x > m_nScreenWidth - 50
                && x < m_nScreenWidth) {
            ret = true;
        } else if (y > (mainTop * 3.0f + mainBottom) / 4 * 0.9 + 30
                || y < mainTop) {
            ret = true;
        } else {
            // This maps the tap to a bar index relative to scrollOffset.
            final int ix = (int) (pixelToIndex(x)) + scrollOffset;
            // The strip runs from mainTop to ((3 × mainTop + mainBottom) / 4) × 0.9 + 30. With
            // mainTop 40 and mainBottom 360 that is 40 to 138, and only presses there reach this
            // search.
            GoodsItem2 news = null;
            if (dataList != null && ix < dataList.size()) {
                for (int i = 0; i < 3; i++) {
                    if (dataList == null || ix + i >= dataList.size()) {
                        break;
                    }
                    if ((ix + i < dataList.size())
                            && ix + i >= 0) {
                        PicHisItem order = (PicHisItem) dataList
                                .elementAt(ix + i);
                        if (order.extraInfo != null) {
                            news = order.extraInfo;
                            break;
                        }
                    }
                    if ((ix - i < dataList.size())
                            && ix - i >= 0) {
                        PicHisItem order = (PicHisItem) dataList
                                .elementAt(ix - i);
                        if (order.extraInfo != null) {
                            news = order.extraInfo;
                            break;
                        }
                    }
                }
            }

            // The news block opens at the entry of m_goods.items with the found item's date and is
            // pushed with AddBlock; ret stays false for this press.
            if (news != null && StockFrameManager.currentBlock != null) {
                infoText = new CBlockInfoText(getContext());
                int length = (m_goods.items == null ? 0
                        : m_goods.items.length);
                // selNews stays 0 when the news id is not in m_goods.items.
                int selNews = 0;
                if (news != null && length > 0) {
                    for (int i = 0; i < length; i++) {
                        if (m_goods.items[i].date == news.date) {
                            selNews = i;
                            break;
                        }
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                infoText.setLayoutParams(params);
                infoText.setOrientation(LinearLayout.VERTICAL);

                infoText.initFromArray(
                        m_blockBack,
                        m_goods.items, selNews, "个股新闻");
                infoText.currentData = news;
                infoText.m_goods = m_goods;
                infoText.contentHtml = news.summary;
                infoText.InitData();
                infoText.setupTitleLayout(true);
                AddBlock(infoText);

            }
        }
        return ret;
    }

    /**
     * A release from two arrow widths above chartTop to one below it lands on the period tabs and
     * is consumed; anything else goes to the superclass.
     */
    @Override
    protected boolean OnMouseUp(float x, float y) {

        boolean ret = false;
        if (y > chartTop - ARROW_WIDTH * 2
                && y < chartTop + ARROW_WIDTH) {// 周期按钮
            ret = true;
        } else {
            ret = super.OnMouseUp(x, y);
        }
        return ret;
    }

    /**
     * Takes over a previous history block when the superclass accepts it. It copies the button-bar
     * scroll (restored in the next onDraw), indicator, view type, period, selected button, the bar
     * list itself and the selection. requestFlag 0 makes the next request start from the beginning
     * instead of asking for a further page.
     */
    @Override
    public boolean OnReSume(CBlock block) {
        boolean t = false;
        if (block != null && block instanceof CBlockPicHis) {
            t = super.OnReSume(block);
            if (t) {
                scrollX = ((CBlockPicHis) block).scrollX;
                needRestoreScroll = true;
                showIndicator(block.m_blockBack,
                        ((CBlockPicHis) block).indicatorType);
                viewType = ((CBlockPicHis) block).viewType;
                period = ((CBlockPicHis) block).period;
                selectedIndex2 = ((CBlockPicHis) block).selectedIndex2;
                initPeriodBar();
                // lastBarWidth never stays above the current width, so the next request covers at
                // least one screenful.
                if (lastBarWidth > barWidth) {
                    lastBarWidth = barWidth;
                }
                dataList = ((CBlockPicHis) block).dataList;
                requestFlag = 0;
                Size();

                selectMode = ((CBlockPicHis) block).selectMode;
                selectedIndex = ((CBlockPicHis) block).selectedIndex;
                secondSelectedIndex = ((CBlockPicHis) block).secondSelectedIndex;
                if (selectMode) {
                    setStatisticsVisible(View.VISIBLE);
                }
            }
        }
        return t;
    }

    @Override
    public void ReSetTitle() {
        // Titles read "<label>-<name>". When the name is empty, the titles use the formatted
        // id, or the alias when useAlias is set.
        if (m_goods == null
                || (m_goods != null
                && (m_goods.name == null || m_goods.name.length() == 0))) {
            if (m_goods != null) {
                TitleFormatter mItem = new TitleFormatter(m_paint);
                mItem.textSize = 0;
                mItem.goodsId = m_goods.id;
                mItem.basePrice = m_goods.preClose;
                mItem.fieldId = -2;
                mItem.value = m_goods.id;
                String nick = "";
                nick = mItem.getText();
                if (m_goods.hasAlias()) {
                    nick = m_goods.alias;
                }
                // In bar mode, viewType 0 names the main-force indicator for types 8 to 12 and
                // uses "操盘线" for others, and any other viewType gives "K线". A non-zero minuteMode
                // gives "净值曲线". Both branches of this method follow the same rule and differ only
                // in the name used.
                if (minuteMode == 0) {
                    if (viewType == 0) {
                        if (indicatorType == 9) {
                            SetTitleView("资金博弈" + "-" + nick);
                        } else if (indicatorType == 10) {
                            SetTitleView("大单比率" + "-" + nick);
                        } else if (indicatorType == 8) {
                            SetTitleView("资金流变" + "-" + nick);
                        } else if (indicatorType == 12) {
                            SetTitleView("超级资金" + "-" + nick);
                        } else if (indicatorType == 11) {
                            SetTitleView("筹码聚散" + "-" + nick);
                        } else {
                            SetTitleView("操盘线" + "-" + nick);
                        }
                    } else {
                        SetTitleView("K线" + "-" + nick);
                    }
                } else {
                    SetTitleView("净值曲线" + "-" + nick);
                }
            }
        } else if (m_goods != null) {
            if (minuteMode == 0) {
                if (viewType == 0) {
                    if (indicatorType == 9) {
                        SetTitleView("资金博弈" + "-" + m_goods.name);
                    } else if (indicatorType == 10) {
                        SetTitleView("大单比率" + "-" + m_goods.name);
                    } else if (indicatorType == 8) {
                        SetTitleView("资金流变" + "-" + m_goods.name);
                    } else if (indicatorType == 12) {
                        SetTitleView("超级资金" + "-" + m_goods.name);
                    } else if (indicatorType == 11) {
                        SetTitleView("筹码聚散" + "-" + m_goods.name);
                    } else {
                        SetTitleView("操盘线" + "-" + m_goods.name);
                    }
                } else {
                    SetTitleView("K线" + "-" + m_goods.name);
                }
            } else {
                SetTitleView("净值曲线" + "-" + m_goods.name);
            }
        }
    }

    /**
     * 解析从socket中读出的数据
     */
    @Override
    public boolean ReadData(DataInputStream is, SocketRequestThread dparam) {
        // Decodes one reply into dataList and always posts HisDataLoadedTask with backMask and
        // returns true, even after an exception. The body is read only when the reply's goods id
        // and period match the current ones and bit 0x04 of timeConfig is set; otherwise nothing
        // changes and backMask stays 100000. Bars are bit-packed, with values relative to earlier
        // ones (the first bar against a start value, later bars as deltas), so the reads must stay
        // in exactly this order.
        int backMask = 100000;
        try {
            int i = 0, code = is.readInt();
            // Volumes are multiplied by 100 for goods whose code is not an index, bond, fund or
            // warrant.
            boolean shouldNormalize = false;
            if (Goods.isIndex(code) || Goods.isBond(code)
                    || Goods.isFund((long) code) || Goods.isWarrant(code)) {

            } else {
                shouldNormalize = true;
            }
            byte type = is.readByte();
            boolean isCurrentDay = currentDay;
            if (code == m_goods.id && type == period) {
                // Minute step for a bar without an explicit time: 5, 15, 30 or 60 for periods 100
                // to 103, else 1.
                int tc0 = (period == 100 ? 5
                        : (period == 101 ? 15
                        : (period == 102 ? 30
                        : (period == 103 ? 60 : 1))));
                // Flag byte of the reply. The bits read are 0x04 (body follows), 0x08 (preClose
                // and name follow), 0x80 (out of test), 0x40 (current day), 0x20 (bars without
                // indicator data), 0x10 (last page) and 0x02 (retry pending).
                byte timeConfig = is.readByte();
                if (timeConfig != 0) {
                    if ((timeConfig & 0x04) != 0) {
                        if ((timeConfig & 0x08) != 0) {
                            // nameFlag 0 stops WriteData from asking for the name again. The title
                            // is reset on the UI thread through m_handler.
                            nameFlag = 0;
                            final int ft = is.readInt();
                            m_goods.preClose = ft;
                            m_goods.name = Globals.readString(is);

                            StockFrameManager.currentBlock.m_goods = m_goods;
                            m_handler.post(new HisResetTitleTask(this));
                            Globals.addRecentName(m_goods.id, m_goods.name, "");

                        }

                        if ((timeConfig & 0x80) != 0) {
                            m_bOutofTest = true;
                        } else {
                            m_bOutofTest = false;
                        }

                        if ((timeConfig & 0x40) != 0) {
                            currentDay = true;
                        } else {
                            currentDay = false;
                        }

                        // isCurrentDay holds currentDay from before this reply. If the flag
                        // changed while bars were already loaded, it is forced true, which later
                        // keeps requestFlag at 0 so no further page is asked for.
                        if (dataList.size() > 0) {
                            if (isCurrentDay != currentDay) {
                                isCurrentDay = true;
                            }
                        }

                        // oiValue is present only with the out-of-test or current-day flag.
                        if (m_bOutofTest || currentDay) {
                            oiValue = is.readInt();
                        }
                        boolean isData = false;
                        int newCount = is.readInt();
                        // A negative news count is treated as a read error; the rest is skipped
                        // and the load task is still posted.
                        if (newCount < 0) {
                            throw new IOException("news count: " + newCount);
                        }
                        ArrayList newsList = new ArrayList();
                        // Each news entry is an int and a long, stored as GoodsItem2(id, long,
                        // int). m_goods.items is replaced by exactly these entries, so its length
                        // equals newCount, which the linking loop below relies on.
                        for (i = 0; i < newCount; i++) {
                            int ni = is.readInt();
                            long nl = is.readLong();
                            newsList.add(new GoodsItem2(
                                    m_goods.id, nl, ni, "", ""));
                        }
                        if (m_goods != null) {
                            m_goods.items = null;
                            m_goods.items = (GoodsItem2[]) newsList
                                    .toArray(new GoodsItem2[newsList.size()]);
                        }
                        isData = ((timeConfig & 0x20) != 0);
                        BitReader reader = new BitReader(is);

                        // One bit says whether start and end marks follow; each is read relative
                        // to the current mark.
                        if ((byte) reader.readBits(1, true) == 1) {
                            m_goods.startMark = reader.readPacked(BitReader.START_MARK,
                                    m_goods.startMark);
                            m_goods.endMark = reader.readPacked(BitReader.END_MARK,
                                    m_goods.endMark);
                        }

                        indicatorValues1[0] = indicatorValues1[1] = indicatorValues1[2] = indicatorValues1[3] = indicatorValues1[4] = 0;
                        indicatorValues2[0] = indicatorValues2[1] = indicatorValues2[2] = indicatorValues2[3] = indicatorValues2[4] = 0;
                        indicatorValues3[0] = indicatorValues3[1] = indicatorValues3[2] = indicatorValues3[3] = 0;
                        byte des = 0;
                        int length = 0;
                        // PLength and VLength bound the per-bar loops, with one extra volume
                        // value. They come from the same drawers whose configs WriteData sent.
                        int PLength = priceRange.getParams().length;
                        int VLength = volumeIndicator.getParams().length + 1;
                        if (!isData) {
                            // 计算主图数据
                            for (i = 0; i < PLength; i++) {
                                if ((byte) reader.readBits(1, true) != 0) {
                                    indicatorValues1[i] = reader.readInt(
                                            BitReader.COUNT, null, false);
                                }
                            }
                            if (Globals.supportsVolume(GetDataType())) {
                                // 成交量区域数据分析
                                for (i = 0; i < VLength; i++) {
                                    if ((byte) reader.readBits(1, true) != 0) {
                                        indicatorValues2[i] = reader.readInt(
                                                BitReader.COUNT, null, false);
                                    }
                                }
                            }
                            // 辅助指标数据组的读取
                            des = (byte) reader.readBits(8, true);
                            // des is the code of the extra indicator group, 0 when none. Its value
                            // count is the 3-bit field plus one, so 1 to 8.
                            if (des != 0) {
                                length = reader.readBits(3, true) + 1;
                                for (i = 0; i < length; i++) {
                                    if ((byte) reader.readBits(1, true) != 0) {
                                        indicatorValues3[i] = reader
                                                .readInt(BitReader.COUNT, null,
                                                        false);
                                    }
                                }
                            }
                        }
                        int addCount = reader.readInt(
                                BitReader.COUNT, null, false);
                        if (addCount > 0) {
                            // calType scales every price of this reply: bit 0 gives 1, bit 1 gives
                            // 10.
                            int calType = ((byte) reader.readBits(1, true) == 0 ? 1 : 10);
                            // 遍历压缩数据
                            short lastTime = 0;
                            // leftValue, lfVt and nlfVt carry each series' previous value from bar
                            // to bar for delta decoding of the overlay, volume and extra-indicator
                            // values.
                            int[] leftValue = new int[5];
                            PackedValue[] nlfVt = new PackedValue[5];
                            PackedValue[] lfVt = new PackedValue[5];
                            int maxVC = 0;
                            int lastDate = 0;
                            for (int j = 0; j < addCount; j++) {
                                PicHisItem order = new PicHisItem(this);

                                // Day, week and month periods carry a packed date delta. Minute
                                // periods carry a date plus a time that is explicit or advances by
                                // tc0, restarting from 0 on each new date.
                                if (period < 100) {
                                    lastDate = reader.readInt(
                                            BitReader.DATE, new Integer(
                                                    lastDate), false);
                                    order.date = Globals.decodeDate(lastDate);
                                } else {
                                    int cTime = reader
                                            .readInt(BitReader.MINUTE_DATE,
                                                    new Integer(lastDate), false);
                                    int cMinute = Globals.decodeDate(cTime);
                                    if (cTime != lastDate) {
                                        lastTime = 0;
                                    } else {
                                        cTime = lastDate;
                                    }
                                    lastTime = Globals.addTime(lastTime,
                                            (byte) reader.readBits(1, true) != 0
                                                    ? (short) reader.readInt(BitReader.MINUTE_TIME, null, false)
                                                    : (short) tc0);
                                    // order.date is (decoded date − 20000000) × 10000 + lastTime.
                                    // A decoded value of 20000105 with lastTime 1030 gives
                                    // 1051030. getLabel only shows time % 10000, here 1030 as
                                    // "10:30".
                                    order.date = (cMinute - 20000000) * 10000
                                            + lastTime;
                                    lastDate = cTime;
                                }

                                // 0 marks a full bar, inserted or replacing the bar of its date. 1
                                // marks a record with only extra-indicator values, copied into the
                                // existing bar of that date and dropped if none exists.
                                byte tmpByte = (byte) reader.readBits(1, true);
                                if (tmpByte == 0) {
                                    if (j == 0) {
                                        maxVC = reader.readInt(
                                                BitReader.FIRST_PRICE, null,
                                                false);
                                    } else {
                                        maxVC = reader.readInt(
                                                BitReader.PRICE_DELTA,
                                                new Integer(maxVC),
                                                false);
                                    }

                                    // flag is the close: the first bar reads an absolute value,
                                    // later bars a delta from the previous close, then it is
                                    // scaled by calType.
                                    order.flag = maxVC * calType;
                                    if (minuteMode != 0) {
                                        order.count = order.high = order.low = maxVC;
                                    }
                                    // 正负号和平盘的数据分析
                                    byte sign = (byte) reader.readBits(1, true);
                                    // status is ±2 or ±1: a 0 second bit gives 2, and a 0 first
                                    // bit makes it negative.
                                    if ((byte) reader.readBits(1, true) == 0) {
                                        order.status = 2;
                                    } else {
                                        order.status = 1;
                                    }
                                    if (sign == 0) {
                                        order.status = (byte) -order.status;
                                    }
                                    if (!isData) {
                                        // 最高和最低价格的数据分析
                                        if ((byte) reader.readBits(1, true) != 0) {
                                            // The optional block is relative to the close: high is
                                            // an offset from it, count is an offset from it, and
                                            // low is an offset from count. Without the block all
                                            // three equal the close.
                                            order.high = reader.readInt(BitReader.PRICE_OFFSET,
                                                    new Integer(maxVC), false) * calType;
                                            int minV = reader.readInt(BitReader.PRICE_OFFSET,
                                                    new Integer(maxVC), true);
                                            order.count = minV * calType;
                                            order.low = reader.readInt(BitReader.PRICE_OFFSET,
                                                    new Integer(minV), false) * calType;
                                        } else {
                                            int close = order.flag;
                                            order.count = order.high = order.low = close;
                                        }
                                        // 初始化主图数据区域
                                        for (int k = 0; k < PLength; k++) {
                                            // Overlay values of the first bar are offsets from its
                                            // close; later ones are deltas from the same series on
                                            // the previous bar.
                                            int value;
                                            if (j == 0) {
                                                value = reader.readInt(BitReader.PRICE_OFFSET,
                                                        new Integer(maxVC), false);
                                            } else {
                                                value = reader.readInt(BitReader.PRICE_DELTA,
                                                        new Integer(leftValue[k]), false);
                                            }
                                            leftValue[k] = value;
                                            order.intValues[k] = value * calType;
                                        }
                                        if (Globals.supportsVolume(GetDataType())) {
                                            for (int k = 0; k < VLength; k++) {
                                                PackedValue X = new PackedValue();
                                                if (j == 0) {
                                                    X = reader.readPacked(BitReader.VOLUME, null);
                                                    lfVt[k] = new PackedValue();
                                                } else {
                                                    X = reader.readPacked(BitReader.VOLUME, lfVt[k]);
                                                }
                                                lfVt[k] = X;
                                                // Volumes of ordinary goods are scaled by 100,
                                                // matching the extra-indicator volumes below.
                                                if (shouldNormalize) {
                                                    order.timeValues[k] = X.toLong() * 100L;
                                                } else {
                                                    order.timeValues[k] = X.toLong();
                                                }
                                            }
                                        }
                                    }
                                }

                                if (!isData) {
                                    // The bar dates of indicator-carrying replies widen minValue2
                                    // and maxValue2, which the next WriteData sends back.
                                    if (minValue2 == 0
                                            || minValue2 > order.date) {
                                        minValue2 = order.date;
                                    }
                                    if (maxValue2 < order.date) {
                                        maxValue2 = order.date;

                                    }
                                    // The packing depends on des: the first bar reads a start
                                    // value for each series, later bars a delta from that series'
                                    // previous value.
                                    for (int k = 0; k < length; k++) {
                                        PackedValue X = new PackedValue();
                                        if (j == 0) {
                                            if (des == 2) {
                                                X = reader.readPacked(BitReader.VOLUME, null);
                                            } else if (des == 3) {
                                                X = reader.readPacked(BitReader.MACD_VALUE, null);
                                            } else if (des == 7) {
                                                X = reader.readPacked(BitReader.VR_FIRST, null);
                                            } else if (des == 8) {
                                                X = reader.readPacked(BitReader.FUND_FIRST, null);
                                            } else if (des == 9) {
                                                X = reader.readPacked(BitReader.FUND_FIRST, null);
                                            } else if (des == 10 || des == 11
                                                    || des == 12 || des == 32) {
                                                X = reader.readPacked(BitReader.FUND_FIRST, null);
                                            } else {
                                                X = reader.readPacked(BitReader.INDICATOR_FIRST, null);
                                            }

                                            nlfVt[k] = new PackedValue();
                                        } else {

                                            if (des == 2) {
                                                X = reader.readPacked(BitReader.VOLUME, nlfVt[k]);
                                            } else if (des == 3) {
                                                X = reader.readPacked(BitReader.MACD_VALUE, nlfVt[k]);
                                            } else if (des == 7) {
                                                X = reader.readPacked(BitReader.VR_DELTA, nlfVt[k]);
                                            } else if (des == 8) {
                                                X = reader.readPacked(BitReader.FUND_DELTA, nlfVt[k]);
                                            } else if (des == 9) {
                                                X = reader.readPacked(BitReader.FUND_DELTA, nlfVt[k]);
                                            } else if (des == 10 || des == 11
                                                    || des == 12 || des == 32) {
                                                X = reader.readPacked(BitReader.FUND_DELTA, nlfVt[k]);
                                            } else {
                                                X = reader.readPacked(BitReader.INDICATOR_DELTA, nlfVt[k]);
                                            }
                                        }

                                        if (des == 2) {
                                            if (shouldNormalize) {
                                                order.volumeValues[k] = X.toLong() * 100L;
                                            } else {
                                                order.volumeValues[k] = X.toLong();
                                            }

                                        } else {
                                            order.volumeValues[k] = X.toLong();
                                        }
                                        nlfVt[k] = X;
                                        // Some groups derive or fix further series. For des 3 the
                                        // third value is twice the first minus the second (120 and
                                        // 100 give 40). For des 4 it is three times the first
                                        // minus twice the second (50 and 40 give 70). des 22, 30
                                        // and 31 fill fixed constants.
                                        if (des == 3) {
                                            order.volumeValues[2] = (order.volumeValues[0] - order.volumeValues[1]) * 2L;
                                        } else if (des == 4) {
                                            order.volumeValues[2] = order.volumeValues[0] * 3L
                                                    - order.volumeValues[1] * 2L;
                                        } else if (des == 22) {
                                            order.volumeValues[1] = 100000L;
                                            order.volumeValues[2] = -100000L;

                                        } else if (des == 30) {
                                            if (Globals.supportsVolume(GetDataType())) {
                                                order.volumeValues[1] = 20000L;
                                                order.volumeValues[2] = 50000L;
                                                order.volumeValues[3] = 80000L;

                                            }
                                        } else if (des == 31) {
                                            if (Globals.supportsVolume(GetDataType())) {
                                                order.volumeValues[6] = 90000L;
                                                order.volumeValues[5] = 80000L;
                                                order.volumeValues[4] = 20000L;
                                                order.volumeValues[3] = 10000L;
                                            }
                                        }
                                    }
                                }

                                if (tmpByte == 0) {
                                    insertData(order);
                                } else {
                                    // Only the extra-indicator values of an existing bar are
                                    // overwritten; its prices stay.
                                    int exist = findDataIndex(order);
                                    if (exist >= 0) {
                                        PicHisItem porder = (PicHisItem) dataList
                                                .elementAt(exist);
                                        int rCount = 0;
                                        if (porder.volumeValues != null) {
                                            rCount = porder.volumeValues.length;
                                        }
                                        for (int k = 0; k < rCount; k++) {
                                            porder.volumeValues[k] = order.volumeValues[k];
                                        }
                                    }
                                }
                            }

                            // Links news to bars: a news item goes to the bar whose date equals
                            // its subType. News dated before the first bar or after the last bar
                            // goes to that end bar. Each bar keeps the first match in news order.
                            int cc = dataList.size();
                            for (i = 0; i < cc; i++) {
                                PicHisItem order = (PicHisItem) dataList
                                        .elementAt(i);
                                if (order != null) {
                                    int j = 0;
                                    for (j = 0; j < newCount; j++) {
                                        if (m_goods.items[j].subType == order.date
                                                || (i == 0 && order.date > m_goods.items[j].subType)
                                                || (i == cc - 1 && order.date < m_goods.items[j].subType)) {
                                            order.extraInfo = m_goods.items[j];
                                            break;
                                        }
                                    }
                                }
                            }
                            // The last bar's close becomes the goods' current price.
                            PicHisItem lopr = (PicHisItem) dataList
                                    .lastElement();
                            if (lopr != null) {
                                m_goods.price = lopr.flag;
                            }
                        }
                    }

                    // Bit 0x10 ends paging: requestFlag 0 and the socket thread is marked
                    // finished. Otherwise requestFlag 1 asks for the next page unless the
                    // current-day check above holds, and 0x02 marks a retry and changes backMask.
                    if ((timeConfig & 0x10) != 0) {
                        requestFlag = 0;
                        m_threadSocket.finished = true;
                        backMask = 100000;
                    } else {
                        requestFlag = 1;

                        if (isCurrentDay) {
                            requestFlag = 0;
                        }

                        if ((timeConfig & 0x02) != 0) {
                            m_threadSocket.retryPending = true;
                            backMask = 190500;
                        } else {
                            backMask = 100000;
                        }
                    }
                } else {
                    backMask = 100000;
                }
                m_bSocketed = true;
            } else {
                backMask = 100000;
            }

            // Follow-up requests are posted 100 ms later and counted in the static counters. Slot
            // 0 is the out-of-test case in bar mode with viewType 0 and type 2; slots 1 to 6 are
            // main-force types on the current day. Globals.promptDisabled blocks both.
            if (m_bOutofTest) {
                if (viewType == 0 && minuteMode == 0
                        && m_goods.promptEnabled) {
                    if (periodFetchCount[0] < periodFetchLimit[0]
                            && indicatorType == 2) {
                        if (!Globals.promptDisabled) {
                            periodFetchCount[0]++;
                            m_handler.postDelayed(new HisRequestTask(
                                    this), 100L);
                        }
                    }
                }
            }

            if (currentDay && indicatorType >= 8 && m_goods.promptEnabled) {
                int fetchType = indicatorType - 7;
                if (indicatorType == 32) {
                    fetchType = 6;
                }

                if (fetchType < periodFetchCount.length
                        && fetchType < periodFetchLimit.length
                        && (indicatorType <= 12 || indicatorType == 32)) {
                    if (periodFetchCount[fetchType] < periodFetchLimit[fetchType]) {
                        periodFetchCount[fetchType]++;
                        // Request code for each main-force type; a type without one gets 0 and
                        // sends nothing.
                        final int fRequest = indicatorType == 9 ? 216
                                : (indicatorType == 10 ? 217
                                : (indicatorType == 8 ? 215
                                : (indicatorType == 12 ? 221
                                : (indicatorType == 11 ? 222
                                : (indicatorType == 32 ? 223
                                : 0)))));
                        if (fRequest != 0) {
                            if (!Globals.promptDisabled) {
                                m_handler.postDelayed(
                                        new HisRequestWithCodeTask(this,
                                                fRequest), 100L);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_handler.post(new HisDataLoadedTask(this,
                backMask));
        return true;
    }

    /**
     * 客户端发送数据到服务器
     */
    @Override
    public void RequestData() {
        // Shows cached data first, then decides whether to fetch. A cache entry under getKey with
        // the same goods id restores the bars and all reply state. The entry then gets copies of
        // the bars from findItems, so later changes to dataList do not reach the cached copy. Any
        // entry found, matching or not, counts as data.
        boolean hasData = false;
        final Cache cache = getCache();
        if (cache != null) {
            final String key = getKey();
            final CachePolicy gmc = CachePolicy.getDefault();

            Object cached = cache.get(key, gmc);
            HisCacheEntry entry = null;
            if (cached != null && cached instanceof HisCacheEntry) {
                entry = (HisCacheEntry) cached;
            }
            if (entry != null) {
                Goods cachedGoods = entry
                        .getGoods();
                if (cachedGoods != null && cachedGoods.id == m_goods.id) {
                    dataList = entry.getItems();
                    entry.setItems(findItems(dataList));
                    viewType = entry.getViewType();
                    period = entry.getPeriod();
                    oiValue = entry.getOiValue();
                    indicatorType = entry.getIndicatorType();
                    indicatorValues3 = entry.getSubValues();
                    indicatorValues1 = entry.getPriceValues();
                    indicatorValues2 = entry.getVolumeValues();
                    minValue2 = entry.getMinTime();
                    maxValue2 = entry.getMaxTime();
                    nameFlag = entry.getNameFlag();
                    m_bOutofTest = entry.isOutOfTest();
                    currentDay = entry.isCurrentDay();
                    requestFlag = entry.getRequestFlag();

                    m_goods.endMark = cachedGoods.endMark;
                    m_goods.startMark = cachedGoods.startMark;
                    m_goods.preClose = cachedGoods.preClose;
                    m_goods.items = cachedGoods.items;
                    m_nCacheRefreshTime = entry.refreshTime;
                    recalcRange();
                }
                ReSetTitle();
                hasData = true;
            }
            updateAreaScroll(leftBound);
            applyZoom(leftBound);
            invalidate();
        }

        // The socket starts while the market is open, when it is closed and nothing was cached, or
        // when the cached data was refreshed during open market; ReadData then fills the list.
        ReSetTitle();
        if (isOpenMarket(s_MarketTime)
                || (isCloseMarket(s_MarketTime) && !hasData)
                || isOpenMarket(m_nCacheRefreshTime)) {
            StartSocket();
        }

        afterRequest();
        // The progress dialog shows only when no socket reply has arrived and no cached data is
        // shown; it is then handed to delayedClose.
        if (!m_bSocketed && !hasData) {
            if (m_progress == null) {
                InitProgressDialog();
            }
            m_progress.setMessage("正在请求数据...");
            m_progress.show();
            delayedClose(m_progress);
        }
    }

    /**
     * The indicator set is rebuilt only when something it depends on changes: transfer permission,
     * the goods' catalog, transfer status within catalog 11, or a transfer goods id.
     * autoRefreshParam is held false during buildParamBar so its refreshParamSelection only marks
     * tabs; then the pages are rebuilt and an indicator is shown again. In every case the buttons
     * are resynced and statisticsPending is set for checkStatistics.
     */
    @Override
    public void SetGoods(int goodsId) {
        currentDay = true;
        boolean transferPermissionBeforeSet = isTransferPermission();
        short catalog1 = m_goods.getCatalog();
        boolean isFundTransfer1 = Goods
                .isTransfer((long) m_goods.id);
        super.SetGoods(goodsId);
        short catalog2 = m_goods.getCatalog();
        boolean isFundTransfer2 = Goods
                .isTransfer((long) m_goods.id);
        resetGoodsSelection();
        boolean transferPermissionAftreSet = isTransferPermission();
        if (transferPermissionBeforeSet != transferPermissionAftreSet
                || catalog1 != catalog2
                || (catalog2 == 11 && (isFundTransfer2 != isFundTransfer1))
                || Goods.isTransfer((long) goodsId)) {
            buildIndicatorOrder();
            autoRefreshParam = false;
            buildParamBar();
            autoRefreshParam = true;
            buildIndicatorPages();

            // A main-force type without permission falls back to Globals.defaultIndicator.
            // showIndicator also clears the bars through InitData and takes Globals.currentPeriod.
            if (!transferPermissionAftreSet && hasGroup1Type()) {
                showIndicator(m_blockBack,
                        Globals.defaultIndicator);
            } else {
                showIndicator(m_blockBack, indicatorType);
            }
            viewType = 1;
            // The last matching position wins. If the type is absent, the pager keeps its page.
            int position = -1;
            for (int i = 0; i < indicatorTypes.length; i++) {
                if (indicatorType == indicatorTypes[i]) {
                    position = i;
                }
            }
            if (indicatorPager != null
                    && position >= 0) {
                indicatorPager.setCurrentItem(position, false);
            }

        }

        if (!autoRefreshParam) {
            autoRefreshParam = true;
        }
        refreshParamSelection();
        statisticsPending = true;
    }

    /**
     * 设置基本数据
     */
    @Override
    public void SetGoods(Goods goodsData) {
        // Same as SetGoods(int), except that the last transfer test uses m_goods.id after
        // super.SetGoods has replaced the goods.
        currentDay = true;
        boolean transferPermissionBeforeSet = isTransferPermission();
        short catalog1 = m_goods.getCatalog();
        boolean isFundTransfer1 = Goods
                .isTransfer((long) m_goods.id);
        super.SetGoods(goodsData);
        short catalog2 = m_goods.getCatalog();
        boolean isFundTransfer2 = Goods
                .isTransfer((long) m_goods.id);
        resetGoodsSelection();
        boolean transferPermissionAftreSet = isTransferPermission();
        if (transferPermissionBeforeSet != transferPermissionAftreSet
                || catalog1 != catalog2
                || (catalog2 == 11 && (isFundTransfer2 != isFundTransfer1))
                || Goods.isTransfer((long) m_goods.id)) {
            buildIndicatorOrder();
            autoRefreshParam = false;
            buildParamBar();
            autoRefreshParam = true;
            buildIndicatorPages();
            if (!transferPermissionAftreSet && hasGroup1Type()) {
                showIndicator(m_blockBack,
                        Globals.defaultIndicator);
            } else {
                showIndicator(m_blockBack, indicatorType);
            }
            viewType = 1;

            int position = -1;
            for (int i = 0; i < indicatorTypes.length; i++) {
                if (indicatorType == indicatorTypes[i]) {
                    position = i;
                }
            }
            if (indicatorPager != null
                    && position >= 0) {
                indicatorPager.setCurrentItem(position, false);
            }
        }

        if (!autoRefreshParam) {
            autoRefreshParam = true;
        }
        refreshParamSelection();
        statisticsPending = true;
    }

    /**
     * 设置底栏
     */
    @Override
    public boolean SetMenuBar() {
        // Delegates to the superclass for every goods and reports true.
        Globals.noOp();
        if (Goods.isFund((long) m_goods.id)) {
            super.SetMenuBar();
        } else {
            super.SetMenuBar();
        }
        return true;
    }

    @Override
    public void Size() {
        super.Size();
    }

    /**
     * Writes the request in the order GetDataLength counts it. It starts with client version, draw
     * type, goods id, name and page flags, start and end marks, mode and period, then the bar
     * count, the first and last loaded dates and a zero byte. In bar mode the price and volume
     * configs, the type byte, the main config and the date range follow. Exceptions are swallowed.
     */
    @Override
    public void WriteData(DataOutputStream os) {
        try {
            if (GetDataType() >= 21213) {
                os.writeInt(Globals.clientVersion);
            }
            if (GetDataType() >= 21215) {
                os.writeByte(drawType.getCode());
            }
            os.writeInt(m_goods.id);
            os.writeByte(nameFlag);
            os.writeByte(requestFlag);
            os.writeInt(m_goods.startMark.getValue());
            os.writeInt(m_goods.endMark.getValue());
            os.writeByte(minuteMode);
            os.writeByte(period);
            // Bars wanted: chart width over the narrowest bar width so far, for example 600 / 4 =
            // 150 after zooming out.
            os.writeShort((short) (getActivity().getChartWidth() / lastBarWidth));
            int time1 = 0, time2 = 0;// 第一条数据和最后一条数据
            // With no bars loaded, both dates are sent as 0.
            if (dataList.size() > 0) {
                PicHisItem cell = (PicHisItem) dataList.firstElement();
                time1 = cell.date;
                cell = (PicHisItem) dataList.lastElement();
                time2 = cell.date;
            }
            String stringTmp = "[" + getClass().getSimpleName() + "]";
            stringTmp += " first data : " + time1;
            os.writeInt(time1);
            stringTmp = "[" + getClass().getSimpleName() + "]";
            stringTmp += " last data : " + time2;
            os.writeInt(time2);
            os.writeByte(0);
            if (minuteMode == 0) {

                priceRange.writeConfig(os);
                if (Globals.supportsVolume(GetDataType())) {
                    volumeIndicator.writeConfig(os);
                }
                os.writeByte(indicatorType);
                if (mainIndicator != null) {
                    mainIndicator.writeConfig(os);
                }
                os.writeInt(minValue2);
                os.writeInt(maxValue2);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final float pixelToIndex(float xPos) {
        // This is the inverse of indexToPixel. With leftBound 50 and barWidth 6, x 71 gives (71 −
        // 3 − 50) / 6 = 3.
        float v = ((xPos - barWidth / 2 - leftBound))
                / barWidth;
        return v;
    }

    protected final Vector findItems(Vector list) {
        // This returns a new vector of new PicHisItem objects copied from the list. Null entries
        // are skipped and a null list gives an empty vector.
        int size = (list == null ? 0 : list.size());
        Vector target = new Vector();
        for (int i = 0; i < size; i++) {
            PicHisItem order = (PicHisItem) list.elementAt(i);
            if (order != null) {
                PicHisItem clone = new PicHisItem(this);
                clone.copyFrom(order);
                target.addElement(clone);
            }
        }
        return target;
    }

    /**
     * Builds the volume scale from the volume drawer's range mode. 0 leaves it to the superclass.
     * 1 pads timeRange with computeUpperBound but labels the unpadded range. 2 uses the padded
     * ticks for both. Other modes, or no drawer, change nothing.
     */
    @Override
    protected final void setTimeRange(long max, long min) {
        if (volumeIndicator != null) {
            switch (volumeIndicator.getRangeMode()) {
                case 0:
                    super.setTimeRange(max, min);
                    break;
                case 1:
                    timeRange = computeUpperBound(max, min);
                    volumeScale = buildTicks(max, min);
                    break;
                case 2:
                    timeRange = computeUpperBound(max, min);
                    volumeScale = timeRange;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws the band titles and the cursor tip. Titles show the selected bar when it is on screen,
     * else the last bar, each placed in the gap above its band. The cursor is a vertical line
     * through all three bands plus a box with date or time, open, high, low, close and change.
     * Drawing it sets hasSelection, which isCrossMode reports.
     */
    @Override
    protected final void onDrawOverlay(Canvas canvas) {
        int size = dataList.size();
        int select = size - 1;
        if (selectedIndex >= scrollOffset && selectedIndex < size) {
            select = selectedIndex;
        }
        if (minuteMode == 0) {
            setTextSize(m_paint, 12.0F);
            float process = (mainTop + chartTop - m_paint.ascent()) / 2.0F + m_paint.ascent() / 8.0F;
            priceRange.drawTitle(canvas, chartRect.left + 2,
                    process, select, (short) 2);
            if (volumeVisible) {
                m_paint.setColor(Globals.gridColor);
                canvas.drawLine(0.0F, volTop, getRight() - 1,
                        volTop, m_paint);
                float volPos = (mainBottom + volTop - m_paint.ascent()) / 2.0F + m_paint.ascent() / 8.0F;
                volumeIndicator.drawTitle(canvas, chartRect.left + 2,
                        volPos, select, (short) 27);
                process = (volBottom + indTop - m_paint.ascent()) / 2.0F + m_paint.ascent() / 8.0F;
            } else {
                process = (mainBottom + indTop - m_paint.ascent()) / 2.0F + m_paint.ascent() / 8.0F;
            }

            if (mainIndicator != null) {
                mainIndicator.drawTitle(canvas, chartRect.left + 2,
                        process, select, mainKind);
            }
        }
        if (selectedIndex >= scrollOffset && selectedIndex < size) {
            float cx = indexToPixel(selectedIndex - scrollOffset);
            m_paint.setColor(Globals.crossColor);
            m_paint.setAntiAlias(false);
            hasSelection = true;
            canvas.drawLine(cx, mainTop, cx, mainBottom, m_paint);
            canvas.drawLine(cx, 1.0F + volTop, cx, volBottom, m_paint);
            canvas.drawLine(cx, indTop, cx, indBottom, m_paint);

            setTextSize(m_paint, 13.0F);
            float xPos = leftBound - chartRect.left + 24.0F;
            float toppos = leftBound;
            // The box moves to the right edge when the selection is in the left half of
            // scrollOffset..size. With scrollOffset 110 and size 200 the midpoint is 155, so index
            // 120 puts it right and 180 leaves it at leftBound.
            if (selectedIndex < (scrollOffset + size) / 2) {
                toppos = rightBound - xPos - 1.0F;
            }
            float pos = 1.0F + mainTop;
            // Six rows of label and value in bar mode, three otherwise, each row two text lines
            // high.
            int items = (minuteMode == 0 ? 6 : 3);
            m_paint.setAntiAlias(false);
            m_paint.setColor(Globals.tipBackColor ^ 0x3a000000);
            m_paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(toppos, pos - 1.0F, toppos + xPos,
                    (-m_paint.ascent() - 0.8F) * 2.0F * items + pos), 6.0F, 6.0F, m_paint);
            m_paint.setColor(Globals.crossColor ^ 0x3a000000);
            m_paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(toppos, pos - 1.0F, toppos + xPos - 1.0F,
                    items * ((-m_paint.ascent() - 0.8F) * 2.0F) + pos), 6.0F, 6.0F, m_paint);
            m_paint.setStyle(Paint.Style.FILL);
            m_paint.setAntiAlias(true);
            float basy = pos - (m_paint.ascent() - 3.0F);
            if (period < 100) {
                Globals.drawText(canvas, "日期", toppos + 2.0F, basy,
                        Paint.Align.LEFT, Globals.crossColor, 13.0F, m_paint);
            } else {
                Globals.drawText(canvas, "时间", toppos + 2.0F, basy,
                        Paint.Align.LEFT, Globals.crossColor, 13.0F, m_paint);
            }
            basy -= m_paint.ascent() + 1.5F;
            PicHisItem selData = ((PicHisItem) dataList.elementAt(selectedIndex));
            // Only the low four digits of the bar's date reach getLabel.
            Globals.drawText(canvas, getLabel(selData.date % 10000), toppos + xPos - 1.0F, basy,
                    Paint.Align.RIGHT, Globals.crossColor, 13.0F, m_paint);
            basy -= m_paint.ascent() + 1.5F;
            TitleFormatter item = new TitleFormatter(m_paint);
            item.textSize = 13;
            item.goodsId = m_goods.id;
            // The change base is the previous bar's close; for the first bar it is its low field,
            // which the box labels 开盘.
            if (selectedIndex > 0) {
                item.basePrice = ((PicHisItem) dataList.elementAt(selectedIndex - 1)).flag;
            } else {
                item.basePrice = selData.low;
            }
            item.fieldId = 0;
            if (minuteMode == 0) {
                Globals.drawText(canvas, "开盘", toppos + 2.0F, basy,
                        Paint.Align.LEFT, Globals.crossColor, 13.0F, m_paint);
                basy -= m_paint.ascent() + 1.5F;
                item.value = selData.low;
                item.draw(canvas, toppos + xPos - 1.0F, basy,
                        Paint.Align.RIGHT);
                basy -= m_paint.ascent() + 1.5F;
                Globals.drawText(canvas, "最高", toppos + 2.0F, basy,
                        Paint.Align.LEFT, Globals.crossColor, 13.0F, m_paint);
                basy -= m_paint.ascent() + 1.5F;
                item.value = selData.high;
                item.draw(canvas, toppos + xPos - 1.0F, basy,
                        Paint.Align.RIGHT);
                basy -= m_paint.ascent() + 1.5F;
                Globals.drawText(canvas, "最低", toppos + 2.0F, basy,
                        Paint.Align.LEFT, Globals.crossColor, 13.0F, m_paint);
                basy -= m_paint.ascent() + 1.5F;
                item.value = selData.count;
                item.draw(canvas, toppos + xPos - 1.0F, basy,
                        Paint.Align.RIGHT);
                basy -= m_paint.ascent() + 1.5F;
            }
            Globals.drawText(canvas, "收盘", toppos + 2.0F, basy,
                    Paint.Align.LEFT, Globals.crossColor, 13.0F, m_paint);
            basy -= m_paint.ascent() + 1.5F;
            item.value = selData.flag;
            item.draw(canvas, toppos + xPos - 1.0F, basy,
                    Paint.Align.RIGHT);
            basy -= m_paint.ascent() + 1.5F;
            Globals.drawText(canvas, "涨跌幅", toppos + 2.0F, basy,
                    Paint.Align.LEFT, Globals.crossColor, 13.0F, m_paint);
            basy -= m_paint.ascent() + 1.5F;
            item.fieldId = 42;
            if (item.basePrice > 0) {
                // Change is 10000 × (close − base) / base, rounded half away from zero. Close 1003
                // and base 1007 give −39.72, then −40.22, truncated to −40. A base of 0 or less
                // shows 0.
                float value = 10000.0F * (selData.flag - item.basePrice) / item.basePrice;
                String tmpStr = " float value : " + value;
                if (value < 0.0F) {
                    value -= 0.5F;
                } else if (value > 0.0F) {
                    value += 0.5F;
                }
                item.value = (int) (value);
            } else {
                item.value = 0L;
            }
            item.draw(canvas, toppos + xPos - 1.0F, basy,
                    Paint.Align.RIGHT);
        } else {
            hasSelection = false;
        }
    }

    /**
     * 画十字光标竖线
     */
    public final void drawTitleBar(Canvas canvas,
                                   CTrlPicAreaAbstract area, int select) {
        // In cross mode the overlay draws the cursor, so this draws nothing. select is an
        // exclusive upper bound on selectedIndex.
        if (!isCrossMode()) {
            // The line runs from the area's chart top plus its top padding to its bottom, at the
            // selected bar's center.
            Paint p = new Paint();
            if (selectedIndex >= scrollOffset
                    && selectedIndex < select) {
                float cx = indexToPixel((selectedIndex - scrollOffset));
                int color = Globals.crossColor;
                p.setColor(color);
                p.setAntiAlias(false);
                float dy = area.getPaddingTop();
                canvas.drawLine(cx, area.getChartTop() + dy, cx,
                        area.getBottom(), p);
            }
        }
    }

    /**
     * Fills the box with the notice colour and draws the first text of the array that fits. Each
     * text is wrapped by CreateTipArray to width rightBound − left and accepted when its line
     * count fits the box height, so a box 60 high with 15-pixel lines takes four. If none fits,
     * the box is drawn empty.
     */
    protected final void drawText(Canvas canvas, String[] text,
                                  float left, float top, float right, float bottom) {
        if (text == null || text.length == 0) {
            return;
        }
        int color = Globals.noticeBackColor;
        m_paint.setColor(color);
        setTextSize(m_paint, 13);
        m_paint.setAntiAlias(true);
        m_paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics Fm = m_paint.getFontMetrics();
        float yLength = (-Fm.ascent + 1);
        Vector result = new Vector();
        for (int i = 0; i < text.length; i++) {
            String newsTxt = text[i];
            CreateTipArray(newsTxt, result, (int) (rightBound - left));
            int value = (int) ((bottom - top) / yLength);
            if (result.size() <= value) {
                break;
            }
            result.removeAllElements();
        }

        int count = result.size();
        canvas.drawRect(left, top, right, bottom, m_paint);
        color = Globals.textColor;
        m_paint.setColor(color);
        m_paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            // The block of lines is centered vertically in the box and each line is centered
            // between left and rightBound.
            float topY = top + bottom;
            float y = topY / 2 - yLength * count / 2 - Fm.ascent + 1;
            y += i * yLength;
            String s = (String) result.elementAt(i);
            if (s != null) {
                float w = m_paint.measureText(s);
                canvas.drawText((String) result.elementAt(i), (rightBound + left - w) / 2,
                        y, m_paint);
            }
        }
    }

    /**
     * Selects a type and resets for it: the period comes from Globals.currentPeriod and InitData
     * clears the bars. No request is sent from here.
     */
    public final void showIndicator(CBlock block, byte indicatorType) {
        this.m_blockBack = block;
        needRefresh = true;
        selectIndicatorType(indicatorType);
        period = (byte) Globals.currentPeriod;
        InitData();
    }

    /**
     * Sets the block to go back to and the period to show (CBlockGoods.openPicHistory).
     */
    public final void setBackAndPeriod(CBlock block, byte period) {
        this.m_blockBack = block;
        this.period = period;
    }

    public final void setDrawType(DrawType drawType) {
        this.drawType = drawType;
    }

    /**
     * A key-triggered press above chartTop − ARROW_WIDTH − 20 counts as hitting the period tabs
     * and is consumed.
     */
    @Override
    public final boolean triggerEnterKey(float x, float y) {
        boolean ret = false;
        if (y > 0
                && y < chartTop - ARROW_WIDTH - 20) {// 周期按钮
            ret = true;
        } else {
            ret = super.triggerEnterKey(x, y);
        }
        return ret;
    }

    /**
     * True when the menu entry matches the view type and indicator already shown.
     */
    @Override
    protected final boolean handleMenuKey(int type, byte indicatorType) {
        return viewType == type
                && this.indicatorType == indicatorType;
    }

    /**
     * Splits a key into two parts. 1030 gives "10/30" for day periods and "10:30" for minute
     * periods; the second part is zero-padded, so 905 gives "9/05".
     */
    @Override
    protected final String getLabel(int key) {

        return (period < 100 ? String.valueOf(key
                / 100)
                + "/" + Globals.zeroPad(key % 100, 2) : String.valueOf(key / 100)
                + ":" + Globals.zeroPad(key % 100, 2));

    }

    /**
     * Mirror of setTimeRange for the indicator pane, using the main drawer's range mode and
     * computeLowerBound, which may extend below min.
     */
    @Override
    protected final void setTimeTicks(long max, long min) {
        if (mainIndicator != null) {
            switch (mainIndicator.getRangeMode()) {
                case 0:
                    super.setTimeTicks(max, min);
                    break;
                case 1:
                    timeTicks = computeLowerBound(max, min);
                    mainScale = buildTicks(max, min);
                    break;
                case 2:
                    timeTicks = computeLowerBound(max, min);
                    mainScale = timeTicks;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected final void drawContent(Canvas canvas) {
    }

    /**
     * Hands another goods to the current block when it is a CBlockGoods. The block gets a new
     * Goods with id and name. It inherits this block's goodsType and name when the goods is a
     * block index or goodsType is positive; goodsType -14 gets a fixed name. For goodsType 20, 19,
     * 12 or 13 with a fund or transfer goods, the type switches to 2. The block then rebuilds its
     * menu and requests data.
     */
    @Override
    protected final void switchGoods(Goods goods) {

        CBlock block = StockFrameManager.currentBlock;
        if (block != null && goods != null
                && block instanceof CBlockGoods) {
            block.SetGoods(new Goods(
                    goods.id, goods.name));
            if (goods.isBlockIndex()) {
                ((CBlockGoods) block).goodsType = this.goodsType;
                ((CBlockGoods) block).goodsTypeName = goodsTypeName;
            } else if (this.goodsType > 0) {
                ((CBlockGoods) block).goodsType = this.goodsType;
                ((CBlockGoods) block).goodsTypeName = goodsTypeName;
            } else if (this.goodsType == -14) {
                ((CBlockGoods) block).goodsType = this.goodsType;
                ((CBlockGoods) block).goodsTypeName = "创业板";
            }
            if (this.goodsType == 20 || this.goodsType == 19 || this.goodsType == 12
                    || this.goodsType == 13) {
                if (Goods.isFund((long) goods.id)
                        || Goods.isTransfer((long) goods.id)) {
                    if (indicatorType != 2) {
                        selectIndicatorType((byte) 2);
                    }
                }
            }
            block.m_bSocketed = false;
            block.SetMenuBar();
            block.RequestData();
        }
    }

    /**
     * The same period returns at once. Otherwise the period is also stored in
     * Globals.currentPeriod, which showIndicator reads, the bars are cleared and data requested.
     * Returns true either way.
     */
    protected final boolean setPeriod(byte st) {
        if (st == period) {
            return true;
        }
        period = st;
        Globals.currentPeriod = st;
        InitData();
        RequestData();
        return true;
    }

    @Override
    protected final float indexToPixel(int index) {
        // Bars are centered in their slots: index 3 at leftBound 50 and barWidth 6 lands at 50 +
        // 18 + 3 = 71. barWidth / 2 is integer division.
        return leftBound + index * barWidth
                + barWidth / 2;
    }

    /**
     * Makes the type current by adopting its page. It acts when the type or the pager page
     * differs, and takes effect only when the type is in indicatorTypes, the pager exists and
     * areaList holds its page; otherwise indicatorType keeps its value. volumeIndicator is created
     * only here, so code reading it depends on an earlier call.
     */
    protected final void selectIndicatorType(byte indicatorType) {
        boolean hasTab = false;
        if (volumeIndicator == null) {
            volumeIndicator = new VolumeAreaIndicator(this);
        }

        int index = -1;
        // The last matching position wins; -1 means the type has no page.
        for (int i = 0; i < indicatorTypes.length; i++) {
            if (indicatorType == indicatorTypes[i]) {
                index = i;
            }
        }

        if (this.indicatorType != indicatorType
                || indicatorPager == null || index != indicatorPager.getCurrentItem()) {
            if (indicatorTypes != null) {
                CTrlPicIndArea area = null;
                if (index != -1) {
                    Globals.signByte = indicatorTypes[index];
                    if (indicatorPager != null && areaList != null) {
                        area = (CTrlPicIndArea) areaList.get(index);
                    }
                    if (area != null) {
                        mainIndicator = area.getIndicator();
                        mainKind = area.getKind();
                        mainOption = area.getOption();
                        this.indicatorType = area.getType();
                        indicatorPager.setCurrentItem(index);
                        hasTab = true;
                        //选中页
                    }
                    if (hasTab) {
                        this.indicatorType = indicatorType;
                        //选中tab
                        Globals.signByte = this.indicatorType;
                        refreshParamSelection();
                    }
                }
            } else {
                this.indicatorType = indicatorType;
            }
        }
    }

    /**
     * Records whether the volume band shows and shows or hides the volume area view; onPrepareDraw
     * reads the flag for the band layout.
     */
    @Override
    protected final void updateGridView(boolean enabled) {
        volumeVisible = enabled;
        if (volumeArea != null) {
            volumeArea.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Type 2 with no block to go back to.
     */
    public final void selectDefaultIndicator() {
        showIndicator((CBlock) null,
                (byte) 2);
    }

    /**
     * Lays out the drawing rectangles. In portrait the chart starts below the period bar, the
     * extra price area when shown and the e_upanddown_area view. It ends above the parameter area
     * with one text line left free. In landscape it starts at the top padding and the parameter
     * area's height is kept free instead. The band limits then follow from chartTop and
     * chartBottom.
     */
    @Override
    protected final void onPrepareDraw() {
        View v = findViewById(R.id.pind_area);
        setTextSize(m_paint, 13);
        lineHeight = m_paint.getFontMetrics().bottom
                - m_paint.getFontMetrics().top;
        // The period-tab hit band in OnMouseUp and triggerEnterKey scales with the text size
        // through this value.
        ARROW_WIDTH = -m_paint.ascent() * 3;
        if (minuteMode == 0) {
            setTextSize(m_paint, Globals.fontSize * 2);
        } else {
            setTextSize(m_paint, Globals.fontSize * 3 / 2);
        }
        int fsize = (int) (m_paint.getFontMetrics().bottom - m_paint
                .getFontMetrics().top + lineHeight);
        // titleHeight is the largest of padding plus three lines plus Globals.titlePadding,
        // m_nLineHeight, and the height of one title line plus one 13-size line.
        titleHeight = getPaddingTop() + lineHeight * 3 + Globals.titlePadding;
        if (titleHeight < m_nLineHeight) {
            titleHeight = m_nLineHeight;
        }
        if (titleHeight < fsize) {
            titleHeight = fsize;
        }
        int left = 0, top = 0, right = 0, bottom = 0, offset = 0;
        if (getActivity().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            titleRect.set(0, 0, 0, 0);
            left = getPaddingLeft();
            int padding = 0;
            if (periodSubTitle != null) {
                padding = periodSubTitle.getHeight();
                ViewGroup area = (ViewGroup) findViewById(R.id.testpricearea_his);
                if (area != null) {
                    padding += (area.getVisibility() == View.GONE ? 0 : area
                            .getHeight());
                }
                area = (ViewGroup) findViewById(R.id.e_upanddown_area);
                if (area != null) {
                    padding += area.getHeight();
                }
            }
            top = titleRect.bottom + padding + 1;
            right = (getWidth() - 1);
            bottom = getBottom() - getPaddingBottom() - getTop()
                    - (v == null ? 0 : v.getHeight());
            offset = (int) lineHeight;
        } else {
            titleRect.set(0, 0, 0, 0);
            left = titleRect.right;
            top = getPaddingTop() + 1;
            right = (getRight() - getLeft() - 1);
            bottom = getBottom() - getPaddingBottom() - (int) lineHeight;
            offset = (v == null ? 0 : v.getHeight());
        }
        chartRect.set(left, top, right, bottom - offset);

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            chartRect.top = chartRect.top + 2;
        }
        if (m_SubTitleBar != null) {
            m_SubTitleBar.setPadding(0, (int) titleHeight, 0, 0);
            chartTop = m_SubTitleBar.getHeight() - getPaddingBottom();
        } else {
            chartTop = chartRect.top;
        }
        chartBottom = chartRect.bottom - 1;
        if (minuteMode == 0) {
            float mhh;
            if (volumeVisible) {
                // With the volume band, chartTop 100, chartBottom 700 and lineHeight 20 give mhh
                // 280. Prices then run from 122 to 457 (1.2 × mhh), volume from 477 to 578.5 and
                // indicators from 600.5 to 699.
                mhh = (chartBottom - chartTop - 2 * lineHeight) / 2;
                mainTop = chartTop + lineHeight + 2;
                mainBottom = (float) (mainTop + mhh * 1.2 - 1);
                volTop = mainBottom + lineHeight;
                volBottom = (chartBottom - volTop - lineHeight) / 2 + volTop;
                indTop = volBottom + lineHeight + 2;
                indBottom = chartBottom - 1;
            } else {
                // Without it, mhh is a position two thirds of the way down: (100 + 1400) / 3 =
                // 500, so prices run from 122 to 499 and indicators from 522 to 699.
                mhh = (chartTop + 2 * chartBottom) / 3;
                mainTop = chartTop + lineHeight + 2;
                mainBottom = mhh - 1;
                volTop = volBottom = mainBottom;
                indTop = mhh + lineHeight + 2;
                indBottom = chartBottom - 1;
            }
        } else {
            // Outside bar mode the chart is one band, and the indicator band has zero height.
            mainTop = chartTop + 1;
            mainBottom = chartBottom - 1;
            indTop = mainBottom;
            indBottom = mainBottom;
        }
    }

    /**
     * 显示隐藏统计区域
     */
    public final void setStatisticsVisible(int visibility) {
        // Shows or hides the statistics panel. On show it binds the dismiss button and fills the
        // panel for the bars between selectedIndex and secondSelectedIndex, inclusive, in either
        // order. Nothing is computed when the panel is hidden or missing.
        View switchStatistics = findViewById(R.id.c_statistics_switch);
        if (switchStatistics != null) {
            switchStatistics.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                View switchBtn = findViewById(R.id.c_statistics_btn);
                if (switchBtn != null) {
                    switchBtn.setOnClickListener(new HisDismissClickListener(this));
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // Statistics are computed only for a non-empty list with both ends inside it. A negative
        // anchor also skips them.
        int count = (dataList == null ? 0 : dataList.size());
        if (count == 0 || selectedIndex < 0 || secondSelectedIndex < 0 || selectedIndex >= count
                || secondSelectedIndex >= count) {
            return;
        }
        // The range runs from the smaller index to the larger.
        int min = selectedIndex > secondSelectedIndex ? secondSelectedIndex : selectedIndex;
        int max = selectedIndex > secondSelectedIndex ? selectedIndex : secondSelectedIndex;
        RangeStatistics s = new RangeStatistics();
        int size = dataList.size();
        if (max > size) {
            max = size;
        }
        visibleCount = (int) (getActivity().getChartWidth() - leftBound + 1) / barWidth;
        if (min < 0) {
            min = 0;
        }
        if (min > size) {
            min = max;
        }

        // h is the highest high and l the lowest count. The pre-close is the close of the bar
        // before the range, or the first bar's low field when the range starts at 0.
        int h = 0, l = 0;
        PicHisItem startOrder = null, endOrder = null;
        for (int i = min; i <= max; i++) {
            PicHisItem order = (PicHisItem) dataList.elementAt(i);
            if (i == min) {
                startOrder = order;
            }
            if (i == max) {
                endOrder = order;
            }
            if (i == min || h < order.high) {
                h = order.high;
            }
            if (i == min || l > order.count) {
                l = order.count;
            }
        }

        if (startOrder != null) {
            s.setStartTime(startOrder.date);
        }

        if (endOrder != null) {
            s.setEndTime(endOrder.date);
        }

        if (min - 1 >= 0 && min - 1 < max + 1) {
            PicHisItem preOrder = (PicHisItem) dataList.elementAt(min - 1);
            s.setPreClose(preOrder.flag);
        } else {
            s.setPreClose(startOrder.low);
        }

        s.setHigh(h);
        s.setLow(l);
        s.setClose(endOrder.flag);
        // computeRange takes an exclusive end, hence max + 1; its sum becomes the total volume.
        if (volumeIndicator != null) {
            volumeIndicator.computeRange(min, max + 1);
            if (volumeIndicator.hasValue) {
                s.setVolume(volumeIndicator.sum);
            }
        }

        CTrlStatisticsDiffArea statistics = (CTrlStatisticsDiffArea) findViewById(R.id.goods_statistics_content);

        if (statistics != null) {
            TitleFormatter mItem = new TitleFormatter(m_paint);
            mItem.textSize = 1;
            mItem.goodsId = m_goods.id;
            mItem.fieldId = 2;
            mItem.basePrice = s.getPreClose();

            statistics.setLeftOffset(leftBound);
            int padding = 0;
            final Bitmap pointBM = pointBitmap == null ? null : pointBitmap
                    .getBitmap();
            if (pichisArea != null) {
                padding = (int) pichisArea.getChartTop();
            }
            statistics.setPadding(0, padding, (pointBM == null ? 0
                    : pointBM.getWidth() / 2), 0);
            // Column 0 holds start, end, high and low; column 1 holds total volume, change
            // percent, change and amplitude.
            int[][] colors = new int[4 + 1][2];
            String[][] value = new String[4][2];
            value[0][0] = "起始时间:" + s.getStartTime();
            colors[0][0] = Globals.textColor;
            value[1][0] = "结束时间:" + s.getEndTime();
            colors[1][0] = Globals.textColor;
            mItem.value = s.getHigh();
            value[2][0] = "最高价:" + mItem.getText();
            colors[2][0] = mItem.getColor();
            mItem.value = s.getLow();
            value[3][0] = "最低价:" + mItem.getText();
            colors[3][0] = mItem.getColor();
            mItem.value = s.getVolume();
            mItem.fieldId = 5;
            value[0][1] = "总成交量:" + mItem.getText();
            colors[0][1] = mItem.getColor();
            mItem.value = s.getClose() - s.getPreClose();
            mItem.fieldId = 41;
            value[2][1] = "涨跌:" + mItem.getText();
            colors[2][1] = mItem.getColor();
            mItem.fieldId = 42;
            if (mItem.basePrice > 0) {
                float v = 10000.0F * (s.getClose() - mItem.basePrice) / mItem.basePrice;
                if (v < 0) {
                    v -= 0.5f;
                } else if (v > 0) {
                    v += 0.5f;
                }
                mItem.value = (int) (v);
            } else {
                mItem.value = 0L;
            }
            value[1][1] = "涨跌幅:" + mItem.getText();
            colors[1][1] = mItem.getColor();
            mItem.fieldId = 46;
            // Amplitude is 10000 × (h − l) / l, rounded the same way: high 1100 and low 1000 give
            // 1000.5, shown as 1000. Any "+" sign is stripped from the text.
            if (s.getLow() > 0) {
                float v = 10000.0F * (s.getHigh() - s.getLow()) / s.getLow();
                if (v < 0) {
                    v -= 0.5f;
                } else if (v > 0) {
                    v += 0.5f;
                }
                mItem.value = (int) (v);
            } else {
                mItem.value = 0L;
            }
            value[3][1] = "震幅:" + (mItem.getText().replace("+", ""));
            colors[3][1] = mItem.getColor();
            statistics.setColors(colors);
            statistics.setTexts(value, 14.0F);
        } else {
            return;
        }
    }

    /**
     * The hook toggles the extra price area.
     */
    @Override
    public final void onHook() {
        toggleTestPriceArea();
    }

    public final void setViewType(int type) {
        viewType = type;
    }

    @Override
    protected final int getItemCount() {
        return (dataList == null ? 0 : dataList.size());
    }

    /**
     * Cache key: the superclass key, then view type, period, indicator type, bar width and the two
     * parameter counts as digits. Every price and indicator parameter follows after a "-", then
     * the client version and the draw-type code. Because bar width is included, each zoom level
     * caches separately. viewType 1, period 0, type 3, width 6, counts 2 and 2 with parameters 5,
     * 10, 12, 26 append "103622-5-10-12-26".
     */
    @Override
    public String getKey() {
        final int mainLength = (mainIndicator != null
                && mainIndicator.getParams() != null ? mainIndicator.getParams().length : 0);
        final int priceLength = (priceRange != null && priceRange.getParams() != null ? priceRange
                .getParams().length : 0);
        StringBuffer sb = new StringBuffer();
        if (priceLength > 0) {
            short sParam[] = priceRange.getParams();
            for (int i = 0; i < priceLength; i++) {
                sb.append("-" + sParam[i]);
            }
        }
        if (mainLength > 0) {
            short sParam[] = mainIndicator.getParams();
            for (int i = 0; i < mainLength; i++) {
                sb.append("-" + sParam[i]);
            }
        }
        if (GetDataType() >= 21213) {
            sb.append(Globals.clientVersion);
        }
        if (GetDataType() >= 21215) {
            sb.append(drawType.getCode());
        }
        return super.getKey() + viewType + period + indicatorType
                + barWidth + mainLength + priceLength + sb.toString();
    }

    /**
     * Builds the seven period tabs once, on the first call where the view exists, and on every
     * call selects the tab of the current period. 0, 1 and 2 map to tabs 0 to 2, and 100 to 103 to
     * tabs 3 to 6 (period − 97), so 102 gives 5. Selection needs more than six children; other
     * periods leave it unchanged.
     */
    protected final void initPeriodBar() {
        if (periodSubTitle == null) {
            periodSubTitle = (CSubTitleBar) getViewById(R.id.e_hisbtnsubtitle);
            if (periodSubTitle == null) {
                return;
            }
            periodSubTitle.setVisibleCount(PERIOD_NAMES.length);
            TextView title;

            title = createOneSubTitle("日线", 15f, 3, 3,
                    R.attr.subtitle_style_oneCBlockPager_field);
            title.setOnClickListener(new PeriodSelectClickListener0(this));
            periodSubTitle.addTitle(title);
            title = createOneSubTitle("周线", 15f, 3, 3,
                    R.attr.subtitle_style_oneCBlockPager_field);
            title.setOnClickListener(new PeriodSelectClickListener1(this));
            periodSubTitle.addTitle(title);

            title = createOneSubTitle("月线", 15f, 3, 3,
                    R.attr.subtitle_style_oneCBlockPager_field);
            title.setOnClickListener(new PeriodSelectClickListener2(this));
            periodSubTitle.addTitle(title);

            title = createOneSubTitle("5分", 15f, 3, 3,
                    R.attr.subtitle_style_oneCBlockPager_field);
            title.setOnClickListener(new PeriodSelectClickListener100(this));
            periodSubTitle.addTitle(title);

            title = createOneSubTitle("15分", 15f, 3, 3,
                    R.attr.subtitle_style_oneCBlockPager_field);
            title.setOnClickListener(new PeriodSelectClickListener101(this));
            periodSubTitle.addTitle(title);

            title = createOneSubTitle("30分", 15f, 3, 3,
                    R.attr.subtitle_style_oneCBlockPager_field);
            title.setOnClickListener(new PeriodSelectClickListener102(this));
            periodSubTitle.addTitle(title);
            title = createOneSubTitle("60分", 15f, 3, 3,
                    R.attr.subtitle_style_oneCBlockPager_field);
            title.setOnClickListener(new PeriodSelectClickListener103(this));
            periodSubTitle.addTitle(title);

            periodSubTitle.refresh();
        }

        final int total = periodSubTitle.getChildCount();
        if (total > 6) {
            if (period == 0) {
                periodSubTitle.select(0);
            } else if (period == 1) {
                periodSubTitle.select(1);
            } else if (period == 2) {
                periodSubTitle.select(2);
            } else if (period >= 100 && period <= 103) {
                periodSubTitle.select(period - 100 + 3);
            }
        }
    }

    /**
     * After the superclass draws, restores the button-bar scroll once after OnReSume, on the
     * common or main-force bar depending on the selected tab. In landscape it pads group3Bar once
     * so its content ends before the right arrow: the padding is the screen width minus the bar's
     * right edge minus the arrow width.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (needRestoreScroll) {
            int x = scrollX;
            if (group1Bar != null && group2Bar != null) {
                if (group1Tab != null && group1Tab.isSelected()) {
                    final View groupScrollView = (View) group1Bar.getParent();
                    groupScrollView.scrollTo(x, 0);
                } else if (group2Tab != null && group2Tab.isSelected()) {
                    final View groupScrollView = (View) group2Bar.getParent();
                    groupScrollView.scrollTo(x, 0);
                }
            }
            needRestoreScroll = false;
        }

        if (group3Bar != null && !arrowsPadded
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Rect rct = new Rect();
            group3Bar.getGlobalVisibleRect(rct);
            if (rct.right > 0) {
                arrowsPadded = true;
                int paddingRight = Globals.screenWidth() - rct.right;
                if (group3RightArrow != null) {
                    paddingRight -= group3RightArrow.getWidth();
                }
                group3Bar.setPadding(0, 0, paddingRight, 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == Globals.keyZoomIn || keyCode == Globals.keyZoomOut) {
            if (selectedIndex < 0) {
                // Zoom steps run 2 ↔ 4 ↔ 6 ↔ 10 px per bar, and widths outside these four never
                // change. Zoom is ignored while a bar is selected (selectedIndex ≥ 0). Those keys
                // then go to the superclass.
                int oldBarWidth = barWidth;
                if (keyCode == Globals.keyZoomIn) {
                    if (barWidth == 2) {
                        barWidth = 4;
                    } else {
                        if (barWidth == 4) {
                            barWidth = 6;
                        } else {
                            if (barWidth == 6) {
                                barWidth = 10;
                            }
                        }
                    }
                } else {
                    if (keyCode == Globals.keyZoomOut) {
                        if (barWidth == 10) {
                            barWidth = 6;
                        } else {
                            if (barWidth == 6) {
                                barWidth = 4;
                            } else {
                                if (barWidth == 4) {
                                    barWidth = 2;
                                }
                            }
                        }
                    }
                }
                // Narrower bars fit more on screen, so a new minimum width triggers a fresh
                // request of chartWidth / lastBarWidth bars (600 / 4 = 150 instead of 100).
                // Widening reuses the loaded bars. Ranges, offsets and labels are recomputed
                // either way.
                if (barWidth != oldBarWidth) {
                    if (lastBarWidth > barWidth) {
                        lastBarWidth = barWidth;
                        requestFlag = 0;
                        m_bSocketed = false;
                        RequestData();
                    }
                    recalcRange();
                    updateAreaScroll(leftBound);
                    applyZoom(leftBound);
                    invalidate();
                }
                b = true;
            } else {
                b = super.onKeyDown(keyCode, event);
            }
        } else if ((keyCode == Globals.keyLeft || keyCode == Globals.keyRight
                || keyCode == Globals.keyZoomIn || keyCode == Globals.keyZoomOut
                || keyCode == Globals.keyCenter || keyCode == 35) && isCrossMode()) {
            // While the cursor is shown, navigation keys and key code 35 only leave cross mode.
            resetZoomAndRefresh();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * The parameter area gets the event first; the chart handles it only when that area does not
     * consume it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        View controlArea = findViewById(R.id.pind_area);
        if (controlArea != null) {
            final boolean controlHandled = controlArea.onTouchEvent(event);
            if (controlHandled) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Screen y of the parameter area minus the height of the visible indicator page.
     */
    public final float getIndAreaTop() {
        View v = findViewById(R.id.pind_area);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        CTrlPicIndArea p = getCurrentIndArea();
        return loc[1] - p.getHeight();
    }

    /**
     * Screen y 10 pixels below the parameter area's bottom edge.
     */
    public final float getParamAreaBottom() {
        View v = findViewById(R.id.pind_area);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[1] + v.getHeight() + 10;
    }
}
