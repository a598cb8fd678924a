/*
 * Shows a live quote panel for the goods in m_goods, drawing labelled value cells in one of three
 * view modes, and fills m_goods from a binary quote reply. The tables at the end pair field ids
 * with labels. countRows, computeLines and the drawing code choose the stock, index, futures or
 * Hong Kong table from specialMode, futuresMode and the goods id. StartSocket first restores
 * m_goods and those flags from the cache. ReadData then decodes each reply in stream order,
 * updates m_goods and the flags, and posts a refresh task, while WriteData writes the 13-byte
 * request. Touches pass through this class's gesture detector, and two key codes move pageOffset.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.entry.CacheEntry2;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.data.Goods;
import cn.galvizo.protocol.DataItem;
import cn.galvizo.protocol.PacketReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Acts as its own OnGestureListener and OnTouchListener, so touches on the view reach the gesture
 * callbacks declared below.
 */
public class CBlockQuote extends CBlockGoods implements GestureDetector.OnGestureListener, View.OnTouchListener 
{
	/**
	 * Values for viewMode, compared with ==. Any other value makes computeLines return 0 and sends
	 * OnDraw to its last branch, the simple layout.
	 */
	public static int MODE_SIMPLE	= 0;
	public static int MODE_FULL		= 1;
	public static int MODE_COMPACT	= 2;
	
	/**
	 * This class's own detector, separate from the inherited gestureDetector field; onTouch feeds
	 * it, and it reports back to the callbacks here, of which only onSingleTapUp acts.
	 */
	GestureDetector	gestureDetector = new GestureDetector(this);
	
	/**
	 * First entry to draw, but its unit depends on the mode: the simple layout reads it as lines
	 * of two entries (index = pageOffset*2 + i), the compact loop sets it as an entry index, and
	 * drawRows resets it to 0.
	 */
	int pageOffset = 0;
	
	/**
	 * Set for index goods by InitData and afterwards by each dynamic section's layout bit; when
	 * true the index table B is used.
	 */
	boolean specialMode = false;
	/**
	 * Mirrors bit 0x8 of the reply flags; countRows ignores it, while computeLines in simple mode
	 * uses it to size for all ten index rows instead of seven.
	 */
	boolean showLimit	= false;
	/**
	 * True for stock index or commodity futures; it selects table C and is tested before the Hong
	 * Kong and index cases.
	 */
	boolean futuresMode	= false;
	/**
	 * Mirrors bit 0x20 of the reply flags and switches ReadData to the alternative static fields
	 * and the five extra dynamic values.
	 */
	boolean bondMode	= false;
	
	/**
	 * Single callback, replaced by each setListener call and fired by notifyListener.
	 */
	private ActionCallback		listener;
	
	protected int	viewMode;
	
	public CBlockQuote(Context context)
	{
		super(context);
		viewMode	= MODE_FULL;
        // The inherited detector is created here only when neither it nor listAdapter exists yet,
        // so one set up by the parent is kept.
        if (super.gestureDetector == null && this.listAdapter == null) {
            super.gestureDetector = new GestureDetector(listAdapter = new GestureListener(this));
        }
        // Long press is enabled on this class's detector, the one onTouch forwards to.
        this.gestureDetector.setIsLongpressEnabled(true);
        this.setOnTouchListener(this);
        // The shared CacheManager instance is what loadFromCache reads from.
        this.setCache(CacheManager.getInstance());
	}
	
	public CBlockQuote(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		viewMode	= MODE_FULL;
        if (super.gestureDetector == null && this.listAdapter == null) {
            super.gestureDetector = new GestureDetector(listAdapter = new GestureListener(this));
        }
        this.gestureDetector.setIsLongpressEnabled(true);
        this.setOnTouchListener(this);
		this.setCache(CacheManager.getInstance());
	}
	
	@Override
	public int GetDataLength() 
	{
		// Equals the size of the request WriteData writes: three ints and one byte, 4 + 4 + 4 + 1
		// = 13 bytes.
		return 13;
	}

	@Override
	public short GetDataType() 
	{
		// ReadData compares this against 21103, 21107, 21109, 21111, 21113 and 21115 to decide
		// which optional fields a reply contains; 21115 makes every one of those sections be read,
		// so changing it changes the expected reply layout.
		return 21115;
	}

	@Override
	public int GetMenuItem() 
	{
		return 2;
	}

	@Override
	public void InitBlock() 
	{
		super.InitBlock();
	}

	@Override
	protected void InitData() 
	{
		super.InitData();
		
		// Both flags come from the goods id here; the dynamic section of later replies can
		// overwrite them.
		specialMode = Goods.isIndex(m_goods.id);
		futuresMode = Goods.isStockIndexFutures((long) m_goods.id) || Goods.isCommodityFutures(m_goods.id);
		
		pageOffset	= 0;
	}

	@Override
	public void OnDestroy() 
	{
		super.OnDestroy();
	}

	/**
	 * In full and compact modes draws the gray outline and leaves m_paint anti-aliased, centred,
	 * white and at size 13; in other modes it only turns anti-aliasing off. The returned offset is
	 * always 0.
	 */
	private float drawHeader(Canvas canvas)
	{
		float offset = 0.0F;
		
		m_paint.setAntiAlias(false);
		
		if (viewMode == MODE_FULL)
		{
			Globals.drawRectStroke(canvas, getPaddingLeft(), getPaddingTop()+1+offset, getPaddingLeft()+getWidth()-2, 
					getBottom()-getTop()-getPaddingBottom()-1, Globals.colorGray, m_paint);	
			
			m_paint.setAntiAlias(true);
			m_paint.setTextAlign(Paint.Align.CENTER);
			setTextSize(m_paint, 13.0F);
			m_paint.setColor(Globals.colorWhite);
		}
		else if (viewMode == MODE_COMPACT)
		{
			Globals.drawRectStroke(canvas, getPaddingLeft(), getPaddingTop()+1+offset, getPaddingLeft()+getWidth()-2, 
					getBottom()-getTop()-getPaddingBottom()-1, Globals.colorGray, m_paint);	
			
			m_paint.setAntiAlias(true);
			setTextSize(m_paint, 13.0F);
			m_paint.setTextAlign(Paint.Align.CENTER);
			m_paint.setColor(Globals.colorWhite);
		}
		return offset;
	}
	
	/**
	 * Draws one label and one right-aligned value per line from the table countRows picks, with
	 * the line height chosen so computeLines lines fill the view. For example, a stock in full
	 * mode has 13 lines, so a 260-pixel view gives 20-pixel lines.
	 */
	private void drawRows(Canvas canvas)
	{
		// Returns at once unless in full mode or for index goods; compact mode calls this for
		// index goods.
		if (viewMode != MODE_FULL && !specialMode) return;
		
		int nRows = countRows();
		int nFontSize = 13;
		
		TitleFormatter cellDrawer = new TitleFormatter(m_paint);
		cellDrawer.textSize = nFontSize;
		cellDrawer.goodsId = m_goods.id;
		// Futures-like goods are compared against the settlement price, others against the previous close
		if(Goods.isCommodityFutures(m_goods.id) || Goods.isStockIndexFutures((long) m_goods.id) || Goods.isSettleCode(m_goods.id))
		{
			// The cast binds before the multiplication, so commodity futures get the truncated
			// settlement price times 100; a stored 3456 gives 345600.
			cellDrawer.basePrice = Goods.isCommodityFutures(m_goods.id) ? (int)m_goods.settlePrice*100 : (int)m_goods.settlePrice;
		}
		else
		{
			// Other goods take the previous close as the comparison base.
			cellDrawer.basePrice = m_goods.preClose;
		}
		
		// Hong Kong goods use table D, which is only reached when futuresMode is off.
		boolean special = Goods.isHongKongStock((long) m_goods.id);
		
		setTextSize(m_paint, nFontSize);
		
		float temp;
		// Baseline of the first row: with padding 4, marginTop 2 and ascent -12 it is 18, and row
		// 1 with 20-pixel lines then sits at 18 + 20 + 2 = 40.
		float offset = getPaddingTop() + Globals.marginTop - m_paint.ascent() + 0.0F;
		float x;
		// Recomputed on every draw, replacing the value Size() stored.
		m_nLineHeight = (getHeight() - 0.0F) / computeLines();
		
		cellDrawer.fieldId = -2;
		cellDrawer.value = m_goods.id;
		m_paint.setColor(Globals.colorYellow);
		m_paint.setTextAlign(Paint.Align.RIGHT);
		
		if (!specialMode)
		{
			// The results are discarded; the fields are only queried ahead of drawing
			for (short shID = (short) (futuresMode || special ? 80 : 76); shID <= (futuresMode || special ? 81 : 85); shID++)
			{
				m_goods.getValue(shID);
			}
		}
		pageOffset	= 0;
		// At most twice m_nLinesPerPage rows, and never past the end of the table.
		for(int i = 0; i < m_nLinesPerPage*2; i++)
		{
			int index = i + pageOffset;
			if (index >= nRows) 
			{
				break;
			}
			
			temp = offset + i * m_nLineHeight + Globals.marginTop;
			x = getPaddingLeft();
			
			float right = getRight() - getLeft() - 1;
			
			m_paint.setColor(Globals.colorWhite);
			if (!specialMode)
			{
				m_paint.setTextAlign(Paint.Align.LEFT);
				if (futuresMode)
				{
					// Only the first twelve entries get labels; the break below ends the loop at
					// entry 12 of table C, its first field 60.
					if(index < 12)
					{
						canvas.drawText(labelsC[index], x, temp, m_paint);
					}
					cellDrawer.fieldId = fieldIdsC[index];
					// Stop before the order book rows
					if (cellDrawer.fieldId == 61 || cellDrawer.fieldId == 60)
					{
						break;
					}
				}
				else if (special)
				{
					m_paint.setTextAlign(Paint.Align.LEFT);
					// In table D the first field 60 is entry 20, so entries 12 to 19 are drawn
					// with values but no labels.
					if (index < 12)
					{
						canvas.drawText(labelsD[index], x, temp, m_paint);
					}
					cellDrawer.fieldId = fieldIdsD[index];
					if (cellDrawer.fieldId == 61 || cellDrawer.fieldId == 60)
					{
						break;
					}
				}
				else
				{
					cellDrawer.fieldId = fieldIdsA[index];
					// Table A's first order book field, 56, is entry 13, so stocks draw entries 0
					// to 12, the 13 lines computeLines gives full mode.
					if (cellDrawer.fieldId == 65 || cellDrawer.fieldId == 56)
					{
						break;
					}
					else
					{
						canvas.drawText(labelsA[index], x, temp, m_paint);
					}
				}
			}
			else
			{
				m_paint.setTextAlign(Paint.Align.LEFT);
				if (this.labelsB != null)
				{
					if(index < this.labelsB.length)
					{
						canvas.drawText(labelsB[index], x, temp, m_paint);
					}
				}
				
				// Past the end of table B the field id from the previous row is kept.
				if (index < fieldIdsB.length)
				{
					cellDrawer.fieldId = fieldIdsB[index];
				}
			}
			
			// Every cell also gets field 27 as its volume, and field -11 additionally takes the
			// trend direction.
			cellDrawer.value = m_goods.getValue(cellDrawer.fieldId);
			cellDrawer.volume = m_goods.getValue((short) 27);
			if (cellDrawer.fieldId == -11)
			{
				cellDrawer.direction = m_goods.trend;
			}
			// Values are right-aligned 2 pixels inside the right edge.
			cellDrawer.draw(canvas, right - 2.0F, temp, Paint.Align.RIGHT);
		}
	}
	
	/**
	 * Number of entries in the table the drawing code will walk: 24 for futures, 32 for Hong Kong
	 * stocks, 33 for other non-index goods and 10 for index goods, with showLimit making no
	 * difference. Futures and Hong Kong goods keep their own table even when specialMode is set.
	 */
	private int countRows()
	{
		boolean special = Goods.isHongKongStock((long) m_goods.id);
		if (futuresMode)
		{
			return fieldIdsC.length;
		}
		if (special)
		{
			return fieldIdsD.length;
		}
		if (!specialMode)
		{
			return fieldIdsA.length;
		}
		if(!showLimit)
		{
			return fieldIdsB.length;
		}
		else
		{
			return fieldIdsB.length;
		}
	}
	
	/**
	 * Lines the view is sized for, used by onMeasure and to derive m_nLineHeight. Simple mode uses
	 * the whole table, except that index goods get 10 - 3 = 7 unless showLimit is set. Compact
	 * mode uses 10, and full mode 17, 11, 13 or 10 depending on the kind of goods. Any other
	 * viewMode yields 0.
	 */
	private int computeLines()
	{
		int result	= 0;
		boolean special = Goods.isHongKongStock((long) m_goods.id);
		if (viewMode == MODE_SIMPLE)
		{
			if (futuresMode)
			{
				result = fieldIdsC.length;
			}
			else if (special)
			{
				result = fieldIdsD.length;
			}
			else if (!specialMode)
			{
				result	= fieldIdsA.length;
			}
			else if (!showLimit)
			{
				result	= fieldIdsB.length-3;
			}
			else
			{
				result	= fieldIdsB.length;
			}
		}
		else if (viewMode == MODE_COMPACT)
		{
			result	= 10;
		}
		else if(viewMode == MODE_FULL)
		{
			if (futuresMode)
			{
				result	= 17;
			}
			else if (special)
			{
				result	= 11;
			}
			else if (!specialMode)
			{
				result	= 13;
			}
			else
			{
				result	= 10;
			}
		}
		return result;
	}
	
	/**
	 * Restores a cached quote only when the entry is a CacheEntry2 whose goods has the same id. It
	 * copies the goods into m_goods and restores pageOffset and all four mode flags, and it
	 * returns true only for such a hit.
	 */
	private synchronized boolean loadFromCache()
    {
    	Cache cache = getCache();
    	if(cache != null)
    	{
    		Object obj = cache.get(getKey(), CachePolicy.getDefault());
    		CacheEntry2 cache_entry = null;
    		if(obj != null && obj instanceof CacheEntry2)
    		{
    			cache_entry	= (CacheEntry2)obj;
    		}
    		
    		if(cache_entry != null)
    		{
    			Goods goods = cache_entry.getGoods();
    			if(goods != null && goods.id == m_goods.id)
    			{
    				CacheEntry2.copyGoods(m_goods, goods);
    				pageOffset = cache_entry.getPageOffset();
    				specialMode = cache_entry.isSpecialMode();
    				showLimit = cache_entry.isShowLimit();
    				futuresMode = cache_entry.isFuturesMode();
    				bondMode = cache_entry.isBondMode();
    				
    				// The listener, the current frame's title and this block's title are refreshed
    				// before layout, so each sees the restored goods.
    				notifyListener();
    	    		
    	    		if(StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null)
    	    		{
    	    			StockFrameManager.instance.currentBlock.ReSetTitle(m_goods);
    	    		}
    	    		ReSetTitle();
    	    		
    	    		// A layout pass is requested because computeLines depends on the restored
    	    		// flags; invalidate runs only while the view has a parent.
    	    		requestLayout();
    	    		if (getParent() != null)
    	    		{
    	    			invalidate();
    	    		}
    				
    	    		return true;
    			}
    		}
    	}
    	return false;
    }
	
	/**
	 * Synchronized like ReadData and loadFromCache, so a draw never runs in the middle of a decode
	 * or restore on the same block. Full mode draws the header and the rows. Compact mode draws
	 * two columns for non-index goods and uses drawRows for index goods. Every other mode draws
	 * the simple grid with the name and the time.
	 */
	@Override
	protected synchronized void OnDraw(Canvas canvas) 
	{
		if (viewMode == MODE_FULL)
		{
			drawHeader(canvas);
			drawRows(canvas);
		}
		else if(viewMode == MODE_COMPACT)
		{
			drawHeader(canvas);
			if (viewMode == MODE_COMPACT)
			{
				if (!specialMode)
				{
					int nRows = countRows();
					
					// Compact mode always divides the height into 10 lines.
					m_nLineHeight = (getHeight() - 0.0F) / computeLines();
					
					int nFontSize = 13;
					TitleFormatter cellDrawer = new TitleFormatter(m_paint);
					cellDrawer.textSize = nFontSize;
					cellDrawer.goodsId = m_goods.id;
					if(Goods.isCommodityFutures(m_goods.id) || Goods.isStockIndexFutures((long) m_goods.id) || Goods.isSettleCode(m_goods.id))
					{
						// Same comparison base as in drawRows.
						cellDrawer.basePrice = Goods.isCommodityFutures(m_goods.id) ? (int)m_goods.settlePrice*100 : (int)m_goods.settlePrice;
					}
					else
					{
						cellDrawer.basePrice = m_goods.preClose;
					}
					
					boolean special = Goods.isHongKongStock((long) m_goods.id);
					
					setTextSize(m_paint, nFontSize);
					float temp;
					float offset = 0;
					
					cellDrawer.fieldId = -2;
					cellDrawer.value = m_goods.id;
					m_paint.setColor(Globals.colorYellow);
					m_paint.setTextAlign(Paint.Align.RIGHT);
					
					if (!specialMode)
					{
						for (short shID = (short) (futuresMode || special ? 80 : 76); shID <= (futuresMode || special ? 81 : 85); shID++)
						{
							m_goods.getValue(shID);
						}
					}
					// Futures and Hong Kong goods start at entry 0; stocks skip the 13 summary
					// entries and start at entry 13, the first order book level.
					if(futuresMode)
					{
						pageOffset	= 0;
					}
					else if(special)
					{
						pageOffset = 0;
					}
					else
					{
						pageOffset	= 13;
					}
					for(int i=0;i<m_nLinesPerPage*2;i++)
					{
						int index = pageOffset + i;
						if (index >= nRows) {
							break;
						}
						temp = offset + i/2 * m_nLineHeight - m_paint.ascent() + 2.0F;
						
						float x;
						float x2;
						float labelWidth = m_paint.measureText("买一");
						// Two columns: even rows on the left, odd rows on the right
						if (i % 2 == 0)
						{
							x = getPaddingLeft();
							// With a 300-pixel view and a 26-pixel label width, left values end at
							// 162, right labels start at 163 and right values end at 298.
							x2 = (getRight() - getLeft() + labelWidth)/2.0F - 1.0F;
						}
						else
						{
							x = (getRight() - getLeft() + labelWidth)/2.0F;
							x2 = getRight() - getLeft() - 2;
						}
						
						m_paint.setColor(Globals.colorWhite);
						if (!specialMode)
						{
							m_paint.setTextAlign(Paint.Align.LEFT);
							if(futuresMode)
							{
								// Futures choose the column from the parity of index - 11, the
								// reverse of the choice by i above, and from entry 12 on every
								// label starts at the left padding.
								if((index - 11) % 2 == 0)
								{
									x = getPaddingLeft();
									x2 = (getRight() - getLeft() + labelWidth)/2.0F - 1.0F;
								}
								else
								{
									x = (getRight() - getLeft() + labelWidth)/2.0F;
									x2 = getRight() - getLeft() - 2;
								}
								if(i > 11)
								{
									x = getPaddingLeft();
								}
								if(index > 11 && index < labelsC.length)
								{
									int nY = ((i - 12) / 2);
									if(index > 15)
									{
										nY = i - 14;
									}
									temp = nY * m_nLineHeight - m_paint.ascent();
									canvas.drawText(labelsC[index], x, temp, m_paint);
								}
								cellDrawer.fieldId = fieldIdsC[index];
							}
							else if (special)
							{
								// Hong Kong goods choose the column from the parity of index - 12.
								if((index - 12) % 2 == 0)
								{
									x = getPaddingLeft();
									x2 = (getRight() - getLeft() + labelWidth)/2.0F - 1.0F;
								}
								else
								{
									x = (getRight() - getLeft() + labelWidth)/2.0F;
									x2 = getRight() - getLeft() - 2;
								}
								
								m_paint.setTextAlign(Paint.Align.LEFT);
								cellDrawer.fieldId = fieldIdsD[index];
								if(index > 11)
								{
									// Hong Kong labels from entry 12 sit half a line above line (i
									// - 10) / 2: entries 12 and 13 at 0.5 lines, 14 and 15 at 1.5,
									// up to 30 and 31 at 9.5.
									temp = (m_nLineHeight * ((i - 10) / 2)) - m_nLineHeight/2.0F;
									canvas.drawText(labelsD[index], x, temp, m_paint);
								}
							}
							else
							{
								canvas.drawText(labelsA[index], x, temp, m_paint);

								cellDrawer.fieldId = fieldIdsA[index];
							}
						}
						else
						{
							m_paint.setTextAlign(Paint.Align.LEFT);
							if (labelsB != null)
							{
								if(index < labelsB.length)
								{
									canvas.drawText(labelsB[index], x, temp, m_paint);
								}
							}
							if (index < fieldIdsB.length)
							{
								cellDrawer.fieldId = fieldIdsB[index];
							}
						}
						cellDrawer.value = m_goods.getValue(cellDrawer.fieldId);
						// The first twelve rows of these layouts carry no values here
						if (special)
						{
							if(index <= 11)
							{
								continue;
							}
						}
						else if (futuresMode)
						{
							// Futures values appear only from entry 12, at the height of their own
							// label, and from entry 17 at the right edge.
							if(index > 11)
							{
								if(index > 16)
								{
									x2 = getRight() - getLeft() - 2;
								}
								cellDrawer.draw(canvas, x2, temp, Paint.Align.RIGHT);
							}
							continue;
						}
						cellDrawer.draw(canvas, x2, temp, Paint.Align.RIGHT);
					}
				}
				else
				{
					drawRows(canvas);
				}
			}
		}
		else
		{
			// Simple layout: the outline, a top line with the name cell and the time, then two
			// entries per line below it.
			m_paint.setAntiAlias(false);
			setTextSize(m_paint, 13.0F);
			Globals.drawRectStroke(canvas, getPaddingLeft(), getPaddingTop()+1, getPaddingLeft()+getWidth()-2, 
					getBottom()-getTop()-getPaddingBottom()-1, Globals.colorGray, m_paint);
			m_paint.setAntiAlias(true);
			
			int nRows = countRows();
			int nFontSize = Globals.m_cMinFontSize - 2;
			TitleFormatter cellDrawer = new TitleFormatter(m_paint);
			
			cellDrawer.goodsId = m_goods.id;
			if(Goods.isCommodityFutures(m_goods.id) || Goods.isStockIndexFutures((long) m_goods.id) || Goods.isSettleCode(m_goods.id))
			{
				cellDrawer.basePrice = Goods.isCommodityFutures(m_goods.id) ? (int)m_goods.settlePrice*100 : (int)m_goods.settlePrice;
			}
			else
			{
				cellDrawer.basePrice = m_goods.preClose;
			}
			cellDrawer.textSize = nFontSize;
			
			boolean special = Goods.isHongKongStock((long) m_goods.id);
			
			setTextSize(m_paint, nFontSize);
			float y = getPaddingTop() + Globals.marginTop - m_paint.ascent();
			float temp;
			float lineBaseH = 0f;
			
			float x;
			float x2;
			
			// The yellow left-aligned paint is set only for a non-empty name, but the name cell is
			// drawn either way.
			if (m_goods.name.length() != 0)
			{
				m_paint.setColor(Globals.colorYellow);
				m_paint.setTextAlign(Paint.Align.LEFT);
			}
			cellDrawer.fieldId = -2;
			cellDrawer.value = m_goods.id;
			// Field -2 with the goods id as value is the name cell, drawn to the right of the logo
			// width.
			cellDrawer.draw(canvas, getPaddingLeft() + m_nWidthLogo, y, Paint.Align.LEFT);
			
			// Width of six digits, used below to keep some right-column values clear of the right
			// edge.
			float timeWidth = m_paint.measureText("000000");
			m_paint.setColor(Globals.colorYellow);
			// Time shown as hours:minutes
			String time = String.valueOf(m_goods.time / 10000) + ':' + Globals.zeroPad(m_goods.time % 10000 / 100, 2);
			m_paint.setTextAlign(Paint.Align.RIGHT);
			// m_nScreenWidth is the width Size() last recorded.
			canvas.drawText(time, m_nScreenWidth - getPaddingRight(), y, m_paint);
			
			if (!specialMode)
			{
				for (short shID = (short) (futuresMode || special ? 80 : 76); shID <= (futuresMode || special ? 81 : 85); shID++)
				{
					m_goods.getValue(shID);
				}
			}
			for(int i = 0; i < m_nLinesPerPage*2; i++)
			{
				// pageOffset counts lines of two entries here, so offset 3 starts at entry 6.
				int index	= pageOffset * 2 + i;
				if (index >= nRows)
				{
					break;
				}
				lineBaseH	= m_nLineHeight * (i/2 + 1) - m_paint.ascent();
				temp	= lineBaseH + Globals.marginTop;
				// Even entries fill the left half, ending at getRight()/2 - 1, and odd entries the
				// right half. The right half ends timeWidth short of the edge for non-futures,
				// non-Hong-Kong entries from 18 on, and for futures and Hong Kong entries up to 3.
				if(index % 2 == 0)
				{
					x = 0.0F;
					x2 = getRight()/2 - 1;
				}
				else if ((!futuresMode && !special) ? (index >= 18) : (index <= 3))
				{
					x = getRight()/2;
					x2 = getRight() - timeWidth;
				}
				else
				{
					x = getRight()/2;
					x2 = getRight();
				}
									
				m_paint.setColor(Globals.colorWhite);
				if (!specialMode)
				{
					m_paint.setTextAlign(Paint.Align.LEFT);
					if(futuresMode)
					{
						// Futures labels are drawn only from entry 17 on; earlier entries show
						// values alone.
						if(index > 16)
						{
							canvas.drawText(labelsC[index], x, temp, m_paint);
						}
						cellDrawer.fieldId = fieldIdsC[index];
					}
					else if (special)
					{
						m_paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(labelsD[index], x, temp, m_paint);
						cellDrawer.fieldId = fieldIdsD[index];	
					}
					else
					{
						canvas.drawText(labelsA[index], x, temp, m_paint);
						cellDrawer.fieldId = fieldIdsA[index];
					}
				}
				else
				{
					m_paint.setTextAlign(Paint.Align.LEFT);
					if (this.labelsB != null)
					{
						if(index < this.labelsB.length)
						{
							canvas.drawText(labelsB[index], x, temp, m_paint);
						}
					}
					if (index < fieldIdsB.length)
					{
						cellDrawer.fieldId = fieldIdsB[index];
					}
				}
				
				cellDrawer.value = m_goods.getValue(cellDrawer.fieldId);
				cellDrawer.volume = m_goods.getValue((short) 27);
				if (cellDrawer.fieldId == -11)
				{
					cellDrawer.direction = m_goods.trend;
				}
				cellDrawer.draw(canvas, x2, temp, Paint.Align.RIGHT);
				
				// Separator lines between row groups
				boolean isNext = false;
				if(!specialMode)
				{
					if(!futuresMode && !special)
					{
						// These are positions in tables A, C and D, so reordering those tables
						// moves the separators.
						isNext = (index == 15 || index == 17 || index == 19 || index == 29);
					}
					else
					{
						isNext = (index == 3 || index == 5 || index == 17 || index == 25 || index == 27);
					}
				}
				if(isNext)
				{
					m_paint.setColor(Globals.colorGray);
					// lineBaseH + ascent equals m_nLineHeight * (i/2 + 1), so with 18-pixel lines
					// the entry at i = 15 gets a line at 144 + 2 = 146.
					canvas.drawLine(0.0F, 2.0F + (m_paint.ascent() + lineBaseH), getRight(), 
							2.0F + (m_paint.ascent() + lineBaseH), m_paint);
				}
				if (((!futuresMode && !special) ? (index >= 18) : (index <= 3)) && index % 2 != 0 && cellDrawer.value > 0L)
				{
					m_paint.setColor(Globals.compareColor((int)m_goods.getValue((short)(cellDrawer.fieldId - 20)), cellDrawer.basePrice));
					getRight();
					long volume = cellDrawer.value;
				}
			}
		}
	}
	
	@Override
	public void onLongPress(MotionEvent e) 
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) 
	{
	}
	
	@Override
	protected final boolean isSubBarVisible() 
	{
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		// Index goods ignore taps; for other goods a single tap toggles the quote mode, and false
		// is returned either way.
		if (!Goods.isIndex(m_goods.id))
		{
			toggleQuoteMode();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) 
	{
		return false;
	}
	
	@Override
	protected boolean OnMouseDown(float x, float y) 
	{
		// Any press is turned into a click and reported as handled.
		performClick();
		return true;
	}
	
	@Override
	protected void OnInput(String str)
	{
		super.OnInput(str);
	}
	
	/**
	 * marketCodeSh pages back and marketCodeSz pages forward in lines of two entries, so the entry
	 * count is rounded up to pairs. Paging only happens when the pairs exceed m_nLinesPerPage. For
	 * example, table A has 33 entries, so 17 pairs; with 6 lines per page, forward goes 0, 6, 11
	 * (clamped so the last page is full) and then wraps to 0, and back from 0 wraps to 11.
	 */
	@Override
	protected void OnKeyDown(int nKey) 
	{
		if (nKey == Globals.marketCodeSh || nKey == Globals.marketCodeSz)
		{
			int nRows = countRows() + 1;
			int nMaxOffset = nRows / 2;
			if (nMaxOffset > m_nLinesPerPage)
			{
				int nOffset = pageOffset;
				if (nKey == Globals.marketCodeSh)
				{
					pageOffset -= m_nLinesPerPage;
					if (pageOffset < 0)
					{
						// Paging back past the start first stops at 0, and only from 0 wraps to
						// the last full page.
						if(nOffset > 0)
						{
							pageOffset = 0;
						}
						else
						{
							pageOffset = nMaxOffset - m_nLinesPerPage;
						}
					}
				}
				else
				{
					pageOffset += m_nLinesPerPage;
					if (pageOffset >= nMaxOffset)
					{
						pageOffset = 0;
					}
					else if (pageOffset + m_nLinesPerPage >= nMaxOffset)
					{
						pageOffset = nMaxOffset - m_nLinesPerPage;
					}
				}
				// A redraw is requested only when the offset really changed.
				if (nOffset != pageOffset)
				{
					invalidate();
				}
			}
		}
		else
		{
			super.OnKeyDown(nKey);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Feeds every touch to this class's detector and returns its result as the handled flag.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = super.onKeyDown(keyCode, event);
		return result;
	}
	
	/**
	 * Records the current size and sets m_nLineHeight to the text height above the baseline at the
	 * simple-mode font size; full and compact drawing replace it with their own value.
	 */
	@Override
	public void Size() 
	{
		requestLayout();
		m_nScreenHeight = getHeight();
		m_nScreenWidth = getWidth();
		setTextSize(m_paint, Globals.m_cMinFontSize - 2);
		m_nLineHeight =  -m_paint.ascent();
	}
	
	@Override
	public void StartSocket()
	{
		// A cached quote, if there is one, is restored before the parent's StartSocket runs.
		loadFromCache();
		
		super.StartSocket();
	}
	
	/**
	 * Decodes one quote reply into m_goods. Each read consumes the stream in turn, so fields must
	 * be read in exactly this order, and the GetDataType checks must match what the sender
	 * includes. A goods code that does not match marks m_threadSocket finished and reads nothing
	 * more. An exception ends decoding but keeps the fields already read. Either way a
	 * QuoteRefreshTask is posted and true is returned.
	 */
	@Override
	public synchronized boolean ReadData(DataInputStream _is,
			SocketRequestThread thread) {
		try {
            final int code = _is.readInt();
            if (code != this.m_goods.id) {
                m_threadSocket.finished = true;
            }
            else {
                final byte multi = _is.readByte();
                // A flag byte of 0 carries no sections. Bit 0x2 adds the static section, 0x4 the
                // dynamic one, 0x8 sets showLimit, 0x10 finishes the passed thread and 0x20 sets
                // bondMode.
                if (multi != 0) {
                    // Row count before the flags change, compared after decoding to keep
                    // pageOffset in range.
                    final int oldrows = this.countRows();
                    boolean isStatic = false;
                    int staticTime = 0;
                    
                    if ((multi & 0x2) != 0x0) {
                        isStatic = true;
                        
                        staticTime = _is.readInt();
                        this.m_goods.preClose = _is.readInt();
                        this.m_goods.name = Globals.readString(_is);
                        
                        // Each versioned field is read only when GetDataType reaches its
                        // threshold, which with 21115 is every time.
                        if(GetDataType() >= 21107)
                        {
                        	this.m_goods.alias = Globals.readString(_is);
                        }
                        
                        if(GetDataType() >= 21103)
                        {
                            // The limit prices come as packed ints and are unpacked into DataItem
                            // values.
                            final int rp1 = _is.readInt();
                            this.m_goods.downLimit = new DataItem();
                            this.m_goods.downLimit.setPacked(rp1);
                            
                            final int rp2 = _is.readInt();
                            this.m_goods.upLimit = new DataItem();
                            this.m_goods.upLimit.setPacked(rp2);
                        }
                        
                        DataItem r3 = new DataItem();
                        r3.setPacked(_is.readInt());
                        this.m_goods.fundValue = r3.getValue();
                        
                        final String str = Globals.readString(_is);
                        this.m_goods.rank = str;
                        String strInfo = "------>quote:[zj:" + this.m_goods.fundValue + "]," + "[rank:" + str + "]"; 
                        
                        if (GetDataType() >= 21109) {
                        	this.m_goods.hasNote = _is.readByte() != 0;
                        	if (this.m_goods.hasNote) {
                        		this.m_goods.note = Globals.readString(_is);
                        	}
                        }
                        
                        if (GetDataType() >= 21111) {
                        	this.m_goods.statusCode = _is.readInt();
                        	this.m_goods.statusDetail = _is.readInt();
                        }
                        
                        strInfo = " quote : close : " + this.m_goods.preClose + "  " + this.m_goods.name;
                        // Records the goods name and alias under the goods id.
                        Globals.addRecentName(this.m_goods.id, this.m_goods.name, this.m_goods.alias);
                    }
                    
                    boolean isDynamic = false;
                    int dynamicTime = 0;
                    if ((multi & 0x4) != 0x0) {
                        dynamicTime = _is.readInt();
                        isDynamic = true;
                    }
                    
                    if(GetDataType() >= 21113)
                    {
                        this.m_goods.lastVolume = _is.readInt();
                    }
                    
					if (GetDataType() >= 21115)
					{
						// Globals.lastQuery keeps the token's first character, or the empty token
						// itself. The tag keeps the second character of tokens of two or more
						// characters, and the whole token otherwise. C, S and A become a fixed
						// tag, so a token XS gives lastQuery X and the fixed tag.
						String token = Globals.readString(_is);
						Globals.lastQuery = "";
						Globals.lastQuery = token;
						
						if(!token.equals("") && token.length() > 0)
						{
							Globals.lastQuery = token.substring(0,1);
						}
						
						if(token != null)
						{
							if(token.length() == 2)
							{
								token = token.substring(1);
							}
							else if(token.length() > 2)
							{
								token = token.substring(1, 2);
							}
						}
						if(token.equals("C") || token.equals("S") || token.equals("A"))
						{
							token = "可融";
						}
						this.m_goods.marginTag = token;
					}
					
					// Both flags are reassigned from every reply that has a non-zero flag byte.
					if ((multi & 0x20) != 0x0) {
						bondMode = true;
					}
					else
					{
						bondMode = false;
					}
					
					if ((multi & 0x8) != 0x0) {
						showLimit = true;
					}
					else
					{
						showLimit = false;
					}
					
					if ((multi & 0x10) != 0x0) {
						// Bit 0x10 finishes the thread passed in, not m_threadSocket.
						thread.finished = true;
					}
					
					// PacketReader reads the rest of the stream, including the bit fields below.
					final PacketReader reader = new PacketReader(_is);
					
					if (isStatic) {
						// Non-bond static data is three share and volume items, with countStatic
						// taken from the static time.
						if (!bondMode)
						{
							m_goods.totalShares	= reader.readItem(PacketReader.AMOUNT, null);
							m_goods.avgVolume	= reader.readItem(PacketReader.VOLUME, null);
							m_goods.floatShares	= reader.readItem(PacketReader.AMOUNT, null);
							this.m_goods.countStatic = staticTime;
						}
						else
						{
							// Bond static prices are read relative to preClose. For commodity
							// futures the settlement prices are divided by 100, so a read of
							// 345678 stores 3456, which drawRows later turns back into 345600.
							this.m_goods.averagePrice = reader.readValue(PacketReader.PRICE, this.m_goods.preClose, false);
							this.m_goods.referencePrice = reader.readValue(PacketReader.PRICE, this.m_goods.preClose, false);
							this.m_goods.settlePrice = reader.readValue(PacketReader.PRICE, this.m_goods.preClose, false);
							if(Goods.isCommodityFutures(m_goods.id))
							{
								this.m_goods.settlePrice = this.m_goods.settlePrice/100L;
							}
							this.m_goods.preSettlePrice = reader.readValue(PacketReader.PRICE, this.m_goods.preClose, false);
							if(Goods.isCommodityFutures(m_goods.id))
							{
								this.m_goods.preSettlePrice = this.m_goods.preSettlePrice/100L;
							}
							
							this.m_goods.avgVolume = reader.readItem(PacketReader.VOLUME, null);
							this.m_goods.floatShares = reader.readItem(PacketReader.AMOUNT, null);
							DataItem item = reader.readItem(PacketReader.VALUE, null);
							this.m_goods.openInterest	= item.getValue();
						}
					}
					
					if (isDynamic)
					{
						// Three leading bits: whether the update is incremental, the order book
						// format flag passed to the compact readers, and the price scale, 1 or 10.
						byte incremental = (byte) reader.readBits(1, true);
						byte bookFlag = (byte) reader.readBits(1, true);
						if ((byte) reader.readBits(1, true) == 0)
						{
							this.m_goods.priceScale = 1;
						}
						else
						{
							this.m_goods.priceScale = 10;
						}
						if (incremental != 0)
						{
							// Values the deltas below are relative to
							Goods previous = new Goods();
							previous.volume = this.m_goods.volume;
							previous.buyTotal = this.m_goods.buyTotal;
							previous.sellTotal = this.m_goods.sellTotal;
							// All 20 order book slots are copied, so the delta readers can compare
							// every level with its previous value.
							for (int n = 0; n < 20; n++)
							{
								previous.orderPrices[n] = this.m_goods.orderPrices[n];
								previous.orderVolumes[n] = this.m_goods.orderVolumes[n];
							}
							// The time is advanced by a step instead of being sent in full.
							int timeStep = reader.readValue(PacketReader.TIME_STEP, null, false);
							this.m_goods.time = Globals.addSeconds(this.m_goods.time, timeStep);
							// Number of changed prices: latest, then low, high and open
							byte priceCount = (byte) reader.readBits(3, true);
							// priceCount 1 updates only the latest price, 2 also the low, 3 also
							// the high, and 4 the open as well.
							if (priceCount > 0)
							{
								// Each price is read against its previous value divided by the
								// scale, then multiplied back: with scale 10, a previous 1234
								// gives base 123, and a read of 125 stores 1250.
								this.m_goods.price = reader.readValue(PacketReader.PRICE, this.m_goods.price / this.m_goods.priceScale, false) * this.m_goods.priceScale;
								if (priceCount == 2 || priceCount == 4)
								{
									this.m_goods.lowPrice = reader.readValue(PacketReader.PRICE, this.m_goods.lowPrice / this.m_goods.priceScale, false) * this.m_goods.priceScale;
								}
								if (priceCount >= 3)
								{
									this.m_goods.highPrice = reader.readValue(PacketReader.PRICE, this.m_goods.highPrice / this.m_goods.priceScale, false) * this.m_goods.priceScale;
									if (priceCount == 4)
									{
										this.m_goods.openPrice = reader.readValue(PacketReader.PRICE, this.m_goods.openPrice / this.m_goods.priceScale, false) * this.m_goods.priceScale;
									}
								}
							}
							// This bit selects the index-style body (volume, amount and rise, flat
							// and fall counts) over the stock-style body and sets specialMode to
							// match.
							if ((byte) reader.readBits(1, true) != 0x0) {
								this.specialMode = true;
								if ((byte) reader.readBits(1, true) != 0x0) {
									this.m_goods.volume = reader.readItem(PacketReader.VOLUME_STEP, this.m_goods.volume);
									this.m_goods.amount = reader.readItem(PacketReader.AMOUNT, this.m_goods.amount);
								}
								if ((byte) reader.readBits(1, true) != 0x0) {
									this.m_goods.riseCount = reader.readValue(PacketReader.COUNT, null, false);
									this.m_goods.flatCount = reader.readValue(PacketReader.COUNT, null, false);
									this.m_goods.fallCount = reader.readValue(PacketReader.COUNT, null, false);
								}
							}
							else {
								this.specialMode = false;
								// futuresMode is recomputed from the code, as InitData does.
								this.futuresMode = Goods.isStockIndexFutures((long) code) || Goods.isCommodityFutures(code);
								if ((byte) reader.readBits(1, true) != 0x0) {
									this.m_goods.volume = reader.readItem(PacketReader.VOLUME_STEP, this.m_goods.volume);
									// Estimated amount: previous amount plus the new volume at the latest price
									long estimated = this.m_goods.amount.getValue() + (this.m_goods.volume.getValue() - previous.volume.getValue()) * this.m_goods.price;
									// For example, an amount of 1,000,000 plus 200 new shares at
									// price 50 gives a base of 1,010,000 for the AMOUNT_STEP read.
									DataItem dataAmount = new DataItem(estimated);
									this.m_goods.amount = reader.readItem(PacketReader.AMOUNT_STEP, dataAmount);
								}
								// The order book is optional and comes either as a full delta or
								// as a compact delta shaped by bookFlag, both against the snapshot
								// taken above.
								if ((byte) reader.readBits(1, true) != 0x0) {
									if ((byte) reader.readBits(1, true) != 0x0) {
										reader.readOrderBookDelta(this.m_goods, previous);
									}
									else {
										reader.readCompactOrderBookDelta(this.m_goods, previous, bookFlag);
									}
								}
							}
							if ((byte) reader.readBits(1, true) != 0x0) {
								this.m_goods.outerVolume = reader.readItem(PacketReader.VOLUME_STEP, this.m_goods.outerVolume);
								this.m_goods.innerVolume = reader.readItem(PacketReader.VOLUME_STEP, null);
								// The trend is the 2-bit value minus 1, so it ranges from -1 to 2.
								this.m_goods.trend = (byte) (reader.readBits(2, true) - 1);
								if(bondMode)
								{
									this.m_goods.dailyIncrease = reader.readItem(PacketReader.VALUE, null).getValue();
									this.m_goods.positionIncrease = reader.readItem(PacketReader.VALUE, null).getValue();
									this.m_goods.openFlatRatio = reader.readItem(PacketReader.VALUE, null).getValue();
									this.m_goods.basis	= reader.readItem(PacketReader.VALUE, null).getValue();
									this.m_goods.basisRate	= reader.readItem(PacketReader.VALUE, null).getValue();
								}
								// This extra price is read but not stored.
								if(this.m_goods.hasExtendedData())
								{
									int base = this.m_goods.preClose / this.m_goods.priceScale;
									reader.readValue(PacketReader.PRICE, base, false);
								}
							}
						}
						else
						{
							// A full snapshot has an 18-bit time and four chained prices: the open
							// relative to preClose / priceScale, high and low as steps from the
							// open, and the latest as a step from the low; all four are then
							// multiplied by priceScale.
							this.m_goods.time = reader.readBits(18, true);
							int base = this.m_goods.preClose / this.m_goods.priceScale;
							int vola = reader.readValue(PacketReader.PRICE, base, false);
							int r8 = reader.readValue(PacketReader.PRICE_STEP, vola, false);
							int r9 = reader.readValue(PacketReader.PRICE_STEP, vola, true);
							int r10 = reader.readValue(PacketReader.PRICE_STEP, r9, false);
							this.m_goods.openPrice = vola * this.m_goods.priceScale;
							this.m_goods.highPrice = this.m_goods.priceScale * r8;
							this.m_goods.lowPrice = this.m_goods.priceScale * r9;
							this.m_goods.price = r10 * this.m_goods.priceScale;
							if ((byte) reader.readBits(1, true) != 0x0) {
								this.specialMode = true;
								this.m_goods.volume = reader.readItem(PacketReader.VOLUME, null);
								this.m_goods.amount = reader.readItem(PacketReader.AMOUNT, null);
								if ((byte) reader.readBits(1, true) != 0x0) {
									this.m_goods.riseCount = reader.readValue(PacketReader.COUNT, null, false);
									this.m_goods.flatCount = reader.readValue(PacketReader.COUNT, null, false);
									this.m_goods.fallCount = reader.readValue(PacketReader.COUNT, null, false);
								}
							}
							else {
								this.specialMode = false;
								this.futuresMode = Goods.isStockIndexFutures((long) code) || Goods.isCommodityFutures(code);
								this.m_goods.volume = reader.readItem(PacketReader.VOLUME, null);
								long a1	= m_goods.volume.getValue();
								// Estimated amount from the mid price of high and low
								long a2 = (r8 + r9) /2 * a1 * this.m_goods.priceScale;
								// For example, high 105, low 95, volume 1000 and scale 1 give 100
								// * 1000 = 100,000 as the base for the amount.
								DataItem dataAmount = new DataItem(a2);
								
								this.m_goods.amount = reader.readItem(PacketReader.AMOUNT, dataAmount);
								if ((byte) reader.readBits(1, true) != 0x0) {
									if ((byte) reader.readBits(1, true) != 0x0) {
										reader.readOrderBook(this.m_goods);
									}
									else {
										reader.readCompactOrderBook(this.m_goods, bookFlag);
									}
								}
							}
							this.m_goods.outerVolume = reader.readItem(PacketReader.VOLUME, null);
							this.m_goods.innerVolume = reader.readItem(PacketReader.VOLUME_STEP, null);
							this.m_goods.trend = (byte) (reader.readBits(2, true) - 1);
							if(bondMode)
							{
								this.m_goods.dailyIncrease = reader.readItem(PacketReader.VALUE, null).getValue();
								this.m_goods.positionIncrease = reader.readItem(PacketReader.VALUE, null).getValue();
								this.m_goods.openFlatRatio = reader.readItem(PacketReader.VALUE, null).getValue();
								this.m_goods.basis	= reader.readItem(PacketReader.VALUE, null).getValue();
								this.m_goods.basisRate	= reader.readItem(PacketReader.VALUE, null).getValue();
							}
							
							if(this.m_goods.hasExtendedData())
							{
								reader.readValue(PacketReader.PRICE, base, false);
							}
						}
						// countDynamic is set only when a dynamic section was present.
						this.m_goods.countDynamic = dynamicTime;
					}
					
					final int scount = countRows();
					// If the new flags changed the row count and pageOffset now lies past it,
					// paging restarts at 0.
					if (scount != oldrows && this.pageOffset >= scount) {
						this.pageOffset = 0;
					}
                }
            }
        }
		catch (Exception e) {
        }

        // Posted even when the code did not match or decoding stopped early.
        m_handler.post(new QuoteRefreshTask(this));
		
		return true;
	}
	
	/**
	 * Writes the goods id, two zero ints and the byte 2, 13 bytes in all as GetDataLength reports;
	 * write failures are ignored.
	 */
	@Override
	public void WriteData(DataOutputStream _os) {
		try {
			_os.writeInt(m_goods.id);
			_os.writeInt(0);
			_os.writeInt(0);
			_os.writeByte(2);
			
			String info = m_goods.id + " write : m_nCountStatic : " + m_goods.countStatic + "  m_nCountDynamic : " + m_goods.countDynamic;
		} catch (Exception ex) {
			
		}
	}
	
	public final void setListener(ActionCallback listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Called by loadFromCache after a cache hit; does nothing without a listener.
	 */
	protected final void notifyListener()
	{
		if (this.listener != null)
		{
			this.listener.onDone();
		}
	}
	
	/**
	 * Width is the exact size, otherwise the parent's current width (0 without a parent), capped
	 * by an AT_MOST limit. Height is the exact size, otherwise computeLines plus half a line at
	 * the paint's font height, plus marginTop, padding and 2 pixels. For example, 13 lines of 18
	 * pixels give 243 before those margins.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int widthMode		= MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize		= MeasureSpec.getSize(widthMeasureSpec);
		
		int width, height;
		
		if (widthMode == MeasureSpec.EXACTLY)
		{
			width	= widthSize;
		}
		else
		{
			View parent = this.getParent()!= null ? (View)this.getParent() : null;
			width	= parent != null ? parent.getWidth() : 0;
			
			if (widthMode == MeasureSpec.AT_MOST)
			{
				width	= Math.min(width, widthSize);
			}
		}
		
		final int heightMode		= MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize		= MeasureSpec.getSize(heightMeasureSpec);
		
		final int lineHeight	= (int)(m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top);
		
		if (heightMode == MeasureSpec.EXACTLY)
		{
			height	= heightSize;
		}
		else
		{
			height = (int)((this.computeLines() + 0.5) * lineHeight) + Globals.marginTop + getPaddingTop() + getPaddingBottom() + 2;
			
			if (heightMode == MeasureSpec.AT_MOST)
			{
				height	= Math.min(height, heightSize);
			}
		}
		
		setMeasuredDimension(width, height);
    }
	
	// Stock layout
	private short[] fieldIdsA	= {
		1, 3, 4, 27, 0, 6,
		40, 91, 92, -5, 1029, -7, -6,
		56, 76,
		57, 77,
		58, 78,
		59, 79,
		60, 80,
		61, 81,
		62, 82,
		63, 83,
		64, 84,
		65, 85
	};
	
	/**
	 * Parallel to fieldIdsA, entry for entry, 33 each: 13 summary labels, then ten order book
	 * levels, each a label followed by an empty string for its partner field. The drawing code
	 * indexes both arrays with the same index, so length and order must stay in step.
	 */
	private String[] labelsA	= {"开盘",	"最高",	"最低",	"现手",		"昨收",	"金额",
		"量比",	"换手",	"5日",	"外盘",	"内盘",	"委比",	"委差",
		"卖五",	"",
		"卖四", 	"",
		"卖三",	"",
		"卖二",	"",
		"卖一",	"",
		"买一",	"",
		"买二",	"",
		"买三",	"",
		"买四",	"",
		"买五",	""
	};
	
	// Index layout
	private short[] fieldIdsB	= {0, 1, 42, 3, 4, 6, 40, 97, 98, 99};
	
	/**
	 * Ten labels matching fieldIdsB; simple mode without showLimit sizes the view for only the
	 * first seven.
	 */
	private String[] labelsB	= {"昨收",	"开盘",	"涨幅",	"最高",	"最低",	"金额",
		"量比",	"上涨",	"平盘",	"下跌"
	};
	
	// Futures layout
	private short[] fieldIdsC	= {
		14, 13, 12, -11, 16, 17,
		18, 19, 49, 50, 1029, -5,
		60, 80,
		61, 81,
		1, 3, 5, 4, 27, 40, 6,
		46
	};
	
	/**
	 * Parallel to fieldIdsC, 24 entries. Full mode stops at entry 12, the first field 60; compact
	 * mode draws labels only from entry 12 on, and simple mode only from entry 17 on.
	 */
	private String[] labelsC	= {"持仓",	"日增",	"增仓",
		"开平",	"结算",	"前结",
		"基差",	"差幅",	"涨停",	"跌停",	"内盘",	"外盘",
		"卖一",	"",
		"买一",	"",
		"开盘",	"最高", "总手",	"最低",	"现手",	"量比",	"金额",
		"震幅"
	};
	
	/**
	 * Hong Kong layout, used when the goods id is a Hong Kong stock and futuresMode is off: 12
	 * summary fields, then ten pairs of order book fields, 32 entries, which is what countRows
	 * returns for these goods.
	 */
	private short[] fieldIdsD	= {
		1,	3,	5,	4,	27,	94,
		6,	40,	91,	92,	-5,	1029,
		56,	76,
		57,	77,
		58,	78,
		59,	79,
		60,	80,
		61,	81,
		62,	82,
		63,	83,
		64,	84,
		65,	85
	};
	
	/**
	 * Parallel to fieldIdsD; full mode draws only the first 12 labels, and compact mode only those
	 * from entry 12 on.
	 */
	private String[] labelsD	= {"开盘",	"最高",	"总手",	"最低",	"现手",
		"按盘",	"金额",	"量比",	"换手",	"5日",
		"外盘",	"内盘",
		"卖五",	"",
		"卖四", 	"",
		"卖三",	"",
		"卖二",	"",
		"卖一",	"",
		"买一",	"",
		"买二",	"",
		"买三",	"",
		"买四",	"",
		"买五",	""
	};
}
