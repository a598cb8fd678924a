/*
 * Shows statistics of executed orders for one goods: a pie of buy and sell amounts split into four
 * size bands, and a table of counts, averages, amounts and percentages. RequestData first fills
 * the fields from a cached OrderCountEntry for the same goods id, then starts the socket depending
 * on market time. WriteData sends the goods id and last trade count, and ReadData parses the
 * flagged reply into local values, assigns them together and posts an OrderCountRefresher. Size
 * sets the pie radius that OnDraw and drawOrderStats use to place the pie and table by orientation
 * and screen height.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.OrderCountEntry;
import cn.galvizo.data.Goods;
import cn.galvizo.level2.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockOrderCount extends CBlockGoods {
	/**
	 * Four colours per side; index k is the colour of amount band k, for both the pie and the
	 * table swatches.
	 */
	static int[] upColors   = {-11198432, -8441808, -5619648, -40864};
	static int[] downColors = {-16755371, -16744577, -16733526, -16719648};
	static int borderColor = -6291456;
	int tradeCount = 0;
    int buyCount   = 0;
    long buyTotal  = 0;
    /**
     * Four size bands per side; drawOrderStats pairs index k with sizeLabels[k].
     */
    long[] buyAmounts = new long[4];
    int sellCount     = 0;
    long  sellTotal   = 0;
    long[] sellAmounts = new long[4];

    /**
     * One entry per band row j, so each side's label runs down the rows; the fourth entry is
     * empty.
     */
    private String[] buyLabels  = {"委", "买", "单", ""};
    private String[] sellLabels = {"委", "卖", "单", ""};
    private String[] sizeLabels = {"小单", "中单", "大单", "特大"};
	
	public CBlockOrderCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A gesture detector is only created if the parent did not already set one.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureListener(this));
        setCache(CacheManager.getInstance());
	}

	public CBlockOrderCount(Context context) {
		super(context);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureListener(this));
        setCache(CacheManager.getInstance());
	}

	@Override
	public int GetDataLength() {
		return 9;
	}

	@Override
	public short GetDataType() {
		// GetDataType and GetMenuItem return the same code.
		return 21901;
	}

	@Override
	public int GetMenuItem() {
		return 21901;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
	}

	@Override
	protected void InitData() {
		super.InitData();
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

    /**
     * topOffset stays 0 and only shifts the pie's centre. rowHeight starts from m_nLineHeight at
     * construction and is recomputed on every draw.
     */
    private int      topOffset = 0;
    private float    rowHeight = m_nLineHeight;

	@Override
	protected void OnDraw(Canvas canvas) {
        TitleFormatter tf = new TitleFormatter(m_paint);
        
        tf.goodsId = m_goods.id;
        tf.basePrice = m_goods.type;
		setTextSize(m_paint, Globals.fontSize);
		tf.fieldId = -2;
		tf.value = m_goods.id;
        float centerX = (getPaddingLeft() + getWidth())/2;
        float centerY = Globals.marginTop + radius + topOffset;
        
        // In portrait with a screen taller than 320 the pie is centred near the top; otherwise it
        // sits at the left edge and is centred vertically. The portrait branch repeats the default
        // placement above.
        if (CStock.instance.getOrientation()==Configuration.ORIENTATION_PORTRAIT && Globals.screenHeight() > 320) {
            centerX = (getPaddingLeft() + getWidth())/2;
            centerY = Globals.marginTop + radius + topOffset;
        }
        else {
        	centerX = getPaddingLeft() + radius;
        	centerY = (Globals.marginTop + getHeight())/2;        	
        }
        // The border circle is one pixel larger than the filled pie.
        int saveRadius = radius + 1;
        m_paint.setColor(borderColor);
        m_paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, saveRadius, m_paint);  // Draw the border
        m_paint.setStyle(Paint.Style.FILL);
        long sum = buyTotal + sellTotal;
        // With both totals zero no arcs are drawn, which avoids dividing by zero, and only the
        // border shows.
        if (sum > 0) {
        	// Sweeps start at 90 degrees, which is straight down in Android's clockwise angles.
        	// Sell bands go from 3 down to 0, then buy bands from 0 up to 3, so the colours run on
        	// around the circle.
        	double beginAngle = 90;
	        for (int iTrans = 0; iTrans < 2; iTrans++) {
	        	// factor is 360 degrees over the sum; for example, buyTotal 300 and sellTotal 100
	        	// give 0.9, so a sell band of 50 sweeps 45 degrees. Each sweep is rounded to a
	        	// whole degree and the start moves by the rounded value, so the rounding can leave
	        	// a small gap or overlap at the end.
	        	double factor = 36000.0 / sum;
	        	factor /= 100;
	        	for (int i = 0; i < 4; i++) {
	        		int color = iTrans == 0? downColors[3 - i]: upColors[i];
	        		double angle = factor * (iTrans == 0? sellAmounts[3 - i]: buyAmounts[i]);
	        		m_paint.setColor(color);
	        		canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius),
	        				(int)beginAngle, (int)Math.floor(angle + 0.5), true, m_paint);
	        		beginAngle = Math.floor(angle + 0.5) + beginAngle;
	        	}
	        }
        }

        final int smallPadding = 5;
        // Draw the stats here
        float diameter = radius*2;
        float statsX = 0;
        float statsY = 0;
        // Tall portrait puts the table below the pie and splits the height left after the
        // diameter, one line and the padding into 11 rows; for example, (600 - 200 - 30 - 5) / 11
        // is about 33.2. Otherwise the table starts at the pie's diameter from the left and uses
        // the full height. Size must have set radius before this runs.
        if (CStock.instance.getOrientation()==Configuration.ORIENTATION_PORTRAIT && Globals.screenHeight() > 320) {
            statsX = getPaddingLeft();
            statsY = radius + centerY + smallPadding;
            rowHeight = (getHeight() - diameter - m_nLineHeight - smallPadding)/11;
            setTextSize(m_paint, Globals.fontSize - 3);
        }        
        else {
            statsX = getPaddingLeft() + radius*2;
            statsY = getPaddingTop();
            if (Globals.screenHeight()<=320)
            	statsY = getPaddingTop() + 3;
            rowHeight = (getHeight() - m_nLineHeight - smallPadding)/11;
            setTextSize(m_paint, Globals.fontSize - 3);
        }    
        drawOrderStats(canvas, statsX, statsY);
    }
    
    /**
     * Draws a bordered box below the header row, a horizontal divider between the buy and sell
     * halves and a vertical divider before the label column. Pass i=0 draws the header; i=1 and
     * i=2 each draw a summary line and then four band rows.
     */
    private void drawOrderStats(Canvas canvas, float x, float y) {
        TitleFormatter tf = new TitleFormatter(m_paint);
    	m_paint.setAntiAlias(false);
    	Globals.drawRectStroke(canvas, x, y + rowHeight + 1, getRight() - 1, getBottom() - 1, borderColor, m_paint);

    	// Divider between the buy and the sell half
    	float rowY = y + rowHeight + getBottom();
    	rowY /= 2;
    	rowY += 1;
    	canvas.drawLine(x, rowY, getRight()-1, rowY, m_paint);
        // The column divider is three widths of a wide character across, less 5.
        float labelSize = m_paint.measureText("共") * 3 + x - 5;
        m_paint.setAntiAlias(false);
        canvas.drawLine(labelSize, y + rowHeight, labelSize, getBottom(), m_paint);
        m_paint.setAntiAlias(true);
    	for (int i = 0; i < 3; i++) {
    		if (i == 0) {
    			rowY = rowHeight * (i + 1);
    			rowY += y;
    			m_paint.setColor(Globals.colorWhite);
    			m_paint.setTextAlign(Paint.Align.LEFT);
    			canvas.drawText("已成交委托单统计［逐单额］", x, rowY - 5, m_paint);
    			m_paint.setColor(Globals.colorOrangeRed);
    			continue;
    		}
    		
    		long count;
    		long average;
	    	if (i == 1) {
	    		rowY = rowHeight * (i+1);
	    		rowY += y;
	    		count = buyCount;
	    		// Integer average, set to 0 when there are no orders, so the average text is left
	    		// out by the check below.
	    		if (buyCount != 0)
	    			average = buyTotal / buyCount;
	    		else
	    			average = 0;
	    	} else {
	    		rowY = y + rowHeight + getBottom();
	    		rowY /= 2;
	    		// ascent is negative, so subtracting it moves the sell baseline below the divider
	    		// by about one text height, plus 3.
	    		float fs = m_paint.ascent();
	    		rowY -= fs;
	    		rowY += 3;
	    		count = sellCount;
	    		if (sellCount != 0)
	    			average = sellTotal / sellCount;
	    		else
	    			average = 0;
	    	}
	    	float charWidth = m_paint.measureText("共");
	    	float labelX = charWidth * 3 + x;

	    	// len holds the width drawn so far, so the summary pieces sit side by side.
	    	int len = 0;
	    	m_paint.setColor(Globals.colorWhite);
	    	m_paint.setTextAlign(Paint.Align.LEFT);
	    	canvas.drawText("共", labelX + len, rowY, m_paint);
	    	len = (int) (m_paint.measureText("共") + len);
	    	String s = String.valueOf(count);
    		m_paint.setColor(Globals.colorAqua);
    		m_paint.setTextAlign(Paint.Align.LEFT);
    		canvas.drawText(s, labelX + len, rowY, m_paint);
    		len = (int) (m_paint.measureText(s) + len);
	    	m_paint.setColor(Globals.colorWhite);
	    	m_paint.setTextAlign(Paint.Align.LEFT);
    		canvas.drawText("单", labelX + len, rowY, m_paint);
    		len = (int) (len + m_paint.measureText("单"));
    		if (average > 0) {
    			s = String.valueOf(average);
    			m_paint.setColor(Globals.colorGold);
    			m_paint.setTextAlign(Paint.Align.LEFT);
    			canvas.drawText(s, labelX + len, rowY, m_paint);
    			len = (int) (m_paint.measureText(s) + len);
    			m_paint.setColor(Globals.colorWhite);
    			m_paint.setTextAlign(Paint.Align.LEFT);
    			canvas.drawText("元/单", labelX + len, rowY, m_paint);
    		}
    		// Band rows run from index 3 down to 0, each one rowHeight lower.
    		for (int j = 0; j < 4; j++) {
    			rowY += rowHeight;
    			int color = 0;
    			long amount = 0, finalAmount = 0;
   				if (i == 1) {
   					color = upColors[3 - j];
   					amount = buyAmounts[3 - j];
   					// Rounded percentage: 1234 of 5000 gives 24.68 + 0.5, which truncates to 25.
   					finalAmount = (long)((double)amount/buyTotal*100+0.5);
   					s = buyLabels[j];
   				} else {
	   				color = downColors[3 - j];
	   				amount = sellAmounts[3 - j];
	   				finalAmount = (long)((double)amount/sellTotal*100+0.5);
	   				s = sellLabels[j];
   				}
    			m_paint.setColor(Globals.colorWhite);
    			m_paint.setTextAlign(Paint.Align.LEFT);
    			canvas.drawText(s, x + charWidth, rowY, m_paint);
    			// A 10x10 colour swatch marks the band; outside portrait it is drawn 5 pixels
    			// lower.
    			if (CStock.instance.getOrientation()==Configuration.ORIENTATION_PORTRAIT)
    				Globals.fillRect(canvas, labelX, rowY - rowHeight + 5, labelX + 10, rowY - rowHeight + 5 + 10,
    						color, m_paint); 
    			else
    				Globals.fillRect(canvas, labelX, rowY - rowHeight + 5 + 5, labelX + 10, rowY - rowHeight + 5 + 10 + 5,
    						color, m_paint); 
    			s = sizeLabels[3-j]; 
    			m_paint.setColor(Globals.colorWhite);
    			m_paint.setTextAlign(Paint.Align.LEFT);
    			canvas.drawText(s, labelX + 10 + 2, rowY, m_paint);
    			// len is reset to twice the truncated label width plus 12 for the swatch and gap,
    			// which sets where the amount starts.
    			len = (int)m_paint.measureText(s)*2 + 2 + 10;
    			
    			m_paint.setColor(Globals.colorGold);
    			s = String.valueOf(finalAmount) + "%";
    			m_paint.setTextAlign(Paint.Align.RIGHT);
    			canvas.drawText(s, getRight(), rowY, m_paint);
    			
    			// The amount is multiplied by 1000 and formatted as field 6 before the suffix is
    			// added.
    			tf.value = amount * 1000;
    			tf.fieldId = 6;
    			s = tf.getText() + "元";
    			m_paint.setTextAlign(Paint.Align.LEFT);
    			canvas.drawText(s, labelX + len + 15, rowY, m_paint);
    		} // End of for
    	} // End of for
    		
    }    
    
    
	@Override
	protected void OnInput(String input) {
		super.OnInput(input);
	}

	@Override
	protected void OnKeyDown(int keyCode) {
	}

	@Override
	public boolean OnReSume(CBlock block) {
		boolean bSuccess = false;
	    // Resumes only from another CBlockOrderCount and only if the parent resume succeeds; it
	    // then copies the back link and reinitialises data.
	    if (block instanceof CBlockOrderCount) {
	    	if (super.OnReSume(block)) {
	    		setBlockBack(block.m_blockBack);
	            InitData();
	            bSuccess = true;
	    	}
	    }
		return bSuccess;
	}

	@Override
	public boolean ReadData(DataInputStream buffer, SocketRequestThread thread) {
		// Delay handed to OrderCountRefresher; the 0x10 flag changes it to 190500.
		int refreshInterval = 100000;
    	try {
			int gid = buffer.readInt();
			// A reply for another goods id, or with zero flags, leaves all fields unchanged; the
			// refresher is still posted.
			if (gid == m_goods.id) {
				int flags = (int)buffer.readByte();
				if (flags != 0) {
	    			// This path returns before the refresher is posted.
	    			if ((flags & 0x40) != 0) {	// Check for OutOf test flag
	    				m_strOutofTest = Globals.readString(buffer);
	    				m_bSocketed = true;
	    				thread.finished = true;
	    				return true;        				
	    			}
	    			if ((flags & 0x02) != 0) { // Contains Name
	    				m_goods.name = Globals.readString(buffer);
	    				Globals.addRecentName(m_goods.id, m_goods.name, "" );
	    			}
					// The previous trade count is kept unless the reply carries one.
					int newTradeCount = tradeCount;
					if ((flags & 0x04) != 0) {	// Contains trade count
						newTradeCount = buffer.readInt();
					}
	    			if ((flags & 0x10) != 0) {
	    				// This marks m_threadSocket finished, not the thread passed in.
	    				m_threadSocket.finished = true;
	    				refreshInterval = 190500;
					}

	    			// Layout per side is an int count, a long total and four long band amounts,
	    			// buy side first. Values go into locals and are assigned only after the whole
	    			// read, so an exception midway leaves the previous stats intact.
	    			int newBuyCount = buffer.readInt();
	    			long newBuyTotal = buffer.readLong();
	    			long[] newBuyAmounts = new long[4];
	    			for (int i = 0; i < 4; i++) {
	    				newBuyAmounts[i] = buffer.readLong();
	    			}
	    			int newSellCount = buffer.readInt();
	    			long newSellTotal = buffer.readLong();
	    			long[] newSellAmounts = new long[4];
	    			for (int i = 0; i < 4; i++) {
	    				newSellAmounts[i] = buffer.readLong();
	    			}
	    			tradeCount = newTradeCount;
	    			buyCount = newBuyCount;
	    			buyTotal = newBuyTotal;
	    			buyAmounts = newBuyAmounts;
	    			sellCount = newSellCount;
	    			sellTotal = newSellTotal;
	    			sellAmounts = newSellAmounts;
	    		} // end for .. flags != 0
			}
		} catch (Exception ex) {
			// Read errors are only printed, and the refresher is still posted.
			ex.printStackTrace();
		}
		
		m_handler.post(new OrderCountRefresher(this, refreshInterval));
        return true;
	}
	
	@Override
	public void RequestData() {
        boolean task = false;

        Cache cache = getCache();
		if (cache != null) {
			// The cached entry is used only if it is an OrderCountEntry for the current goods id;
			// task then records that cached data was shown.
			Object obj = cache.get(getKey(), CachePolicy.getDefault());
			if (obj != null && obj instanceof OrderCountEntry) {
				OrderCountEntry info = (OrderCountEntry) obj;
                Goods goods;
                if (info != null) {
                    goods = info.getGoods();

					if (goods == null || goods.id != m_goods.id) {
					} else {
						task = true;
						// Fill the Block with cached data first
						sellCount = info.getSellCount();
						buyCount = info.getBuyCount();
						sellTotal = info.getSellTotal();
						buyTotal = info.getBuyTotal();
						sellAmounts = info.getSellAmounts();
						buyAmounts = info.getBuyAmounts();
						tradeCount = info.getTradeCount();
						m_nCacheRefreshTime = info.refreshTime;
						ReSetTitle();
						invalidate();
					}
                }
			}

		} // End of if
		
		// The socket starts when the market is open now, when it is closed and no cached data was
		// found, or when the cached data was refreshed during open market.
		if (isOpenMarket(s_MarketTime) || (isCloseMarket(s_MarketTime) && task == false) || isOpenMarket(m_nCacheRefreshTime))
			StartSocket();
		
		// The progress dialog appears only with no socket, a non-zero data type and no cached
		// data, and delayedClose is handed the dialog.
		if (!m_bSocketed && GetDataType() != 0 && task == false) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		} // End of socket
		
		ReSetTitle();
	}   	
	
    
	@Override
	public boolean SetMenuBar() {
		Globals.isFeatureD();
		super.SetMenuBar();
		// Reports true whatever the parent returned.
		return true;
	}
	
    private int 	 radius    = 0;

	@Override
	public void Size() {
		super.Size();
		// Tall portrait uses an eighth of the smaller side (480x800 gives 60); otherwise an eighth
		// of the larger side.
		if (CStock.instance.getOrientation()==Configuration.ORIENTATION_PORTRAIT && Globals.screenHeight() > 320)
			radius = Math.min(getWidth(), getHeight())/8;
		else
			radius = Math.max(getWidth(), getHeight())/8;
	}

	@Override
	public void WriteData(DataOutputStream stream) {
    	try {
			// The request is the goods id, the last known trade count and one zero byte.
			stream.writeInt(m_goods.id);
			stream.writeInt(tradeCount);
			stream.writeByte(0x00);
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
    /**
     * Links the back block, enables setting goods, and sets the OK label and block title.
     */
    public final void setBlockBack(CBlock blockBack) {
    	this.m_blockBack = blockBack;
    	m_bCanSetGoods = true;
    	m_strOK = "菜单";
    	m_strBlockTitle = "龙虎看盘";
    }
    
    @Override
    public boolean onKeyDown(int iKey, KeyEvent event) {
    	boolean handled = false;
    	handled = super.onKeyDown(iKey, event);
    	return handled;
    }
}
