/*
 * Renders a scrolling financial summary for the current m_goods: thirteen numeric rows split
 * across two headed sections, then wrapped text lines under a third header. Data come either from
 * a JbmCacheEntry found in RequestData or from a socket round trip. In that round trip WriteData
 * sends the goods id, ReadData fills dataItems and textLines, and then JbmRefreshTask is posted.
 * indexNames, dataItems and textLines are read in parallel by ReadData, OnDraw and onMeasure.
 * OnDraw and onMeasure use indexNames and textLines without null checks, so after OnDestroy,
 * InitData has to run before either is called.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.protocol.DataItem;
import cn.galvizo.data.Goods;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.JbmCacheEntry;
import cn.galvizo.level2.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockJBM extends CBlockGoods
{
    /**
     * Added to each row position in OnDraw to pick the indexNames entry; InitData and resetBlock
     * set it back to 0.
     */
    private int scrollOffset;
    // display order of the indexNames rows
    private int[] rowOrder;
    /**
     * Thirteen labels indexed in parallel with dataItems; the length sets how many ints ReadData
     * consumes and how many rows onMeasure reserves, so it must stay within the 13 dataItems
     * slots.
     */
    private String indexNames[] = { "指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", 
        "实际流通", "限售流通", "流通市值", "总市值", "股东户数", "户均持股" };
    protected int columnCount;
    /**
     * Widest measured label or value text from the last OnDraw, then widened by 30 or up to the
     * column width.
     */
    protected float maxLabelWidth;
    /** x of the row labels, which are drawn left-aligned. */
    protected float labelLeft = Globals.screenWidth() / 12;
    protected int splitIndex;
    /**
     * One DataItem per indexNames row; the date from slot 0 is shown with every value.
     */
    DataItem[] dataItems;
    /**
     * Strings built by CreateTipArray from the text that ReadData receives; they are drawn under
     * the third header and counted as extra rows by onMeasure.
     */
    Vector textLines;

    public CBlockJBM(Context context)
    {
        super(context);

        // The first six entries pick the rows of the first section and the other seven those of
        // the second, so each label index from 0 to 12 appears once; rows 4 and 5 come before rows
        // 0 to 3.
        rowOrder = new int[]{ 4, 5, 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12 };

        scrollOffset = 0;
        columnCount = 2;
        maxLabelWidth = 80F;
        splitIndex = 15;

        dataItems = new DataItem[13];
        textLines = new Vector();

        // The detector and its listener are created only when both are still unset, so an existing
        // pair is kept.
        if (gestureDetector == null && listAdapter == null)
        {
            listAdapter = new GestureListener(this);
            gestureDetector = new GestureDetector(listAdapter);
        }

        setFocusable(true);
        // RequestData looks up its entry in this cache before falling back to a request.
        setCache(CacheManager.getInstance());
    }

    public CBlockJBM(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rowOrder = new int[]{ 4, 5, 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12 };
        scrollOffset = 0;
        columnCount = 2;
        maxLabelWidth = 80F;
        splitIndex = 15;
        dataItems = new DataItem[13];
        textLines = new Vector();

        if (gestureDetector == null && listAdapter == null)
        {
            listAdapter = new GestureListener(this);
            gestureDetector = new GestureDetector(listAdapter);
        }

        setFocusable(true);
        setCache(CacheManager.getInstance());
    }

    /**
     * Equals the byte size of the single int that WriteData writes.
     */
    public int GetDataLength()
    {
        return 4;
    }

    /**
     * Depends only on m_bSocketed: 0 once it is set, 21601 otherwise.
     */
    public short GetDataType()
    {
        short tempDataType;

        if (m_bSocketed)
        {
            tempDataType = 0;
        }
        else
        {
            tempDataType = 21601;
        }

        return tempDataType;
    }

    public int GetMenuItem()
    {
        return 6;
    }

    /**
     * With force, the no-argument InitBlock runs and a new layout pass is requested; in both cases
     * resetBlock(null) then drops the back block and refills dataItems with zeroed items.
     */
    public void InitBlock(boolean force)
    {
        if (force)
        {
            InitBlock();
            requestLayout();
        }

        resetBlock(null);
    }

    /**
     * Clears both socket flags and rebuilds every field that OnDestroy nulls in a zeroed state, so
     * drawing and measuring can follow.
     */
    protected void InitData()
    {
        m_bOutofTest = false;
        m_bSocketed = false;

        if (indexNames == null)
        {
            indexNames = new String[]{ "指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", 
            		"实际流通", "限售流通", "流通市值", "总市值", "股东户数", "户均持股" };
        }

        // Checking slot 0 also catches an array that exists but was never filled, such as the
        // all-null one the constructors allocate.
        if (dataItems == null || dataItems[0] == null)
        {
            dataItems = new DataItem[13];

            for (int i = 0; ; i++)
            {
                if (i >= 13)
                {
                    break;
                }

                dataItems[i] = new DataItem(0L);
            }
        }

        if (textLines == null)
        {
            textLines = new Vector();
        }

        // Zeroes the values in place; with 13 labels this reaches every slot and keeps the
        // existing items.
        int n = indexNames.length;

        for (int i = 0; i < n; i++)
        {
            dataItems[i].setValue(0);
        }
        
        textLines.removeAllElements();
        scrollOffset = 0;
    }

    /**
     * After this, indexNames and textLines are null, and InitData must run again before OnDraw or
     * onMeasure.
     */
    public void OnDestroy()
    {
        super.OnDestroy();

        if (indexNames != null)
        {
            indexNames = null;
        }

        if (dataItems != null)
        {
            dataItems = null;
        }

        if (textLines != null)
        {
            textLines.removeAllElements();
            textLines = null;
        }
    }

    /**
     * A measuring pass over the visible rows first sets maxLabelWidth. Then three sections are
     * drawn from top to bottom, each a filled bar with a bold title, separator lines and rows.
     * Each section starts 8 pixels below the last baseline of the one before it.
     */
    protected void OnDraw(Canvas canvas)
    {
        getActivity().getOrientation();

        columnCount = 2;

        int labelCount = indexNames.length;
        int rowCount = labelCount + textLines.size();

        maxLabelWidth = 0;

        setTextSize(m_paint, Globals.fontSize);

        TitleFormatter cellDrawer = new TitleFormatter(this.m_paint);
        cellDrawer.goodsId = this.m_goods.id;
        cellDrawer.basePrice = this.m_goods.type;

        // Measures at most m_nLinesPerPage rows from scrollOffset, only rows that have a label,
        // and only once dataItems is filled.
        for (int i = 0; i < m_nLinesPerPage; i++)
        {
            int j = scrollOffset + i;

            if (j >= rowCount)
            {
                break;
            }

            if (j < labelCount && dataItems != null && dataItems[0] != null)
            {
                float tempMaxLabel = m_paint.measureText(indexNames[j]);

                if (tempMaxLabel > maxLabelWidth)
                {
                    maxLabelWidth = tempMaxLabel;
                }

                cellDrawer.date = dataItems[0].getDate();
                // TitleFormatter gets the row index offset by 1000 as its field id, so row 3
                // becomes 1003.
                cellDrawer.fieldId = ((short)(j + 1000));
                cellDrawer.value = dataItems[j].getValue();

                float valueWidth = m_paint.measureText(cellDrawer.getText());

                if (valueWidth > maxLabelWidth)
                {
                    maxLabelWidth = valueWidth;
                }

                if (j >= 15)
                {
                	cellDrawer.fieldId += 1;
                    cellDrawer.value = m_goods.getValue(cellDrawer.fieldId);
                    float extraWidth = m_paint.measureText(cellDrawer.getText());

                    if (extraWidth > maxLabelWidth)
                    {
                        maxLabelWidth = extraWidth;
                    }
                }
            }
        }

        // getWidth() / columnCount is integer division, so a 481-pixel view gives 240 - 1 = 239.
        // maxLabelWidth then becomes the larger of its measured value plus 30 and this width, so
        // 100 becomes 239.
        float columnWidth = getWidth() / columnCount - 1;
        maxLabelWidth = !(columnWidth > maxLabelWidth + 30F) ? maxLabelWidth + 30F : columnWidth;

        int labelCount1 = indexNames.length;
        int rowCount1 = labelCount1 + textLines.size();
        TitleFormatter cellDrawer1 = new TitleFormatter(this.m_paint);
        cellDrawer1.goodsId = this.m_goods.id;
        cellDrawer1.basePrice = this.m_goods.type;
        // Right edge for the right-aligned values; a 480-pixel screen gives 400.
        this.cellWidth = (float)(Globals.screenWidth() / 1.2D);

        // The paint still has Globals.fontSize from the measuring pass here, not the 13 set just
        // below; an ascent of -12 gives a line height of 17.
        this.m_nLineHeight = (5.0F + -this.m_paint.ascent());
        cellDrawer1.textSize = 13;

        setTextSize(this.m_paint, 13F);

        float lastY = getPaddingTop();

        if (this.m_goods.name.length() != 0)
        {
            m_paint.setColor(Globals.colorYellow);
            m_paint.setTextAlign(Paint.Align.LEFT);
        }
        else
        {
        	cellDrawer1.fieldId = -2;
        	cellDrawer1.value = this.m_goods.id;
        }

        this.m_paint.setColor(Globals.colorYellow);
        this.m_paint.setStyle(Paint.Style.FILL);
        this.m_paint.setColor(Globals.defaultTextColor);

        // Since the line height is 5 minus an ascent, ascent plus line height comes to about 5
        // when the sizes match, so the bar is about 2.5 pixels taller than a line, e.g. 19.5 for
        // 17.
        canvas.drawRect(0.0F, lastY, getWidth() + 10, lastY + this.m_nLineHeight + (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F, this.m_paint);

        this.m_paint.setColor(Globals.colorYellow);
        this.m_paint.setTypeface(Typeface.DEFAULT_BOLD);

        setTextSize(this.m_paint, 16.9F);
        canvas.drawText("财务指标", 2F, lastY + this.m_nLineHeight - (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F, this.m_paint);

        this.m_paint.setTypeface(Typeface.DEFAULT);
        setTextSize(this.m_paint, 13F);

        this.m_paint.setColor(Globals.colorWhite);

        float y = lastY + this.m_nLineHeight + 5;

        // Five separators for the six rows of this section, each 2 pixels below a row boundary.
        for (int i = 1; i < 6; i++)
        {
            Globals.drawLine(canvas, 0.0F, y + this.m_nLineHeight * i + 2.0F, getWidth(), y + this.m_nLineHeight * i + 2.0F, Globals.defaultTextColor, m_paint);
        }

        // the next header starts below this position if no row is drawn
        lastY = y;
        y += this.m_nLineHeight;

        for (int i = 0; i < 6; i++)
        {
            // rowOrder maps display position to label index, and the loop stops at the first index
            // beyond the label and text rows.
            int j = scrollOffset + rowOrder[i];

            if (j >= rowCount1)
            {
                break;
            }

            // Baseline of display position i, lifted from the row bottom by half of ascent plus
            // line height.
            lastY = y + this.m_nLineHeight * i - (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F;

            this.m_paint.setColor(Globals.colorWhite);
            this.m_paint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(indexNames[j], this.labelLeft, lastY, this.m_paint);

            // Values are drawn only once dataItems is filled; labels are drawn regardless.
            if (dataItems != null && dataItems[0] != null)
            {
                cellDrawer1.date = dataItems[0].getDate();
                cellDrawer1.fieldId = (short)(j + 1000);
                cellDrawer1.value = dataItems[j].getValue();

                if (j >= 15)
                {
                    cellDrawer1.draw(canvas, this.cellWidth, lastY, Paint.Align.RIGHT);

                    cellDrawer1.fieldId += 1;
                    cellDrawer1.value = this.m_goods.getValue(cellDrawer1.fieldId);
                }

                cellDrawer1.draw(canvas, this.cellWidth, lastY, Paint.Align.RIGHT);
            }
        }

        y = lastY + 8;

        this.m_paint.setStyle(Paint.Style.FILL);
        this.m_paint.setColor(Globals.colorWhite);
        this.m_paint.setTextAlign(Paint.Align.LEFT);
        this.m_paint.setColor(Globals.defaultTextColor);

        canvas.drawRect(0.0F, y, getWidth(), y + this.m_nLineHeight + (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F, this.m_paint);
        this.m_paint.setColor(Globals.colorYellow);
        this.m_paint.setTypeface(Typeface.DEFAULT_BOLD);

        setTextSize(this.m_paint, 16.9F);
        canvas.drawText("股本情况", 2F, y + this.m_nLineHeight - (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F, this.m_paint);

        this.m_paint.setTypeface(Typeface.DEFAULT);

        setTextSize(this.m_paint, 13F);
        this.m_paint.setColor(Globals.colorWhite);

        y += this.m_nLineHeight + 5;

        // Six separators for the seven rows of the second section.
        for (int i = 1; i < 7; i++)
        {
            Globals.drawLine(canvas, 0.0F, y + this.m_nLineHeight * i + 2.0F, getWidth(), y + this.m_nLineHeight * i + 2.0F, Globals.defaultTextColor, m_paint);
        }

        lastY = y;
        y += this.m_nLineHeight;

        // Display positions 6 to 12 take the remaining rowOrder entries; subtracting 6 restarts
        // the baselines at the section top.
        for (int i = 6; i < labelCount1; i++)
        {
            int j = scrollOffset + this.rowOrder[i];

            if (j >= rowCount1)
            {
                break;
            }

            lastY = y + this.m_nLineHeight * (i - 6) - (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F;

            this.m_paint.setColor(Globals.colorWhite);
            this.m_paint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(indexNames[j], this.labelLeft, lastY, this.m_paint);

            if (dataItems != null && dataItems[0] != null)
            {
                cellDrawer1.date = dataItems[0].getDate();
                cellDrawer1.fieldId = (short)(j + 1000);
                cellDrawer1.value = dataItems[j].getValue();

                if (j >= 15)
                {
                    cellDrawer1.draw(canvas, this.cellWidth, lastY, Paint.Align.RIGHT);

                    cellDrawer1.fieldId += 1;
                    cellDrawer1.value = this.m_goods.getValue(cellDrawer1.fieldId);
                }

                cellDrawer1.draw(canvas, this.cellWidth, lastY, Paint.Align.RIGHT);
            }
        }

        y = lastY + 8;

        this.m_paint.setStyle(Paint.Style.FILL);
        this.m_paint.setColor(Globals.colorWhite);
        this.m_paint.setTextAlign(Paint.Align.LEFT);
        this.m_paint.setColor(Globals.defaultTextColor);

        canvas.drawRect(0.0F, y, getWidth(), y + this.m_nLineHeight + (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F, this.m_paint);
        this.m_paint.setColor(Globals.colorYellow);
        this.m_paint.setTypeface(Typeface.DEFAULT_BOLD);

        setTextSize(this.m_paint, 16.9F);
        canvas.drawText("分红配股", 2F, y + this.m_nLineHeight - (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F, this.m_paint);

        this.m_paint.setTypeface(Typeface.DEFAULT);

        setTextSize(this.m_paint, 13F);
        this.m_paint.setColor(Globals.colorWhite);

        y += this.m_nLineHeight + 5;

        int i = 0;
        // Text lines ignore scrollOffset and page size; every element is drawn.
        for (i = 0; i < textLines.size(); i++)
        {
            lastY = y + this.m_nLineHeight * i - (this.m_paint.ascent() + this.m_nLineHeight) / 2.0F;

            this.m_paint.setColor(Globals.colorGold);
            this.m_paint.setTextAlign(Paint.Align.LEFT);

            // The baseline sits one line lower than a numeric row at the same i, so the first text
            // line starts a full row below the bar.
            canvas.drawText((String)textLines.elementAt(i), this.labelLeft, lastY + this.m_nLineHeight, this.m_paint);
        }
    }

    protected void OnInput(String text)
    {
        super.OnInput(text);
    }

    protected void OnKeyDown(int keyCode)
    {
    }

    /**
     * Only another CBlockJBM can resume into this block; for any other block the result is false
     * and the base resume is skipped.
     */
    public boolean OnReSume(CBlock other)
    {
        boolean ret = false;

        if (other instanceof CBlockJBM)
        {
            // resetBlock runs before the array is taken over, so its zeroed items do not replace
            // the adopted data; afterwards both blocks hold the same array.
            resetBlock(other.m_blockBack);

            CBlockJBM block = (CBlockJBM)other;
            dataItems = block.dataItems;

            ret = super.OnReSume(other);
        }

        return ret;
    }

    /**
     * Reply layout: an int goods id, a flag byte whose lowest bit must be set, the name string,
     * one int per indexNames row, and then a text string that is prefixed and split into
     * textLines.
     */
    public boolean ReadData(DataInputStream in, SocketRequestThread thread)
    {
        try
        {
            // The flag byte is read only when the id matches. A mismatch leaves the data untouched
            // but still posts the refresh and returns true; only an exception returns false, and
            // then nothing is posted.
            if (in.readInt() == m_goods.id && (1 & in.readByte()) != 0)
            {
                m_goods.name = Globals.readString(in);
                Globals.addRecentName(m_goods.id, m_goods.name, "");
                int n = indexNames.length;

                for (int i = 0; i < n; i++)
                {
                    // Values go into the existing items, so every slot up to indexNames.length
                    // must already hold a DataItem.
                    dataItems[i].setValue(in.readInt());
                }

                if (textLines != null)
                {
                    textLines.removeAllElements();
                }

                CreateTipArray("【分红】 " + Globals.readString(in), textLines);

                // thread.finished is set only for a matching, flagged reply.
                thread.finished = true;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        // The redraw is handed to m_handler instead of running inside this read.
        this.m_handler.post(new JbmRefreshTask(this));

        return true;
    }

    /**
     * A JbmCacheEntry for the current goods counts as served and skips the network request. When
     * its goods id differs from the current goods, the current data stay, the title and layout are
     * refreshed and the request is still sent.
     */
    public void RequestData()
    {
        boolean bRes = false;

        Cache cache = getCache();

        if (cache != null)
        {
            // Anything other than a JbmCacheEntry under this key counts as a miss.
            Object obj = cache.get(getKey(), CachePolicy.getDefault());
            JbmCacheEntry cacheEntry = null;

            if (obj != null && obj instanceof JbmCacheEntry)
            {
                cacheEntry = (JbmCacheEntry)obj;
            }

            if (cacheEntry != null)
            {
                Goods cachedGoods = cacheEntry.getGoods();

                // Only an entry for the same goods id replaces dataItems and textLines and
                // suppresses the request.
                if (cachedGoods != null && cachedGoods.id == m_goods.id)
                {
                    dataItems = cacheEntry.getDataItems();
                    textLines = cacheEntry.getTipLines();
                    bRes = true;
                }

                ReSetTitle();
                requestLayout();
                invalidate();
            }
        }

        if (!bRes)
        {
            super.RequestData();
        }
    }

    /**
     * The request body is only the goods id; any exception from the stream is caught and ignored.
     */
    public void WriteData(DataOutputStream out)
    {
        try
        {
            m_bOutofTest = false;
            out.writeInt(m_goods.id);

            return;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * New DataItem(0) objects replace all 13 slots in place, so a block that shares this array
     * through OnReSume sees them too; the array is allocated only when it is missing.
     */
    public final void resetBlock(CBlock backBlock)
    {
        m_blockBack = backBlock;
        scrollOffset = 0;
        m_bCanSetGoods = true;
        m_strBlockTitle = "财务";

        if (dataItems == null)
        {
            dataItems = new DataItem[13];
        }

        for (int i = 0; i < 13; i++)
        {
            dataItems[i] = new DataItem(0);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The width is the exact size, at most 320 when bounded, or 320 when unconstrained, and then 5
     * pixels less, so AT_MOST 480 gives 315.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int size_width;
        int mode_width = MeasureSpec.getMode(widthMeasureSpec);
        int tmp = MeasureSpec.getSize(widthMeasureSpec);

        if (mode_width == MeasureSpec.EXACTLY)
        {
            size_width = tmp;
        }
        else if (mode_width == MeasureSpec.AT_MOST)
        {
            size_width = Math.min(320, tmp);
        }
        else
        {
            size_width = 320;
        }

        int size_height;

        size_width -= 5;

        int mode_height = MeasureSpec.getMode(heightMeasureSpec);
        tmp = MeasureSpec.getSize(heightMeasureSpec);

        setTextSize(m_paint, Globals.fontSize);

        // Uses Globals.fontSize with the ascent cast to int, so an ascent of -12.5 gives a row
        // height of 14.
        int rowHeight = (int)(-m_paint.ascent()) + 2;

        if (mode_height == MeasureSpec.EXACTLY)
        {
            size_height = tmp;
        }
        else
        {
            // Reserves the larger of label plus text rows and m_nLinesPerPage, plus 3. With 13
            // labels, 2 text lines and 10 lines per page that is 18 rows, or 252 pixels at 14 per
            // row before margin and padding.
            int rows = indexNames.length;
            int tipCount = textLines.size();
            int lineCount = rows + tipCount;
            
            if (lineCount > m_nLinesPerPage)
            {
                rows = lineCount;
            }
            else
            {
                rows = m_nLinesPerPage;
            }
            
            rows += 3;
            
            size_height = rows * rowHeight + Globals.marginTop + getPaddingTop() + getPaddingBottom();

            if (mode_height == MeasureSpec.AT_MOST)
            {
                size_height = Math.min(size_height, tmp);
            }
        }
        
        // The one-sixth increase on short portrait screens is applied after the AT_MOST clamp and
        // to exact heights too, so 252 becomes 294 and can exceed the given limit.
        if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT && Globals.screenHeight() < 480)
        {
        	size_height += size_height / 6;
        }

        setMeasuredDimension(size_width, size_height);
    }
}
