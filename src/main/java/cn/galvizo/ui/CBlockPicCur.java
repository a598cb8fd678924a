/*
 * Draws an intraday chart for one goods and keeps its data current. ReadData decodes each binary
 * reply with PacketReader into CurSnapshotKey points in the shared `points` Vector, merging points
 * that indexOf finds equal, and then calls updateRange to rebuild the price, volume and money
 * scales. onPrepareDraw splits the view into a header rectangle and a chart rectangle. drawContent
 * draws the grid, scale labels and header figures, OnDraw draws the series, and onDrawOverlay
 * draws the cursor info box. StartSocket restores state from the cache entry under getKey before
 * it decides whether to send a network request, and WriteData sends back the state held from the
 * last reply.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.data.PicCurCacheData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Goods;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.level2.CStock;
import cn.galvizo.protocol.DataItem;
import cn.galvizo.protocol.PacketReader;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicCur extends CBlockPic {
    /**
     * Shared by every instance through a one-element array. ReadData raises it each time it posts
     * a delayed re-request, and stops once it reaches maxRetries[0], which is 1. Nothing in this
     * class resets it, so this class posts at most one such re-request in total.
     */
    protected static int[] retryCount = new int[1];
    protected static int[] maxRetries = {1};
    private final float scaleRatio = 1.1f;
    private final float lineScale = 2.0f;
    private final boolean flagEnabled = false;
    private final boolean pendingRefresh = false;
    /**
     * CurSnapshotKey entries in the order they were first added. When ReadData gets a point that
     * indexOf finds equal to an existing one, it replaces or updates that entry in place, and
     * otherwise appends it. OnReSume can hand this Vector object to another block.
     */
    Vector points = new Vector();
    /**
     * Set from a single bit of each reply, or from the cache. When it is nonzero, each point
     * carries valueE: OnDraw draws long/short bars and the info box gets one more row.
     */
    byte positionMode = 0;
    /**
     * Height of 10-unit text. onPrepareDraw keeps a strip of this height below the chart for the
     * time-axis labels.
     */
    private float tinyTextHeight = 0.0f;
    /** Chart area below the header (set in onPrepareDraw). */
    protected Rect textRect = new Rect();
    /** Set when the last reply had no money-flow part (flag 0x40). */
    private boolean hasDetail = false;
    /** The goods as last read from the cache. */
    Goods cachedGoods = null;

    /**
     * Both constructors attach the CacheManager singleton, so StartSocket can look up a cached
     * entry under getKey.
     */
    public CBlockPicCur(Context context) {
        super(context);
        setCache(CacheManager.getInstance());
    }

    public CBlockPicCur(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCache(CacheManager.getInstance());
    }

    /**
     * pageSize is fixed at 240 here. InitData runs last, so it clears the points of this block's
     * current Vector. The `loading` flag set here switches on the money-flow line, the third chart
     * area and the extra info rows.
     */
    public final void setBlockInfo(CBlock backBlock, boolean isTimeline) {
        this.m_blockBack = backBlock;
        this.loading = isTimeline;
        this.hasPendingUpdate = false;
        this.pageSize = 240;
        InitData();
    }

    @Override
    public int GetDataLength() {
        return 28;
    }

    @Override
    public short GetDataType() {
        return 21305;
    }

    @Override
    public int GetMenuItem() {
        return 3;
    }

    /**
     * Wires the subtitle bar, the long-click handler and the test-price panel listeners.
     * findCurrentTimeInfo is also called from the other InitBlock and from InitData, so the
     * listeners are attached whichever init path runs.
     */
    @Override
    public void InitBlock() {
        super.InitBlock();
        this.m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
        if (this.m_SubTitleBar != null) {
            this.m_SubTitleBar.refresh();
        }
        setOnLongClickListener(new CurLongClickListener(this));
        findCurrentTimeInfo();
    }

    @Override
    public void InitBlock(boolean reset) {
        super.InitBlock(reset);
        findCurrentTimeInfo();
    }

    /**
     * Clears the old points and resets positionMode, so that bars and series from a previous goods
     * are not drawn against a new one.
     */
    @Override
    protected void InitData() {
        super.InitData();
        if (this.points != null) {
            this.points.removeAllElements();
        }
        this.positionMode = (byte) 0;
        findCurrentTimeInfo();
    }

    /**
     * OnReSume can share this Vector with another block, so clearing it here also empties it for
     * that block.
     */
    @Override
    public void OnDestroy() {
        super.OnDestroy();
        if (this.points != null) {
            this.points.removeAllElements();
        }
    }

    @Override
    protected void OnDraw(Canvas canvas) {
        // rightBound is set before super.OnDraw, so anything the base draws with it uses this
        // frame's width.
        this.rightBound = getRight() - 2;
        super.OnDraw(canvas);
        this.m_paint.setStyle(Paint.Style.STROKE);
        // Each last* value holds the y (or x) of the previous point, so every series is drawn as
        // segments from the previous point to the current one.
        float lastX = 0.0f;
        float lastY1 = 0.0f;
        float lastY2 = 0.0f;
        float lastL1 = 0.0f;
        float[] lastLn = new float[4];
        int lastPrice = 0;
        int count = this.points.size();
        this.m_paint.setAntiAlias(false);
        // The money-flow line uses its own anti-aliased 2.5-wide paint, while m_paint stays
        // non-anti-aliased for the thin lines.
        Paint smooth = new Paint(Paint.ANTI_ALIAS_FLAG);
        smooth.setStrokeWidth(2.5f);
        int i = 0;
        // The loop stops at once if there is no goods. Each pass maps point i to x with
        // indexToPixel.
        while (i < count && this.m_goods != null) {
            float x = indexToPixel(i);
            if (i == 0) {
                lastX = x;
            }
            CurSnapshotKey ccFS = (CurSnapshotKey) this.points.elementAt(i);
            // Long/short bars appear only when the reply carried them (positionMode) and the value
            // is nonzero. Positive values are drawn in one colour and negative in another.
            if (this.positionMode != 0 && ccFS.valueE != 0) {
                if (ccFS.valueE >= 0) {
                    this.m_paint.setColor(Globals.colorOrangeRed);
                } else {
                    this.m_paint.setColor(Globals.colorLime);
                }
                int e = ccFS.valueE;
                // long/short bar between the price area's top and bottom, scaled by +/-10000
                float barY = (int) (((long) this.minPrice * (e + 10000) + (long) this.maxPrice * (10000 - e)) / 20000L);
                // Worked example: with minPrice 10, maxPrice 110 and e 5000, barY = (10*15000 +
                // 110*5000)/20000 = 35. The bar runs from the middle y 60 up to 35. e 10000
                // reaches minPrice, and e -10000 reaches maxPrice.
                canvas.drawLine(x, (this.minPrice + this.maxPrice) / 2.0f, x, barY, this.m_paint);
            }
            this.m_paint.setColor(Globals.colorAmber);
            float userY = valueToPrice(ccFS.valueC);
            // valueC, shown as the average price in the info box. On the first point the segment
            // starts and ends at userY, so nothing visible is drawn before a second point exists.
            canvas.drawLine(lastX, i == 0 ? userY : lastY2, x, userY, this.m_paint);
            this.m_paint.setColor(Globals.colorIvory);
            // valueB, shown as the price in the info box.
            float templateY = valueToPrice(ccFS.valueB);
            if (i == 0) {
                lastY1 = templateY;
            }
            canvas.drawLine(lastX, lastY1, x, templateY, this.m_paint);
            // Volume bar from the bottom of the volume area up to timeToY(valueD). Its colour
            // compares the price with the previous point's price, or, for the first point, with
            // xTicks[2], the value labelled on the middle price line.
            if (ccFS.valueD > 0L) {
                int basePrice = i == 0 ? this.xTicks[2] : lastPrice;
                if (ccFS.valueB >= basePrice) {
                    this.m_paint.setColor(Globals.colorOrangeRed);
                } else {
                    this.m_paint.setColor(Globals.colorLime);
                }
                float y = timeToY(ccFS.valueD);
                canvas.drawLine(x, this.maxValue, x, y, this.m_paint);
            }
            lastPrice = ccFS.valueB;
            float moneyY;
            // In money-flow mode valueF is drawn in the price area as an offset from its middle
            // line. The offset is |valueF| / cachedTicks[0] of half the area height, clamped to
            // that half. Negative values go below the middle and positive above. Example: area
            // 10..110, cachedTicks[0] 2000, valueF -1000 gives offset 25 and y 85.
            if (this.loading) {
                smooth.setColor(Globals.colorSlate);
                long j = ccFS.valueF;
                long l = this.cachedTicks[0];
                // A zero scale would divide by zero, so the line is pinned to the middle of the
                // area.
                if (l == 0L) {
                    moneyY = this.maxPrice / 2.0f + this.minPrice / 2.0f;
                } else {
                    float y3 = (this.maxPrice - this.minPrice) / 2.0f * Globals.absValue(j) / l;
                    if (y3 < 0.0f) {
                        y3 = 0.0f;
                    } else if (y3 > (this.maxPrice - this.minPrice) / 2.0f) {
                        y3 = (this.maxPrice - this.minPrice) / 2.0f;
                    }
                    if (j < 0L) {
                        moneyY = this.maxPrice / 2.0f + this.minPrice / 2.0f + y3;
                    } else {
                        moneyY = this.maxPrice / 2.0f + this.minPrice / 2.0f - y3;
                    }
                }
                if (i == 0) {
                    lastL1 = moneyY;
                }
                canvas.drawLine(lastX, lastL1, x, moneyY, smooth);
                // The four series share the bottom area from labelLeft to labelRight. They are
                // scaled the same way against cachedRange[0] and drawn in chartColorsA[k]. lastLn
                // keeps each series' previous y.
                for (int k = 0; k < 4; k++) {
                    this.m_paint.setColor(Globals.chartColorsA[k]);
                    long t = ccFS.values[k];
                    long l2 = this.cachedRange[0];
                    float lineY;
                    if (l2 == 0L) {
                        lineY = this.labelRight / 2.0f + this.labelLeft / 2.0f;
                    } else {
                        // The distance from the middle line is |t|/l2 of half the area height,
                        // computed in float.
                        float y5 = (this.labelRight - this.labelLeft) / 2.0f * Globals.absValue(t) / l2;
                        if (y5 < 0.0f) {
                            y5 = 0.0f;
                        } else if (y5 > (this.labelRight - this.labelLeft) / 2.0f) {
                            y5 = (this.labelRight - this.labelLeft) / 2.0f;
                        }
                        if (t < 0L) {
                            lineY = this.labelRight / 2.0f + this.labelLeft / 2.0f + y5;
                        } else {
                            lineY = this.labelRight / 2.0f + this.labelLeft / 2.0f - y5;
                        }
                    }
                    if (i == 0) {
                        lastLn[k] = lineY;
                    }
                    canvas.drawLine(lastX, lastLn[k], x, lineY, this.m_paint);
                    lastLn[k] = lineY;
                }
            } else {
                // Outside money-flow mode, moneyY keeps the previous value, so lastL1 stays
                // unchanged.
                moneyY = lastL1;
            }
            if (ccFS.data != null) {
                // Points that had an item attached in ReadData get a marker at the top edge of the
                // chart rectangle.
                drawMarker(canvas, x, this.axisLeft);
            }
            i++;
            lastL1 = moneyY;
            lastY2 = userY;
            lastY1 = templateY;
            lastX = x;
        }
        // With no points yet but an item already known, a single marker is placed at the first x
        // position.
        if (count == 0 && (this.m_goods.items == null ? 0 : this.m_goods.items.length) > 0) {
            drawMarker(canvas, indexToPixel(0), this.axisLeft);
        }
        drawTimeAxis(canvas);
        onDrawOverlay(canvas);
    }

    @Override
    protected void OnInput(String s) {
        super.OnInput(s);
    }

    /**
     * The bitmap is moved left by its own width when it would cross rightBound, so markers near
     * the right edge stay inside the chart.
     */
    private void drawMarker(Canvas canvas, float x, float y) {
        BitmapDrawable tipDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.asterisk_orange);
        this.m_paint.setTextAlign(Paint.Align.CENTER);
        if (tipDrawable.getBitmap().getWidth() + x > this.rightBound) {
            x -= tipDrawable.getBitmap().getWidth();
        }
        canvas.drawBitmap(tipDrawable.getBitmap(), x, y, this.m_paint);
        this.m_paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Chooses one set of time labels by goods kind, testing the kinds in the order shown; the
     * first match wins. Each middle label sits at the x where the session break falls. The first
     * label is left-aligned and the last right-aligned, so both stay inside the chart.
     */
    private void drawTimeAxis(Canvas canvas) {
        float[] positions = null;
        String[] labels = null;
        int i = 0;
        setTextSize(this.m_paint, 10.0f);
        this.m_paint.setColor(Globals.colorYellow);
        this.m_paint.setAntiAlias(true);
        this.m_paint.setTextAlign(Paint.Align.CENTER);
        float s = (this.leftBound + this.rightBound) / 2.0f;
        // ascent is negative, so s2 puts the baseline just below axisRight, inside the strip that
        // onPrepareDraw keeps with tinyTextHeight.
        float s2 = (this.axisRight - 1.0f) - this.m_paint.ascent();
        boolean isStock = Goods.isAShare(this.m_goods.id);
        boolean isStockFuture = Goods.isStockIndexFutures(this.m_goods.id);
        if (isStock) {
            if (Goods.sessionStyle == 1) {
                // Both sessions are 150 minutes long, as the labels show, so the break sits at the
                // midpoint s.
                positions = new float[]{this.leftBound, s, this.rightBound};
                labels = new String[]{"9:30", "12:00 13:30", "16:00"};
            } else if (Goods.sessionStyle == 2) {
                // 6/11 L + 5/11 R puts the break 5/11 of the width from the left. This matches the
                // labels: 150 of the 330 minutes come before the break. Example: L 0 and R 220
                // give 100.
                positions = new float[]{this.leftBound, 6.0f * this.leftBound / 11.0f + 5.0f * this.rightBound / 11.0f, this.rightBound};
                labels = new String[]{"9:30", "12:00 13:00", "16:00"};
            } else {
                // 3/8 L + 5/8 R puts the break 5/8 of the way across. This matches 150 of the 240
                // labelled minutes before the break.
                positions = new float[]{this.leftBound, this.leftBound * 3.0f / 8.0f + 5.0f * this.rightBound / 8.0f, this.rightBound};
                labels = new String[]{"10:00", "12:30 14:30", "16:00"};
            }
        } else if (isStockFuture) {
            // 135 minutes come before and 135 after the break, so the midpoint is used.
            positions = new float[]{this.leftBound, s, this.rightBound};
            labels = new String[]{"9:15", "11:30 13:00", "15:15"};
        } else if (Goods.isNightFutures(this.m_goods.id)) {
            // Index 150 is used, matching the 150 minutes from the first label to the break.
            float mid = indexToPixel(150);
            positions = new float[]{this.leftBound, mid, this.rightBound};
            labels = new String[]{"9:00", "11:30 13:30", "15:00"};
        } else if (this.m_goods.isFutures()) {
            // Five labels at the quarter points between leftBound and rightBound.
            positions = new float[]{this.leftBound, ((this.leftBound * 3.0f) + this.rightBound) / 4.0f, s, (this.leftBound + (this.rightBound * 3.0f)) / 4.0f, this.rightBound};
            labels = new String[]{"9:30", "10:30", "11:30 13:00", "14:00", "15:00"};
            float index = 0.0f;
            for (int k = 0; k < labels.length; k++) {
                index += this.m_paint.measureText(labels[k]);
            }
            // fall back to three labels when five don't fit
            if (index > this.rightBound - this.leftBound) {
                positions = new float[]{this.leftBound, s, this.rightBound};
                labels = new String[]{"9:30", "11:30 13:00", "15:00"};
            }
        } else if (Goods.isGlobalMarket(this.m_goods.id)) {
            // Index 720 is used, matching the twelve hours between the first two labels.
            float mid = indexToPixel(720);
            positions = new float[]{this.leftBound, mid, this.rightBound};
            labels = new String[]{"7:00", "19:00", "7:00"};
        } else if (this.currentTimeInfo != null) {
            float mid = indexToPixel(this.currentTimeInfo.getBreakIndex());
            positions = new float[]{this.leftBound, mid, this.rightBound};
            labels = this.currentTimeInfo.getTimeLabels();
        }
        if (positions != null) {
            int ln = positions.length;
            while (i < ln) {
                // Null entries in labels, which can come from currentTimeInfo, are skipped and
                // leave a gap.
                if (labels[i] != null) {
                    if (i == 0) {
                        this.m_paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(labels[i], positions[i], s2, this.m_paint);
                    } else if (i == ln - 1) {
                        this.m_paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(labels[i], positions[i], s2, this.m_paint);
                    } else {
                        this.m_paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(labels[i], positions[i], s2, this.m_paint);
                    }
                }
                i++;
            }
        }
    }

    @Override
    protected boolean OnMouseDown(float x, float y) {
        // Converts the touch x to a point index and adds scrollOffset. A dialog opens only when
        // some item is found near that index.
        int index = ((int) pixelToIndex(x)) + this.scrollOffset;
        int ln2 = this.m_goods.items == null ? 0 : this.m_goods.items.length;
        int count = this.points != null ? this.points.size() : 0;
        GoodsItem2 item = null;
        if (index < count) {
            item = findInfoNear(index);
        } else if (count == 0) {
            if (ln2 > 0) {
                item = this.m_goods.items[0];
            }
        } else if (count > 0) {
            item = findInfoNear(index);
        }
        if (item != null && item != null) {
            // Builds a CBlockInfoText over all of the goods' items. It starts at the entry whose
            // goodsId equals the chosen item's, or at 0 if none matches, and is titled with the
            // stock-news label. The method returns false in every case.
            if (StockFrameManager.instance.currentBlock != null) {
                CBlockInfoText blockInfo = new CBlockInfoText(getContext());
                blockInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                blockInfo.setOrientation(LinearLayout.VERTICAL);
                DialogHelper.showDialog(blockInfo);
                int ln = this.m_goods.items != null ? this.m_goods.items.length : 0;
                int pos = 0;
                if (item != null && ln > 0) {
                    int k = 0;
                    while (true) {
                        if (k >= ln) {
                            break;
                        } else if (this.m_goods.items[k].goodsId != item.goodsId) {
                            k++;
                        } else {
                            pos = k;
                            break;
                        }
                    }
                }
                blockInfo.initFromArray(this.m_blockBack, this.m_goods.items, pos, "个股新闻");
                blockInfo.currentData = item;
                blockInfo.m_goods = this.m_goods;
                blockInfo.articleTitle = item.title;
                blockInfo.InitData();
                blockInfo.setupTitleLayout(true);
            }
        }
        return false;
    }

    /**
     * Probes in the order index, index, index+1, index-1, index+2 and index-2, skipping indexes
     * out of range, and returns the first point that has an item. So at equal distance the later
     * point wins. Example: index 10 checks 10, 10, 11, 9, 12, 8. A negative index returns null at
     * once.
     */
    private GoodsItem2 findInfoNear(int index) {
        if (index < 0) {
            return null;
        }
        for (int k = 0; k < 3; k++) {
            if (index + k < this.points.size() && index + k >= 0) {
                CurSnapshotKey item = (CurSnapshotKey) this.points.elementAt(index + k);
                if (item.data != null) {
                    return item.data;
                }
            }
            if (index - k >= 0 && index - k < this.points.size()) {
                CurSnapshotKey item2 = (CurSnapshotKey) this.points.elementAt(index - k);
                if (item2.data != null) {
                    return item2.data;
                }
            }
        }
        return null;
    }

    @Override
    public boolean OnReSume(CBlock BlockBack) {
        boolean flag;
        // Only another CBlockPicCur that the base also accepts can be resumed. The mode,
        // selection, grid flag and point data then come from it.
        if (!(BlockBack instanceof CBlockPicCur)) {
            flag = false;
        } else if (!super.OnReSume(BlockBack)) {
            flag = false;
        } else {
            // setBlockInfo calls InitData, which clears this block's current Vector. The points
            // are taken from BlockBack only afterwards; in the other order, BlockBack's own points
            // would be emptied.
            setBlockInfo(BlockBack.m_blockBack, ((CBlockPicCur) BlockBack).loading);
            this.points = ((CBlockPicCur) BlockBack).points;
            this.selectedIndex = ((CBlockPicCur) BlockBack).selectedIndex;
            this.showGrid = ((CBlockPicCur) BlockBack).showGrid;
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean ReadData(DataInputStream in, SocketRequestThread workThread) {
        // The delay passed to CurDataLoadedTask. It stays 100000 unless the reply is complete
        // (flag 2), which sets 190500.
        int delay = 100000;
        try {
            int goodsID = in.readInt();
            // A reply for another goods is ignored, apart from posting the load task with the
            // default delay.
            if (goodsID == this.m_goods.id) {
                byte btType = in.readByte();
                if (btType != 0) {
                    // Flag 4 marks a body with data. Inside it, flag 8 adds preClose and the name
                    // before the bit-packed part.
                    if ((btType & 4) != 0) {
                        if ((btType & 8) != 0) {
                            this.scrollDirection = (byte) 0;
                            this.m_goods.preClose = in.readInt();
                            this.m_goods.name = Globals.readString(in);
                            StockFrameManager.instance.currentBlock.m_goods = this.m_goods;
                            // The title change is posted to m_handler rather than run here.
                            this.m_handler.post(new CurResetTitleTask(this));
                            Globals.addRecentName(this.m_goods.id, this.m_goods.name, "");
                        }
                        boolean itemsExist = false;
                        // Flag 0x20 carries one item as an int and a long. It replaces the goods'
                        // items only when both are nonzero.
                        if ((btType & 0x20) != 0) {
                            int item1 = in.readInt();
                            long price = in.readLong();
                            if (this.m_goods != null && price != 0L && item1 != 0) {
                                this.m_goods.items = new GoodsItem2[1];
                                this.m_goods.items[0] = new GoodsItem2(this.m_goods.id, price, item1, "", "");
                                itemsExist = true;
                            }
                        }
                        if ((btType & 0x40) != 0) {
                            this.hasDetail = true;
                        } else {
                            this.hasDetail = false;
                        }
                        PacketReader reader = new PacketReader(in);
                        // The first bit picks a price scale of 1 or 10. Limits and prices are
                        // decoded in scaled units and multiplied back. The limits are deltas from
                        // preClose / priceScale, so with preClose 1234 and scale 10 they are read
                        // relative to 123. Without flag 8, the preClose already held is used.
                        if (((byte) reader.readBits(1, true)) == 0) {
                            this.m_goods.priceScale = 1;
                        } else {
                            this.m_goods.priceScale = 10;
                        }
                        int limitCompressScale = this.m_goods.preClose / this.m_goods.priceScale;
                        if (((byte) reader.readBits(1, true)) == 1) {
                            this.m_goods.upperLimit = reader.readValue(PacketReader.KEY_LIMIT_DELTA, new Integer(limitCompressScale), false) * this.m_goods.priceScale;
                        }
                        if (((byte) reader.readBits(1, true)) == 1) {
                            this.m_goods.lowerLimit = reader.readValue(PacketReader.KEY_LIMIT_DELTA, new Integer(limitCompressScale), false) * this.m_goods.priceScale;
                        }
                        if (((byte) reader.readBits(1, true)) == 1) {
                            this.m_goods.totalAmount = reader.readItem(PacketReader.KEY_AMOUNT, this.m_goods.totalAmount);
                            this.m_goods.totalVolume = reader.readItem(PacketReader.KEY_DATA, this.m_goods.totalVolume);
                        }
                        // Number of price points that follow. It is read before the single
                        // positionMode bit, and that order must match the packet.
                        int count = reader.readValue(PacketReader.KEY_COUNT, null, false);
                        this.positionMode = (byte) reader.readBits(1, true);
                        short lastTime = 0;
                        int lastTimeKey = 0;
                        int lastVolume = 0;
                        int lastPrice2 = 0;
                        for (int i = 0; i < count; i++) {
                            CurSnapshotKey item = new CurSnapshotKey(this);
                            // Times are stored as deltas. Each key is the previous key advanced by
                            // Globals.addTime, and the first one starts from 0.
                            item.key = Globals.addTime(lastTime, (short) reader.readValue(PacketReader.KEY_TIME_DELTA, null, false));
                            lastTime = item.key;
                            if (i == 0) {
                                // On the first point, the price is read absolute and the second
                                // value as a delta from that price. Later points read each value
                                // as a delta from the same value of the previous point. Both
                                // values are then scaled by priceScale into valueB and valueC.
                                lastPrice2 = reader.readValue(PacketReader.KEY_FIRST_TIME, null, false);
                                lastTimeKey = reader.readValue(PacketReader.KEY_DELTA_VALUE, new Integer(lastPrice2), false);
                            } else {
                                lastPrice2 = reader.readValue(PacketReader.KEY_DELTA_VALUE, new Integer(lastPrice2), false);
                                lastTimeKey = reader.readValue(PacketReader.KEY_DELTA_VALUE, new Integer(lastTimeKey), false);
                            }
                            item.valueB = this.m_goods.priceScale * lastPrice2;
                            item.valueC = this.m_goods.priceScale * lastTimeKey;
                            item.valueD = reader.readItem(PacketReader.KEY_PRICE_ITEM, null).getValue();
                            // valueE is present only in position mode. The first value is
                            // absolute, and later values are deltas from the previous valueE.
                            if (this.positionMode != 0) {
                                if (i == 0) {
                                    item.valueE = reader.readValue(PacketReader.KEY_FIRST_VOLUME, null, false);
                                } else {
                                    item.valueE = reader.readValue(PacketReader.KEY_VOLUME_DELTA, new Integer(lastVolume), false);
                                }
                                lastVolume = item.valueE;
                            }
                            int idx = this.points.indexOf(item);
                            if (idx >= 0) {
                                this.points.setElementAt(item, idx);
                            } else {
                                this.points.addElement(item);
                            }
                        }
                        // Attaches the item to each point whose key equals its subType. The first
                        // point also takes items timed earlier, and the last point items timed
                        // later, so an item outside the covered range still gets a marker.
                        // Example: keys 930..1500 and subType 900 attach to the first point.
                        if (itemsExist) {
                            int ln = this.points.size();
                            for (int i2 = 0; i2 < ln; i2++) {
                                CurSnapshotKey cur = (CurSnapshotKey) this.points.elementAt(i2);
                                if (this.m_goods.items != null) {
                                    for (int j = 0; j < this.m_goods.items.length; j++) {
                                        GoodsItem2 item2 = this.m_goods.items[j];
                                        if (item2.subType == cur.key || i2 == 0 && item2.subType < cur.key || i2 == ln - 1 && item2.subType > cur.key) {
                                            cur.data = item2;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // When flag 0x40 is absent, a second list follows. Each entry holds a
                        // time, valueF and four values, first absolute and then each a delta from
                        // its previous DataItem. Points found by indexOf get only these fields
                        // updated; new ones are appended with their price fields at the
                        // CurSnapshotKey defaults.
                        if (!this.hasDetail) {
                            DataItem da = new DataItem();
                            DataItem[] daX = new DataItem[4];
                            int count2 = reader.readValue(PacketReader.KEY_COUNT, null, false);
                            short lastTime2 = 0;
                            for (int i3 = 0; i3 < count2; i3++) {
                                CurSnapshotKey item3 = new CurSnapshotKey(this);
                                item3.key = Globals.addTime(lastTime2, (short) reader.readValue(PacketReader.KEY_TIME_DELTA, null, false));
                                lastTime2 = item3.key;
                                DataItem da2 = new DataItem();
                                if (i3 == 0) {
                                    da2 = reader.readItem(PacketReader.KEY_DATA, null);
                                } else {
                                    da2 = reader.readItem(PacketReader.KEY_DATA_DELTA, da);
                                }
                                da = da2;
                                item3.valueF = da.getValue();
                                for (int j2 = 0; j2 < 4; j2++) {
                                    DataItem da3 = new DataItem();
                                    if (i3 == 0) {
                                        da3 = reader.readItem(PacketReader.KEY_DATA, null);
                                        daX[j2] = new DataItem();
                                    } else {
                                        da3 = reader.readItem(PacketReader.KEY_DATA_DELTA, daX[j2]);
                                    }
                                    item3.values[j2] = da3.getValue();
                                    daX[j2] = da3;
                                }
                                int idx2 = this.points.indexOf(item3);
                                if (idx2 >= 0) {
                                    CurSnapshotKey item4 = (CurSnapshotKey) this.points.elementAt(idx2);
                                    item4.valueF = item3.valueF;
                                    for (int j3 = 0; j3 < 4; j3++) {
                                        item4.values[j3] = item3.values[j3];
                                    }
                                } else {
                                    this.points.addElement(item3);
                                }
                            }
                        } else if (this.loading && !Globals.useCustomServer && this.m_goods.isFlagged && retryCount[0] < maxRetries[0]) {
                            retryCount[0] = retryCount[0] + 1;
                            this.m_handler.postDelayed(new CurRequestTask(this), 100L);
                        }
                        // Runs after both lists are merged, so the scales cover every point.
                        updateRange();
                    }
                    // Flag 0x10 sets flipState 0 and marks the socket for retry. Otherwise
                    // flipState is 1, and flag 2 marks the socket finished. WriteData sends
                    // flipState back on the next request.
                    if ((btType & 0x10) != 0) {
                        this.flipState = 0;
                        this.m_threadSocket.retryPending = true;
                        delay = 100000;
                    } else {
                        this.flipState = 1;
                        if ((btType & 2) != 0) {
                            this.m_threadSocket.finished = true;
                            delay = 190500;
                        }
                        CurSnapshotKey last = null;
                        if (this.points != null && this.points.size() > 0) {
                            last = (CurSnapshotKey) this.points.lastElement();
                        }
                        if (last != null) {
                            // Runs after updateRange, so the last point's key replaces the
                            // pendingIndex that updateRange took from the goods time. The goods'
                            // last price and last volume also come from that point.
                            this.pendingIndex = last.key;
                            this.m_goods.lastPrice = last.valueB;
                            this.m_goods.lastVolume = last.valueF;
                        }
                    }
                }
                // Set whenever the goods id matched, even with no body. StartSocket then skips the
                // progress dialog.
                this.m_bSocketed = true;
            } else {
                delay = 100000;
            }
        } catch (Exception e) {
        }
        // Whether parsing finished or threw partway, the load task is posted with the current
        // delay and true is returned.
        this.m_handler.post(new CurDataLoadedTask(this, delay));
        return true;
    }

    /**
     * Rebuilds every axis from the current points. The price axis is kept symmetric around
     * preClose and always includes both limits, because minPrice2 and maxPrice2 start from them.
     * Volume uses the largest valueD, the money line uses the largest |valueF|, and the four
     * series share one range.
     */
    private void updateRange() {
        int size = this.points.size();
        int price = this.m_goods.preClose;
        int upper = this.m_goods.upperLimit;
        int lower = this.m_goods.lowerLimit;
        int minPrice2 = lower;
        int maxPrice2 = upper;
        long volume = 0;
        long moneyNet = 0;
        long minMoneyNet = 0;
        long maxPosMoney = 0;
        long minPosMoney = 0;
        for (int i = 0; i < size; i++) {
            CurSnapshotKey item = (CurSnapshotKey) this.points.elementAt(i);
            if (i == 0 || volume < item.valueD) {
                volume = item.valueD;
            }
            // Only valueC values between lower/5 and upper*5 can widen the price range, so far-off
            // values, such as 0 when lower is 5 or more, do not flatten the chart.
            if (item.valueC >= lower / 5 && item.valueC <= upper * 5) {
                if (maxPrice2 < item.valueC) {
                    maxPrice2 = item.valueC;
                }
                if (minPrice2 > item.valueC) {
                    minPrice2 = item.valueC;
                }
            }
            if (moneyNet < Globals.absValue(item.valueF)) {
                moneyNet = Globals.absValue(item.valueF);
            }
            // minMoneyNet and minPosMoney start at 0, so they stay at or below 0.
            if (minMoneyNet > item.valueF) {
                minMoneyNet = item.valueF;
            }
            if (maxPosMoney < Globals.absValue(item.values[0])) {
                maxPosMoney = Globals.absValue(item.values[0]);
            }
            if (minPosMoney > item.values[0]) {
                minPosMoney = item.values[0];
            }
            if (maxPosMoney < Globals.absValue(item.values[1])) {
                maxPosMoney = Globals.absValue(item.values[1]);
            }
            if (minPosMoney > item.values[1]) {
                minPosMoney = item.values[1];
            }
            if (maxPosMoney < Globals.absValue(item.values[2])) {
                maxPosMoney = Globals.absValue(item.values[2]);
            }
            if (minPosMoney > item.values[2]) {
                minPosMoney = item.values[2];
            }
            if (maxPosMoney < Globals.absValue(item.values[3])) {
                maxPosMoney = Globals.absValue(item.values[3]);
            }
            if (minPosMoney > item.values[3]) {
                minPosMoney = item.values[3];
            }
        }
        // Takes the larger distance of either extreme from preClose, with a minimum of 20, and
        // rounds odd values up to even. Example: preClose 1000, max 1100 and min 900 give range
        // 100 and an axis from 1100 to 900. A range of 7 becomes 20.
        int range = maxPrice2 - price;
        if (range < price - minPrice2) {
            range = price - minPrice2;
        }
        if (range < 20) {
            range = 20;
        } else if (range % 2 != 0) {
            range++;
        }
        setXTicks(price + range, price - range);
        this.cachedTicks = buildTicks(moneyNet, minMoneyNet);
        this.cachedRange = buildTicks(maxPosMoney, minPosMoney);
        // Volume scale is at least 2, even with no points or zero volume.
        super.setTimeTicks(volume < 2 ? 2 : volume, 0);
        // In landscape the label width is added to blockTypeCode with showGrid set, or to 0.0f
        // without it; in portrait it is the label width.
        this.leftBound = CStock.instance.getOrientation() == 1 ? measureLabelWidth() : (this.showGrid ? this.blockTypeCode : 0.0f) + measureLabelWidth();
        this.rightBound = this.textRect.right;
        this.pendingIndex = this.m_goods.time / 100;
    }

    @Override
    public void WriteData(DataOutputStream out) {
        try {
            out.writeInt(this.m_goods.id);
            out.writeByte(this.scrollDirection);
            out.writeByte(this.flipState);
            out.writeInt(this.m_goods.upperLimit);
            out.writeInt(this.m_goods.lowerLimit);
            out.writeInt(this.m_goods.totalAmount.getIntValue());
            out.writeInt(this.m_goods.totalVolume.getIntValue());
            out.writeInt((int) this.m_goods.lastVolume);
            out.writeShort((short) this.points.size());
        } catch (Exception e) {
        }
    }

    /**
     * The prefix depends on the mode. With no name yet, the title uses the alias if the goods has
     * one, or else the id formatted by TitleFormatter with fieldId -2.
     */
    @Override
    public void ReSetTitle() {
        String title = "走势-";
        if (this.loading) {
            title = "分时博弈-";
        }
        if (this.m_goods != null && this.m_goods.name != null && this.m_goods.name.length() != 0) {
            SetTitleView(String.valueOf(title) + this.m_goods.name);
        } else if (this.m_goods != null) {
            TitleFormatter formatter = new TitleFormatter(this.m_paint);
            formatter.textSize = 0;
            formatter.goodsId = this.m_goods.id;
            formatter.basePrice = this.m_goods.preClose;
            formatter.fieldId = -2;
            formatter.value = this.m_goods.id;
            String name = formatter.getText();
            String shown = this.m_goods.hasAlias() ? this.m_goods.alias : name;
            SetTitleView(String.valueOf(title) + shown);
        }
    }

    @Override
    public void RequestData() {
        this.m_strBlockTitle = "走势";
        ReSetTitle();
        StartSocket();
    }

    @Override
    public boolean SetMenuBar() {
        if (this.loading) {
            Globals.noOp();
        }
        return super.SetMenuBar();
    }

    /**
     * A cache entry is applied only when it holds the same goods id. It restores flags, totals,
     * limits, items, name, points and refresh time, then updateRange runs. Any entry found sets
     * fromCache, even one for another goods.
     */
    @Override
    public void StartSocket() {
        PicCurCacheData entry;
        Cache cache = getCache();
        boolean fromCache = false;
        if (cache != null) {
            Object result = cache.get(getKey(), CachePolicy.getDefault());
            if (result == null || !(result instanceof PicCurCacheData)) {
                entry = null;
            } else {
                entry = (PicCurCacheData) result;
            }
            if (entry != null) {
                Goods data = entry.getGoods();
                if (!(StockFrameManager.instance == null || StockFrameManager.instance.currentBlock == null)) {
                    StockFrameManager.instance.currentBlock.ReSetTitle(this.m_goods);
                }
                if (data != null && data.id == this.m_goods.id) {
                    this.scrollDirection = entry.getScrollDirection();
                    this.flipState = entry.getFlipState();
                    this.positionMode = entry.getPositionMode();
                    this.m_goods.totalVolume = data.totalVolume;
                    this.m_goods.totalAmount = data.totalAmount;
                    this.m_goods.lastVolume = data.lastVolume;
                    this.m_goods.upperLimit = data.upperLimit;
                    this.m_goods.lowerLimit = data.lowerLimit;
                    this.m_goods.preClose = data.preClose;
                    this.m_goods.items = data.items;
                    this.m_goods.name = data.name;
                    this.points = entry.getPoints();
                    this.m_nCacheRefreshTime = entry.refreshTime;
                    this.cachedGoods = data;
                    updateRange();
                }
                ReSetTitle();
                invalidate();
                fromCache = true;
            }
        }
        // A request is sent while the market is open, after close when nothing came from the
        // cache, or when the cached data was refreshed during open hours.
        if (isOpenMarket(s_MarketTime) || ((isCloseMarket(s_MarketTime) && !fromCache) || isOpenMarket(this.m_nCacheRefreshTime))) {
            super.StartSocket();
        }
        // The progress dialog appears only before the first matching reply and when nothing came
        // from the cache. delayedClose is given the dialog.
        if (!this.m_bSocketed && !fromCache) {
            if (this.m_progress == null) {
                InitProgressDialog();
            }
            this.m_progress.setMessage("正在请求数据...");
            this.m_progress.show();
            delayedClose(this.m_progress);
        }
    }

    @Override
    protected final void onDrawOverlay(Canvas canvas) {
        // Draws only for a selected index inside the points. Otherwise it clears hasSelection on
        // the block found by c_flipperpiccurmoney.
        int size = this.points.size();
        if (this.selectedIndex >= 0 && this.selectedIndex < size) {
            CurSnapshotKey boll = (CurSnapshotKey) this.points.elementAt(this.selectedIndex);
            float x = indexToPixel(this.selectedIndex);
            this.m_paint.setColor(Globals.bgColor);
            this.m_paint.setAntiAlias(false);
            // The cursor line is drawn through the price area, the volume area and the money-flow
            // area.
            canvas.drawLine(x, this.minPrice, x, this.maxPrice, this.m_paint);
            canvas.drawLine(x, this.minValue, x, this.maxValue, this.m_paint);
            canvas.drawLine(x, this.labelLeft, x, this.labelRight, this.m_paint);
            this.hasSelection = true;
            // Row count: 5 base rows, plus 1 in position mode, plus 1 in money-flow mode. The box
            // height is rn times two text heights.
            int rn = 6;
            if (this.positionMode == 0) {
                rn = 5;
            }
            if (this.loading) {
                rn++;
            }
            float w = (this.leftBound - this.textRect.left) + 24.0f;
            float x2;
            // put the info box on the side away from the cursor
            if (this.selectedIndex < 120) {
                x2 = getRight() - w - 1.0f;
            } else {
                x2 = this.leftBound;
            }
            float y = this.minPrice + 1.0f;
            setTextSize(this.m_paint, 14.0f);
            // XOR with 0x3f000000 flips the low six alpha bits. An opaque colour with alpha 0xFF
            // becomes alpha 0xC0.
            this.m_paint.setColor(Globals.colorRed ^ 0x3f000000);
            this.m_paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(x2, y - 1.0f, x2 + w, (y - 1.0f) + (-this.m_paint.ascent()) * 2.0f * rn), 5.0f, 5.0f, this.m_paint);
            this.m_paint.setStyle(Paint.Style.STROKE);
            this.m_paint.setColor(Globals.bgColor ^ 0x3f000000);
            canvas.drawRoundRect(new RectF(1.0f + x2, y, (x2 + w) - 1.0f, rn * ((-this.m_paint.ascent()) * 2.0f) + y), 5.0f, 5.0f, this.m_paint);
            float h3 = y - (this.m_paint.ascent() - 6.0f);
            this.m_paint.setAntiAlias(true);
            Globals.drawText(canvas, "时间", x2 + 2.0f, h3, Paint.Align.LEFT, Globals.bgColor, 14.0f, this.m_paint);
            float h4 = h3 - (this.m_paint.ascent() + 1.0f);
            short key = boll.key;
            // For global-market goods, the key is shifted by 700 and wrapped at 2400 before
            // getLabel formats it. Example: 1830 becomes 2530, then 130, shown as "1:30".
            if (Goods.isGlobalMarket(this.m_goods.id)) {
                key += 700;
                if (key > 2400) {
                    key -= 2400;
                }
            }
            Globals.drawText(canvas, getLabel(key), (x2 + w) - 1.0f, h4, Paint.Align.RIGHT, Globals.bgColor, 14.0f, this.m_paint);
            float h5 = h4 - (this.m_paint.ascent() + 1.0f);
            TitleFormatter tf = new TitleFormatter(this.m_paint);
            tf.textSize = 14;
            tf.goodsId = this.m_goods.id;
            tf.basePrice = this.m_goods.preClose;
            tf.fieldId = 0;
            Globals.drawText(canvas, "价格", x2 + 2.0f, h5, Paint.Align.LEFT, Globals.bgColor, 14.0f, this.m_paint);
            float h6 = (h5 - this.m_paint.ascent()) + 1.0f;
            tf.value = boll.valueB;
            tf.draw(canvas, (x2 + w) - 1.0f, h6, Paint.Align.RIGHT);
            float h7 = h6 - (this.m_paint.ascent() + 1.0f);
            Globals.drawText(canvas, "均价", x2 + 2.0f, h7, Paint.Align.LEFT, Globals.bgColor, 14.0f, this.m_paint);
            float h8 = h7 - (this.m_paint.ascent() + 1.0f);
            tf.value = boll.valueC;
            tf.draw(canvas, (x2 + w) - 1.0f, h8, Paint.Align.RIGHT);
            float h9 = h8 - (this.m_paint.ascent() + 1.0f);
            Globals.drawText(canvas, "涨跌幅", x2 + 2.0f, h9, Paint.Align.LEFT, Globals.bgColor, 14.0f, this.m_paint);
            float h10 = h9 - (this.m_paint.ascent() + 1.0f);
            tf.fieldId = 42;
            if (tf.basePrice > 0) {
                // Change from preClose in units of 1/10000, rounded half away from zero. Example:
                // base 1000 and price 1012 give 120.0, then 120.5, then 120. A preClose of 0 or
                // less shows 0.
                float v = 10000.0f * (boll.valueB - tf.basePrice) / tf.basePrice;
                if (v < 0.0f) {
                    v -= 0.5f;
                } else if (v > 0.0f) {
                    v += 0.5f;
                }
                tf.value = (int) v;
            } else {
                tf.value = 0L;
            }
            tf.draw(canvas, (x2 + w) - 1.0f, h10, Paint.Align.RIGHT);
            float h11 = h10 - (this.m_paint.ascent() + 1.0f);
            Globals.drawText(canvas, "成交", x2 + 2.0f, h11, Paint.Align.LEFT, Globals.bgColor, 14.0f, this.m_paint);
            float h12 = h11 - (this.m_paint.ascent() + 1.0f);
            tf.fieldId = 5;
            tf.value = boll.valueD;
            tf.draw(canvas, (x2 + w) - 1.0f, h12, Paint.Align.RIGHT);
            // The long/short row is drawn only when positionMode is exactly 1.
            if (this.positionMode == 1) {
                float h13 = h12 - (this.m_paint.ascent() + 1.0f);
                Globals.drawText(canvas, "多空", x2 + 2.0f, h13, Paint.Align.LEFT, Globals.bgColor, 14.0f, this.m_paint);
                h12 = h13 - (this.m_paint.ascent() + 1.0f);
                tf.fieldId = 1004;
                tf.value = boll.valueE;
                tf.draw(canvas, (x2 + w) - 1.0f, h12, Paint.Align.RIGHT);
            }
            if (this.loading) {
                float h14 = h12 - (this.m_paint.ascent() + 1.0f);
                Globals.drawText(canvas, "净流", x2 + 2.0f, h14, Paint.Align.LEFT, Globals.bgColor, 14.0f, this.m_paint);
                float h15 = h14 - (this.m_paint.ascent() + 1.0f);
                tf.fieldId = -105;
                tf.value = boll.valueF;
                tf.draw(canvas, (x2 + w) - 1.0f, h15, Paint.Align.RIGHT);
            }
        } else {
            CBlockPicCur superBlock = (CBlockPicCur) getViewById(R.id.c_flipperpiccurmoney);
            if (superBlock != null) {
                superBlock.hasSelection = false;
            }
        }
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        // updateRange runs on every draw, so the scales and leftBound follow the current points
        // and layout.
        updateRange();
        TitleFormatter tf = new TitleFormatter(this.m_paint);
        tf.textSize = 13;
        tf.goodsId = this.m_goods.id;
        tf.basePrice = this.m_goods.preClose;
        Rect rt = this.textRect;
        float hLabel1 = this.leftBound - 1.0f;
        float x1 = rt.left;
        float x2 = rt.right;
        this.m_paint.setColor(Globals.gridColor);
        this.m_paint.setAntiAlias(false);
        this.m_paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rt, this.m_paint);
        // With hasPendingUpdate set, two extra horizontal lines frame the price area. The vertical
        // quarter lines further down are drawn only when it is clear.
        if (this.hasPendingUpdate) {
            canvas.drawLine(x1, this.minPrice - 1.0f, x2 - 1.0f, this.minPrice - 1.0f, this.m_paint);
            canvas.drawLine(x1, 1.0f + this.maxPrice, x2 - 1.0f, 1.0f + this.maxPrice, this.m_paint);
        }
        canvas.drawLine(this.leftBound, this.minPrice, this.leftBound, this.maxPrice, this.m_paint);
        float y1 = (this.minPrice + this.maxPrice) / 2.0f;
        canvas.drawLine(this.leftBound, y1, x2 - 1.0f, y1, this.m_paint);
        if (this.maxValue > this.minValue) {
            canvas.drawLine(x1, this.minValue - 1.0f, x2 - 1.0f, this.minValue - 1.0f, this.m_paint);
            canvas.drawLine(this.leftBound, this.minValue, this.leftBound, this.maxValue, this.m_paint);
        }
        this.m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        setTextSize(this.m_paint, 13.0f);
        // Price labels: xTicks[0] at the top, xTicks[4] at the bottom, xTicks[2] on the middle
        // line, and xTicks[1] and xTicks[3] on the dashed quarter lines. All are right-aligned
        // just left of leftBound.
        tf.fieldId = 2;
        tf.value = this.xTicks[0];
        tf.draw(canvas, hLabel1, this.minPrice - this.m_paint.ascent(), Paint.Align.RIGHT);
        tf.value = this.xTicks[4];
        tf.draw(canvas, hLabel1, this.maxPrice, Paint.Align.RIGHT);
        tf.value = this.xTicks[2];
        tf.draw(canvas, hLabel1, y1 - (this.m_paint.ascent() / 2.0f), Paint.Align.RIGHT);
        float y2 = ((this.minPrice * 3.0f) + this.maxPrice) / 4.0f;
        this.m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tf.value = this.xTicks[1];
        tf.draw(canvas, hLabel1, y2 - (this.m_paint.ascent() / 2.0f), Paint.Align.RIGHT);
        this.m_paint.setFlags(0);
        this.m_paint.setColor(Globals.gridColor);
        DrawPath(canvas, this.leftBound, y2, x2, y2);
        float y3 = (this.minPrice + (this.maxPrice * 3.0f)) / 4.0f;
        tf.value = this.xTicks[3];
        this.m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tf.draw(canvas, hLabel1, y3 - (this.m_paint.ascent() / 2.0f), Paint.Align.RIGHT);
        this.m_paint.setFlags(0);
        this.m_paint.setColor(Globals.gridColor);
        DrawPath(canvas, this.leftBound, y3, x2, y3);
        this.m_paint.setFlags(0);
        this.m_paint.setColor(Globals.gridColor);
        // The money-flow area is framed and halved only in that mode, and only when onPrepareDraw
        // gave it a positive height.
        if (this.loading && this.labelRight > this.labelLeft) {
            canvas.drawLine(x1, this.labelLeft - this.chartBottom, x2, this.labelLeft - this.chartBottom, this.m_paint);
            canvas.drawLine(x1, this.labelLeft, x2 - 1.0f, this.labelLeft, this.m_paint);
            float labelMiddle = (this.labelLeft + this.labelRight) / 2.0f;
            DrawPath(canvas, this.leftBound, labelMiddle, x2, labelMiddle);
            canvas.drawLine(this.leftBound, this.labelLeft, this.leftBound, this.labelRight, this.m_paint);
        }
        if (!this.hasPendingUpdate) {
            float x3 = (this.leftBound + x2) / 2.0f;
            canvas.drawLine(x3, this.minPrice, x3, this.maxValue, this.m_paint);
            if (this.loading) {
                canvas.drawLine(x3, this.labelLeft, x3, this.labelRight, this.m_paint);
            }
            float x4 = ((this.leftBound * 3.0f) + x2) / 4.0f;
            DrawPath(canvas, x4, this.minPrice, x4, this.maxValue);
            if (this.loading) {
                DrawPath(canvas, x4, this.labelLeft, x4, this.labelRight);
            }
            float x5 = (this.leftBound + (3.0f * x2)) / 4.0f;
            DrawPath(canvas, x5, this.minPrice, x5, this.maxValue);
            if (this.loading) {
                DrawPath(canvas, x5, this.labelLeft, x5, this.labelRight);
            }
        }
        if (this.maxValue > this.minValue) {
            // Volume labels use labelStep as the format id. goodsId is forced to 1 only with
            // hasPendingUpdate and labelStep 5.
            tf.fieldId = this.labelStep;
            if (this.hasPendingUpdate && this.labelStep == 5) {
                tf.goodsId = 1;
            }
            tf.value = this.timeTicks[0];
            this.m_paint.setAntiAlias(true);
            tf.draw(canvas, hLabel1, this.minValue - this.m_paint.ascent(), Paint.Align.RIGHT);
            tf.value = this.timeTicks[2];
            tf.draw(canvas, hLabel1, this.maxValue, Paint.Align.RIGHT);
            if (this.isAutoScroll) {
                float y4 = (this.minValue + this.maxValue) / 2.0f;
                this.m_paint.setAntiAlias(false);
                this.m_paint.setColor(Globals.gridColor);
                DrawPath(canvas, this.leftBound, y4, x2, y4);
                tf.value = this.timeTicks[1];
                this.m_paint.setAntiAlias(true);
                tf.draw(canvas, hLabel1, y4 - (this.m_paint.ascent() / 2.0f), Paint.Align.RIGHT);
            }
        }
        // In orientation 1 the header is a strip above the chart. It is skipped when clipRect has
        // zero width or height, which onPrepareDraw sets when showGrid is off.
        if (CStock.instance.getOrientation() == 1) {
            this.m_nWidthLogo = 0;
            this.m_paint.setAntiAlias(true);
            setTextSize(this.m_paint, 13.0f);
            Rect rect = this.clipRect;
            if (rect.width() != 0 && rect.height() != 0) {
                int w = rect.left + rect.width() / 3;
                float gap = (rect.height() - (-this.m_paint.ascent()) * 2.0f - Globals.marginTop) / 3.0f;
                if (this.loading) {
                    gap = (rect.height() - (-this.m_paint.ascent()) * 2.0f - Globals.marginTop) / 4.0f;
                }
                float y5 = rect.top + Globals.marginTop;
                int count = this.points.size();
                // Both branches take the last point, so the header always shows the latest data,
                // whatever point is selected.
                if (count > 0 && this.selectedIndex <= count) {
                    CurSnapshotKey item1 = null;
                    if (this.selectedIndex >= this.scrollOffset && this.selectedIndex < count) {
                        item1 = (CurSnapshotKey) this.points.elementAt(count - 1);
                    } else if (count > 0) {
                        item1 = (CurSnapshotKey) this.points.elementAt(count - 1);
                    }
                    TitleFormatter tmpTF = new TitleFormatter(this.m_paint);
                    tmpTF.textSize = 13;
                    setTextSize(this.m_paint, tmpTF.textSize);
                    tmpTF.goodsId = this.m_goods.id;
                    tmpTF.fieldId = 0;
                    tmpTF.basePrice = this.m_goods.preClose;
                    // A point with no valid valueC is replaced by an empty one, and basePrice is
                    // set to 0, so the change and the percentage show 0.
                    if (item1.valueC <= 0) {
                        item1 = new CurSnapshotKey(this);
                        tmpTF.basePrice = 0;
                    }
                    tmpTF.fieldId = 2;
                    tmpTF.value = item1.valueB;
                    tmpTF.textSize = (Globals.fontSize * 2) - 3;
                    setTextSize(this.m_paint, tmpTF.textSize);
                    this.m_paint.setTypeface(Typeface.defaultFromStyle(1));
                    float h2 = -this.m_paint.ascent();
                    tmpTF.draw(canvas, w / 2 + 10, y5 - this.m_paint.ascent(), Paint.Align.CENTER);
                    this.m_paint.setTypeface(Typeface.defaultFromStyle(0));
                    tmpTF.fieldId = 41;
                    tmpTF.value = item1.valueB - tmpTF.basePrice;
                    tmpTF.textSize = 13;
                    tmpTF.draw(canvas, w / 2 - 5, h2 + y5 + this.chartBottom + 5.0f, Paint.Align.RIGHT);
                    tmpTF.fieldId = 42;
                    if (tmpTF.basePrice > 0) {
                        if (item1.valueB - tmpTF.basePrice > 0) {
                            // Percent change in units of 1/100 of a percent, rounded half away
                            // from zero with integer maths. Example: base 1000 and price 1012 give
                            // 1200+5=1205, then 120. Price 988 gives -1205, then -120.
                            tmpTF.value = (int) (100000L * (item1.valueB - tmpTF.basePrice) / tmpTF.basePrice + 5L) / 10;
                        } else if (item1.valueB - tmpTF.basePrice < 0) {
                            tmpTF.value = (int) (100000L * (item1.valueB - tmpTF.basePrice) / tmpTF.basePrice - 5L) / 10;
                        } else {
                            tmpTF.value = (int) (10000L * (item1.valueB - tmpTF.basePrice) / tmpTF.basePrice);
                        }
                    } else {
                        tmpTF.value = 0L;
                    }
                    tmpTF.draw(canvas, w / 2 + 5, h2 + y5 + this.chartBottom + 5.0f, Paint.Align.LEFT);
                    // Column x positions come from w, one third of the header width measured from
                    // its left edge.
                    float h4 = w * 5 / 4;
                    float h3 = y5 - this.m_paint.ascent();
                    tmpTF.fieldId = 5;
                    tmpTF.value = item1.valueD;
                    Globals.drawText(canvas, "成交: ", h4, h3, Paint.Align.LEFT, Globals.bgColor, tmpTF.textSize, this.m_paint);
                    tmpTF.draw(canvas, w * 2 + 10, h3, Paint.Align.RIGHT);
                    float h5 = (h3 - this.m_paint.ascent()) + gap;
                    tmpTF.fieldId = 5;
                    Globals.drawText(canvas, "总手: ", h4, h5, Paint.Align.LEFT, Globals.bgColor, 13.0f, this.m_paint);
                    tmpTF.value = this.m_goods.totalAmount.getValue();
                    tmpTF.draw(canvas, w * 2 + 10, h5, Paint.Align.RIGHT);
                    if (this.loading) {
                        float h6 = (h5 - this.m_paint.ascent()) + gap;
                        Globals.drawText(canvas, "资金净流:", h4, h6, Paint.Align.LEFT, Globals.colorAqua, 13.0f, this.m_paint);
                        tmpTF.fieldId = -105;
                        tmpTF.value = item1.valueF;
                        tmpTF.draw(canvas, w * 2, h6, Paint.Align.LEFT);
                    }
                    float h7 = w * 2 + w / 4 + 10;
                    float h8 = y5 - this.m_paint.ascent();
                    tmpTF.fieldId = 39;
                    Globals.drawText(canvas, "均: ", h7, h8, Paint.Align.LEFT, Globals.bgColor, 13.0f, this.m_paint);
                    tmpTF.value = item1.valueC;
                    tmpTF.draw(canvas, getRight(), h8, Paint.Align.RIGHT);
                    float h9 = (h8 - this.m_paint.ascent()) + gap;
                    Globals.drawText(canvas, "时: ", h7, h9, Paint.Align.LEFT, Globals.bgColor, 13.0f, this.m_paint);
                    Globals.drawText(canvas, getLabel(item1.key % 10000), getRight(), h9, Paint.Align.RIGHT, Globals.bgColor, 13.0f, this.m_paint);
                }
            }
        } else {
            // In the other orientation the header is a side panel. Labels are right-aligned to the
            // panel centre and values left-aligned after it.
            this.m_paint.setAntiAlias(true);
            setTextSize(this.m_paint, 13.0f);
            Rect rect2 = this.clipRect;
            if (rect2.width() != 0 && rect2.height() != 0) {
                int count2 = this.points.size();
                if (count2 > 0 && this.selectedIndex <= count2) {
                    CurSnapshotKey item = null;
                    if (this.selectedIndex >= this.scrollOffset && this.selectedIndex < count2) {
                        item = (CurSnapshotKey) this.points.elementAt(count2 - 1);
                    } else if (count2 > 0) {
                        item = (CurSnapshotKey) this.points.elementAt(count2 - 1);
                    }
                    TitleFormatter fm = new TitleFormatter(this.m_paint);
                    fm.textSize = 13;
                    setTextSize(this.m_paint, fm.textSize);
                    fm.goodsId = this.m_goods.id;
                    fm.fieldId = 0;
                    fm.basePrice = this.m_goods.preClose;
                    if (item.valueC <= 0) {
                        item = new CurSnapshotKey(this);
                        fm.basePrice = 0;
                    }
                    fm.fieldId = 2;
                    fm.value = item.valueB;
                    fm.textSize = 23;
                    setTextSize(this.m_paint, fm.textSize);
                    this.m_paint.setTypeface(Typeface.defaultFromStyle(1));
                    float h10 = -this.m_paint.ascent();
                    float y6 = rect2.top + Globals.marginTop;
                    fm.draw(canvas, rect2.left + rect2.width() / 2, y6 - this.m_paint.ascent(), Paint.Align.CENTER);
                    fm.textSize = 13;
                    setTextSize(this.m_paint, fm.textSize);
                    fm.goodsId = this.m_goods.id;
                    fm.fieldId = 0;
                    fm.basePrice = this.m_goods.preClose;
                    // The height left after the large price and the text rows is split evenly.
                    // There are 6 gaps for 5 rows, or 7 gaps for 6 rows in money-flow mode.
                    float gap2 = (rect2.height() - h10 - (-this.m_paint.ascent()) * 5.0f - Globals.marginTop) / 6.0f;
                    if (this.loading) {
                        gap2 = (rect2.height() - h10 - (-this.m_paint.ascent()) * 6.0f - Globals.marginTop) / 7.0f;
                    }
                    float y7 = ((h10 + y6) + gap2) - this.m_paint.ascent();
                    this.m_paint.setTypeface(Typeface.defaultFromStyle(0));
                    fm.fieldId = 41;
                    fm.value = item.valueB - fm.basePrice;
                    fm.textSize = 13;
                    fm.draw(canvas, rect2.left + rect2.width() / 2 - 10, y7, Paint.Align.RIGHT);
                    fm.fieldId = 42;
                    if (fm.basePrice > 0) {
                        if (item.valueB - fm.basePrice > 0) {
                            fm.value = (int) (100000L * (item.valueB - fm.basePrice) / fm.basePrice + 5L) / 10;
                        } else if (item.valueB - fm.basePrice < 0) {
                            fm.value = (int) (100000L * (item.valueB - fm.basePrice) / fm.basePrice - 5L) / 10;
                        } else {
                            fm.value = (int) (10000L * (item.valueB - fm.basePrice) / fm.basePrice);
                        }
                    } else {
                        fm.value = 0L;
                    }
                    fm.draw(canvas, rect2.left + rect2.width() / 2 + 5, y7, Paint.Align.LEFT);
                    float h13 = rect2.width() / 2 + rect2.left - 10;
                    float h14 = (y7 - this.m_paint.ascent()) + gap2;
                    fm.fieldId = 5;
                    fm.value = item.valueD;
                    Globals.drawText(canvas, "成交:", h13, h14, Paint.Align.RIGHT, Globals.bgColor, fm.textSize, this.m_paint);
                    fm.draw(canvas, 5.0f + h13, h14, Paint.Align.LEFT);
                    float h15 = (h14 - this.m_paint.ascent()) + gap2;
                    fm.fieldId = 5;
                    Globals.drawText(canvas, "总手:", h13, h15, Paint.Align.RIGHT, Globals.bgColor, 13.0f, this.m_paint);
                    fm.value = this.m_goods.totalAmount.getValue();
                    fm.draw(canvas, 5.0f + h13, h15, Paint.Align.LEFT);
                    float h16 = (h15 - this.m_paint.ascent()) + gap2;
                    fm.fieldId = 39;
                    Globals.drawText(canvas, "均价:", h13, h16, Paint.Align.RIGHT, Globals.bgColor, 13.0f, this.m_paint);
                    fm.value = item.valueC;
                    fm.draw(canvas, 5.0f + h13, h16, Paint.Align.LEFT);
                    float h17 = (h16 - this.m_paint.ascent()) + gap2;
                    Globals.drawText(canvas, "时间:", h13, h17, Paint.Align.RIGHT, Globals.bgColor, 13.0f, this.m_paint);
                    Globals.drawText(canvas, getLabel(item.key % 10000), h13 + 5.0f, h17, Paint.Align.LEFT, Globals.bgColor, 13.0f, this.m_paint);
                    if (this.loading) {
                        float h18 = (h17 - this.m_paint.ascent()) + gap2;
                        Globals.drawText(canvas, "净流:", h13, h18, Paint.Align.RIGHT, Globals.colorAqua, 13.0f, this.m_paint);
                        fm.fieldId = -105;
                        fm.value = item.valueF;
                        fm.draw(canvas, 5.0f + h13, h18, Paint.Align.LEFT);
                    }
                }
            }
        }
        int count3 = this.points.size();
        // Legend above the money-flow area: the four series values of the selected point, or of
        // the last point when nothing is selected. x advances by the value drawText returns after
        // each label.
        if (this.loading && count3 > 0) {
            CurSnapshotKey item2 = this.selectedIndex >= 0 && this.selectedIndex < count3
                    ? (CurSnapshotKey) this.points.elementAt(this.selectedIndex)
                    : (CurSnapshotKey) this.points.elementAt(this.points.size() - 1);
            tf.textSize = 13;
            tf.goodsId = this.m_goods.id;
            tf.basePrice = this.m_goods.preClose;
            tf.fieldId = 0;
            float x6 = x1 + 2.0f;
            for (int i = 0; i < 4; i++) {
                tf.fieldId = -104;
                tf.value = item2.values[i];
                String label = i == 0 ? "超=" : i == 1 ? "大=" : i == 2 ? "中=" : "散=";
                String text = String.valueOf(label) + tf.getText();
                x6 += Globals.drawText(canvas, String.valueOf(text) + "  ", x6, this.labelLeft - 3.0f, Paint.Align.LEFT, Globals.chartColorsA[i], 13.0f, this.m_paint);
            }
        }
        // Scale labels for the four series: cachedRange[0] at the top, [2] at the bottom and [1]
        // in between.
        if (this.labelRight > this.labelLeft && this.loading) {
            tf.fieldId = -104;
            tf.value = this.cachedRange[0];
            tf.draw(canvas, hLabel1, this.labelLeft - this.m_paint.ascent(), Paint.Align.RIGHT);
            tf.value = this.cachedRange[2];
            tf.draw(canvas, hLabel1, this.labelRight, Paint.Align.RIGHT);
            float y9 = (this.labelLeft + this.labelRight + this.chartBottom) / 2.0f;
            tf.value = this.cachedRange[1];
            tf.draw(canvas, hLabel1, y9, Paint.Align.RIGHT);
        }
    }

    /**
     * Sets the layout that drawContent, OnDraw and the overlay read. It must run before they do,
     * because they use minPrice, maxPrice, minValue, maxValue, labelLeft, labelRight and textRect.
     */
    @Override
    protected final void onPrepareDraw() {
        int bottom = 0;
        setTextSize(this.m_paint, 10.0f);
        this.tinyTextHeight = this.m_paint.getFontMetrics().bottom - this.m_paint.getFontMetrics().top;
        setTextSize(this.m_paint, 13.0f);
        // chartBottom is the height of one 13-unit text line, and it is used below as that line
        // height.
        this.chartBottom = this.m_paint.getFontMetrics().bottom - this.m_paint.getFontMetrics().top;
        setTextSize(this.m_paint, Globals.fontSize * 2);
        int mHeight = (int) ((this.m_paint.getFontMetrics().bottom - this.m_paint.getFontMetrics().top) + this.chartBottom);
        // The header height is at least two small lines plus the top margin. It is never less than
        // one large and one small line, and never less than m_nLineHeight, which otherwise becomes
        // half of it.
        this.chartTop = getPaddingTop() + this.chartBottom * 2.0f + Globals.marginTop;
        if (this.chartTop < mHeight) {
            this.chartTop = mHeight;
        }
        if (this.chartTop < this.m_nLineHeight) {
            this.chartTop = this.m_nLineHeight;
        } else {
            this.m_nLineHeight = this.chartTop / 2.0f;
        }
        if (CStock.instance.getOrientation() == 1) {
            int left;
            int right;
            int top;
            // Without showGrid, clipRect has zero width, so drawContent draws no header. textRect
            // then starts at the top (orientation 1) or at x 0.
            if (this.showGrid) {
                left = getPaddingLeft();
                right = getRight() - 1;
                top = getPaddingTop() + 1;
                bottom = (int) this.chartTop + top + 1;
            } else {
                top = 0;
                right = 0;
                left = 0;
            }
            this.clipRect.set(left, top, right, bottom);
            this.textRect.set(getPaddingLeft(), this.clipRect.bottom + 1, getRight() - 1, getBottom() - getPaddingBottom() - (int) this.tinyTextHeight - 1);
        } else {
            int left;
            int right;
            int top;
            if (this.showGrid) {
                left = getPaddingLeft();
                right = this.blockTypeCode - 1;
                top = getPaddingTop() + 1;
                bottom = getBottom() - getPaddingBottom() - (int) this.tinyTextHeight - 1;
            } else {
                top = 0;
                right = 0;
                left = 0;
            }
            this.clipRect.set(left, top, right, bottom);
            this.textRect.set(this.clipRect.right, getPaddingTop() + 1, getRight() - 1, getBottom() - getPaddingBottom() - (int) this.tinyTextHeight - 1);
        }
        this.axisLeft = this.textRect.top;
        this.axisRight = this.textRect.bottom;
        // Without money flow, the price area takes the top two thirds and volume the last third.
        // Example: axisLeft 0 and axisRight 300 give price 1..199 and volume 201..300.
        if (!this.loading) {
            float mPartHeight = (this.axisLeft + this.axisRight * 2.0f) / 3.0f;
            this.minPrice = this.axisLeft + 1.0f;
            this.maxPrice = mPartHeight - 1.0f;
            this.minValue = mPartHeight + 1.0f;
            this.maxValue = this.axisRight;
        } else {
            float mGap = (this.axisRight - this.axisLeft - this.chartBottom) / 8.0f;
            this.minPrice = this.axisLeft + 1.0f;
            this.maxPrice = this.axisLeft + 4.0f * mGap - 1.0f;
            this.minValue = this.maxPrice + 1.0f;
            this.maxValue = mGap * 2.0f + this.minValue - 1.0f;
            this.labelLeft = (int) (this.maxValue + this.chartBottom + 1.0f);
            this.labelRight = (int) this.axisRight;
        }
    }

    @Override
    public final void onHook() {
        toggleTestPriceArea();
    }

    @Override
    protected final int getItemCount() {
        return this.points.size();
    }

    /**
     * Attaches click listeners to the test-price panel and to the expand button in its parent.
     * Each view is looked up, and null lookups are skipped.
     */
    protected final void findCurrentTimeInfo() {
        ViewGroup mPanel = (ViewGroup) getViewById(R.id.testpricearea_pic);
        if (mPanel != null) {
            mPanel.setOnClickListener(new CurRefreshClickListener(this));
        }
        if (mPanel != null && mPanel.getParent() != null) {
            ViewGroup panel = (ViewGroup) mPanel.getParent();
            if (panel != null) {
                TextView view = (TextView) panel.findViewById(R.id.e_upanddown_area_btn);
                if (view != null) {
                    view.setOnClickListener(new CurRefreshClickListenerAlt(this));
                }
            }
        }
    }

    /**
     * Formats an HHMM integer. Example: 930 gives "9:30", and 1305 gives "13:05".
     */
    @Override
    protected final String getLabel(int value) {
        return String.valueOf(String.valueOf(value / 100)) + ':' + Globals.zeroPad(value % 100, 2);
    }

    @Override
    protected final void switchGoods(Goods goods) {
        // Copies the goods type to the current goods block before switching. An index, a positive
        // type or -14 each pass the type on.
        CBlock block = StockFrameManager.instance.currentBlock;
        if (block != null && goods != null && (block instanceof CBlockGoods)) {
            if (goods.isIndex()) {
                ((CBlockGoods) block).goodsType = this.goodsType;
                ((CBlockGoods) block).goodsTypeName = this.goodsTypeName;
            } else if (this.goodsType > 0) {
                ((CBlockGoods) block).goodsType = this.goodsType;
                ((CBlockGoods) block).goodsTypeName = this.goodsTypeName;
            } else if (this.goodsType == -14) {
                ((CBlockGoods) block).goodsType = this.goodsType;
                ((CBlockGoods) block).goodsTypeName = "创业板";
            }
            // Goods of these two kinds leave money-flow mode.
            if (Goods.isStockIndexFutures(goods.id) || Goods.isAShare(goods.id)) {
                if (this.loading) {
                    this.loading = false;
                }
            }
            block.SetGoods(new Goods(goods.id, goods.name));
            // Clearing m_bSocketed lets StartSocket show the progress dialog again for the new
            // goods.
            block.m_bSocketed = false;
            block.SetMenuBar();
            block.RequestData();
        }
    }

    @Override
    protected final void setTimeTicks(long max, long min) {
        super.setTimeTicks(max, min);
    }

    @Override
    public String getKey() {
        // Adds 0 in money-flow mode and 1 otherwise, so the two modes keep separate cache entries
        // for the same goods.
        return String.valueOf(super.getKey()) + (this.loading ? 0 : 1);
    }

    @Override
    protected final void updateGridView(boolean isTogether) {
    }

    @Override
    protected final boolean handleToggle(boolean setting) {
        // True when the requested setting equals the current mode.
        return setting == this.loading;
    }

    /**
     * Switches the panel between GONE and VISIBLE and sets the button's arrow to match the new
     * state.
     */
    protected final void toggleTestPriceArea() {
        ViewGroup mPanel = (ViewGroup) getViewById(R.id.testpricearea_pic);
        if (mPanel != null) {
            mPanel.setVisibility(mPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            ViewGroup panel = (ViewGroup) mPanel.getParent();
            if (panel != null) {
                TextView view = (TextView) panel.findViewById(R.id.e_upanddown_area_btn);
                if (view != null) {
                    view.setCompoundDrawablesWithIntrinsicBounds(0, mPanel.getVisibility() == View.GONE ? R.drawable.expanddown : R.drawable.expandup, 0, 0);
                }
            }
            if (!getActivity().isTablet() && mPanel.getVisibility() == View.GONE) {
            }
            invalidate();
        }
    }

    @Override
    public final boolean isIntradayMode() {
        // Always true for this block.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
