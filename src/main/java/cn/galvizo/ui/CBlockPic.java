/*
 * Base chart view that maps between data indices, screen pixels and axis values, and turns key and
 * touch input into a selected data index. Subclasses supply the item count, labels and drawing
 * through overridable hooks, and OnDraw runs onPrepareDraw then drawContent. InitData picks the
 * page size from the goods category. In intraday mode for non-standard sessions it also loads
 * per-goods open and close times from a bundled JSON asset, and a matching entry overrides that
 * page size. leftBound, rightBound and pageSize drive the horizontal mapping, while selectedIndex,
 * secondSelectedIndex and hasSelection are shared by the key, touch and selectAt paths.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.Goods;
import cn.galvizo.data.TimeInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CBlockPic extends CBlockGoods
{
	protected static int blockTypeCode = 111;
	protected boolean hasPendingUpdate = false;
	
	/**
	 * Five values from setXTicks: min, quarter, half, three-quarter and max.
	 */
	protected int[] xTicks = new int[5];
	/**
	 * Three values from setTimeTicks: start, midpoint and end; timeToY interpolates between the
	 * first and last.
	 */
	protected long[] timeTicks = new long[3];
	protected long[] timeRange = new long[3];
	/**
	 * The saved arrays hold the same array references as the live ones, not copies.
	 */
	protected int[] savedXTicks = new int[5];
	protected long[] savedTimeTicks = new long[3];
	protected long[] savedTimeRange = new long[3];
	public boolean hasSelection = false;	
	protected long[] cachedTicks = new long[3];
	protected long[] cachedRange = new long[3];
	

	protected int pendingIndex = 0;
	protected boolean isAutoScroll = true;
	protected short labelStep = 5;
	protected boolean loading = false;
	
	/**
	 * Horizontal pixel span of the plot; pixelToIndex and indexToPixel map pageSize slots across
	 * it.
	 */
	protected float leftBound = 0;
	protected float rightBound = 0;	
	protected float chartTop = 0;
	protected float chartBottom = 0;

	protected float axisLeft = 0;
	protected float axisRight = 0;
	/**
	 * minPrice and maxPrice are the output range of valueToPrice; minValue and maxValue are the
	 * output range of timeToY.
	 */
	protected float minPrice = 0;
	protected float maxPrice = 0;
	protected float minValue = 0;
	protected float maxValue = 0;
	protected float labelLeft = 0;
	protected float labelRight = 0;

	
	/**
	 * InitData replaces this value; it is the divisor in indexToPixel.
	 */
	protected int pageSize = 240;			// 单页数据量
	protected int scrollOffset = 0;			// 左侧(时间前)卷进的数据量	
	protected int selectedIndex = -1;		// 当前信息地雷所指向的数据在字条上的索引。-1表示没有被选择
	protected int secondSelectedIndex = -1;		// 当前信息地雷所指向的数据在字条上的索引。-1表示没有被选择
	protected boolean selectMode = false;	// 处于选择控制器可以调整左右选择的模式
	protected boolean isDragging = false;
	protected byte scrollDirection = 1;
	protected byte flipState = 0;

	protected Rect clipRect = new Rect();
	protected Rect boundsRect = new Rect();
	public boolean showGrid = true;
	
	protected FrameLayout container = null;
	
	//分时K线的数据
	protected Vector openTimeList = new Vector();
	protected TimeInfo currentTimeInfo;
	
    public CBlockPic(Context context) {
		super(context);
		this.setLongClickable(true);
		this.setFocusable(true);
		
		// Created only when the inherited detector is still null, so one that is already set is
		// kept.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(new CBlockPicGestureListener(this));
		}
		
	}
    
    public CBlockPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLongClickable(true);
		
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(new CBlockPicGestureListener(this));
		}
		
		this.setFocusable(true);
	}

	/**
	 * 由起止值生成包含中点的三个刻度
	 */
	protected static long[] buildTicks(long start, long end) {
		// Example: start 930, end 1500 gives {930, 1215, 1500}; the midpoint uses integer
		// division.
		long[] ticks = new long[3];
		ticks[0] = start;
		ticks[2] = end;
		ticks[1] = (ticks[0] + ticks[2]) / 2;
		return ticks;
	}
	
	/** 设定横坐标上的刻度线值 */
	protected final void setXTicks(int min, int max) {
		// Example: min 100, max 200 gives {100, 125, 150, 175, 200}.
		xTicks = new int[5];
		xTicks[0] = min;
		xTicks[1] = (3 * min + max) / 4;
		xTicks[2] = (min + max) / 2;
		xTicks[3] = (3 * max + min) / 4;
		xTicks[4] = max;
		
		// The two arrays are shared, so later writes to xTicks elements also show through
		// savedXTicks.
		savedXTicks = xTicks;
	}
	
	/** 设定竖坐标上的时刻 */
	protected void setTimeTicks(long start, long end) {
		timeTicks = buildTicks(start, end);
		savedTimeTicks = timeTicks;
	}
	protected void setTimeRange(long start, long end) {
		timeRange = buildTicks(start, end);
		savedTimeRange = timeRange;
	}

	/**
	 * 请子类根据情况返回查批给定索引处的标注。超出范围需要返回""(空串)
	 */
	protected String getLabel(int index) {
		// At this level every index yields the empty string.
		return "";
	}

	protected int getItemCount() {
		return 0;
	}

	protected void onDrawOverlay(Canvas canvas) {

	}

	
	
	public boolean isIntradayMode() {
		return false;
	}
	
	public void onIndexChanged() {
		// EmptyImplementation
	}
	protected void onIndexConfirmed() {
		// EmptyImplementation
	}

	public final boolean isSelectMode() {
		return selectMode;
	}
	public final void setSelectMode(boolean mode) {
		selectMode = mode;
	}

	protected void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** 测量X轴刻度宽度。未作缓存，不要轻易使用 */
	protected final float measureLabelWidth() {
		int j = 0;
		String str = "8899";
		if (str.length() == 0) {
			
		}
		// The width per character is estimated from the four-character sample. The result is the
		// largest of: the sample width, each formatted tick text length times that per-character
		// width, and the width of the fixed caption. A new Paint and formatter are built on every
		// call.
		Paint pTextSize = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextSize(pTextSize, 13);// 设置字体大小
		float minsize = pTextSize.measureText(str);
		float size = minsize / str.length();
		float size2 = pTextSize.measureText("资金博弈");
		
		TitleFormatter m_dtFormatter = new TitleFormatter(pTextSize);
		m_dtFormatter.goodsId = m_goods.id;
		// The x ticks are formatted with field id 2 and the time ticks below with labelStep.
		m_dtFormatter.fieldId = 2;
		for (int i = 0; i < 5; i++) {
			m_dtFormatter.value = xTicks[i];
			j = m_dtFormatter.getText().length();
			if (minsize < j * size) {
				minsize = j * size;
			}
		}
		
		m_dtFormatter.fieldId = labelStep;
		for (j = 0; j < 3; j++) {
			m_dtFormatter.value = timeTicks[j];
			int k = m_dtFormatter.getText().length();
			if (minsize < k * size) {
				minsize = k * size;
			}
		}
		
		return Math.max(minsize, size2);
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
	}

	/** 重载父类方法。 */
	@Override
	protected void InitData() {
		// Flags are reset on every data init before the page size is chosen.
		m_bSocketed = false;
		
		scrollDirection = 1;
		flipState = 0;
		
		boolean m_isIndex = Goods.isIndex(m_goods.id);
		boolean m_isIndex_GM = Goods.isIndexGM(m_goods.id);
		// First matching category wins: index goods use Goods.getIndexPageSize(), the second index
		// kind 270, global market 240*6 = 1440, and everything else 240.
		if(m_isIndex){
			pageSize = Goods.getIndexPageSize();
		}else if(m_isIndex_GM){
			pageSize = 270;
		}else if(Goods.isGlobalMarket(m_goods.id)){
			pageSize = 240 * 6;
		}else{
			pageSize = 240;
		}
        // The asset is read only when the list is still empty, so it is parsed at most once per
        // view unless the list is emptied.
        if(isIntradayMode() && !m_goods.isStandardSession()
        		&&(openTimeList == null || openTimeList.size()==0) ){
        		InputStream in = null;
        		try {
            		in = getResources().getAssets().open("opentime.json");
     				// The buffer is sized from available() and filled by one read; if nothing is
     				// read, the list is left untouched.
     				byte[] buffer = new byte[in.available()];
     				int n = in.read(buffer);
     				if (n <= 0 || buffer.length <= 0) {
     				} else {
     					// Bytes are decoded as GB2312, trimmed, and stripped of CRLF pairs before
     					// being parsed as a JSON array.
     					String result = new String(buffer, "gb2312");
     					result = result.trim();
     					result = result.replace("\r\n", "");
     					JSONTokener jsonParser = new JSONTokener(result);// 将读取到的数据转换为JSONArray
     					JSONArray array = new JSONArray(jsonParser);
     					
     					int count = array.length();
     					// The list is cleared only when the parsed array has entries.
     					if (count > 0) {
     						openTimeList.clear();
     					}
     					
     					for (int i = 0; i < count; i++) {
     						TimeInfo timeInfo = new TimeInfo();

     						JSONObject jsonObject = array.getJSONObject(i);
     						// Missing keys default to 0, "" or false; hasXiaLin becomes true only
     						// for a value above 0.
     						timeInfo.setStockCode(jsonObject.has("stockCode") ? jsonObject.getInt("stockCode") : 0);
     						timeInfo.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
     						timeInfo.setAmCloseTime(jsonObject.has("amCloseTime") ? jsonObject.getInt("amCloseTime") : 0);
     						timeInfo.setAmOpenTime(jsonObject.has("amOpenTime") ? jsonObject.getInt("amOpenTime") : 0);
     						timeInfo.setHasXiaLin(jsonObject.has("hasXiaLin") ? (jsonObject.getInt("hasXiaLin") > 0) : false);
     						timeInfo.setPmCloseTime(jsonObject.has("pmCloseTime") ? jsonObject.getInt("pmCloseTime") : 0);
     						timeInfo.setPmOpenTime(jsonObject.has("pmOpenTime") ? jsonObject.getInt("pmOpenTime") : 0);
     						timeInfo.setXiaLinBeginDate(jsonObject.has("xiaLinBeginDate") ? jsonObject.getInt("xiaLinBeginDate") : 0);
     						timeInfo.setXiaLinEndDate(jsonObject.has("xiaLinEndDate") ? jsonObject.getInt("xiaLinEndDate") : 0);
     						
     						openTimeList.add(timeInfo);
     					}
     				}
            	} catch (IOException ex) {
            		ex.printStackTrace();
            	} catch (JSONException e) {
            		e.printStackTrace();
            	} finally {
            		if (in != null) {
            			try {
            				in.close();
            			} catch (IOException ex) {
            				ex.printStackTrace();
            			}
            		}
            	}
        		
        	
        }
        // The lookup runs on every InitData call, even when loading was skipped, so a previously
        // loaded entry still overrides pageSize.
        currentTimeInfo = findCurrentTimeInfo();
        if(currentTimeInfo != null){
        	pageSize = currentTimeInfo.getPageSize();
        	String str = "m_nPage : "+ pageSize;

        }
	}
	
	/**
	 * 查找当前商品对应的开收市时间配置
	 * @return
	 */
	private TimeInfo findCurrentTimeInfo(){
		// Linear scan returning the first entry whose stock code equals the goods id, or null for
		// an empty list or no match.
		if(openTimeList==null || openTimeList.size()==0)return null;
		int length = openTimeList.size();
		for(int i =0; i<length;i++){
			if(((TimeInfo)openTimeList.get(i)).getStockCode()  == m_goods.id){
				return (TimeInfo)openTimeList.get(i);
			}
		}
		return null;
	}

	@Override
	protected void OnDraw(Canvas canvas) {
		onPrepareDraw();
		drawContent(canvas);
	}

	protected void drawContent(Canvas canvas) {
		
	}

	

	protected void onPrepareDraw() {
		// EmptyImplementation
	}
	
	/**
     * 输入为屏幕横坐标，输出为视野内的坐标(以第一个像素0开始算起)。
     * 和indexToPixel反过来用就OK了
     */
    protected float pixelToIndex(float x) {
    	// Example: leftBound 0, rightBound 480, pageSize 240, x 120 gives 60. With a degenerate
    	// span it returns the middle slot, pageSize / 2.
    	if (rightBound > leftBound) {
    		return pageSize * (x - leftBound) / (rightBound - leftBound);
    	} else {
    		return pageSize / 2;
    	}
    }
    
    protected float indexToPixel(int index) {
    	// Inverse of pixelToIndex: index 0 maps to leftBound, pageSize to rightBound, and index 60
    	// with the values above gives 120.
    	return (leftBound * (pageSize - index) + rightBound* index) / pageSize;
    }

	/**
	 * 输入为时间值，返回y坐标值
	 */
	protected final float timeToY(long time) {
		// Linear map where timeTicks[0] gives minValue and timeTicks[2] gives maxValue. Example:
		// ticks {0, 50, 100}, min 10, max 110, time 25 gives -3500 / -100 = 35.
		float m = minValue * (time - timeTicks[2]) + maxValue * (timeTicks[0] - time);
		// When the end ticks are equal, any nonzero time maps to minValue and time 0 maps to
		// maxValue.
		if (timeTicks[0] - timeTicks[2] == 0) {
			if (time != 0) {
				m = minValue;
			} else {
				m = maxValue;
			}
		} else {
			m /= (timeTicks[0] - timeTicks[2]);
		}
		
		// Times outside the tick range are clamped to the value range.
		if (m < minValue) {
			m = minValue;
		} else if (m > maxValue) {
			m = maxValue;
		}
		
		return m;
	}
	
	protected final float valueToPrice(int y) {
		// y equal to xTicks[0] gives minPrice and y equal to xTicks[4] gives maxPrice. The prices
		// are truncated to long before multiplying, and the quotient is truncated to int. Example:
		// ticks 100..200, prices 0..300, y 150 gives -15000 / -100 = 150.
		long prc = (long) minPrice * (y - xTicks[4]) + (long) maxPrice * (xTicks[0] - y);
		float newprc = minPrice;
		// When the end ticks are equal, the result stays minPrice.
		if (xTicks[0] - xTicks[4] != 0) {
			newprc = (int) (prc / (xTicks[0] - xTicks[4]));
		}

		if (newprc < minPrice) {
			newprc = minPrice;
		} else if (newprc > maxPrice) {
			newprc = maxPrice;
		}
		return newprc;
	}

	@Override
	public boolean OnReSume(CBlock block) {
		// Succeeds only when the superclass resumes and the block is a CBlockPic. The tick and
		// cache arrays are then taken over by reference.
		boolean retValue = false;
		do {
			if (!super.OnReSume(block)) {
				break;
			}
			
			if (block instanceof CBlockPic) {
				CBlockPic cblockDB = (CBlockPic) block;
				xTicks = cblockDB.xTicks;
				timeTicks = cblockDB.timeTicks;
				
				cachedTicks = cblockDB.cachedTicks;
				cachedRange = cblockDB.cachedRange;
			} else {
				break;
			}
			
			retValue = true;
		} while (false);
		return retValue;
	}

	@Override
	public void SetGoods(int id) {
		super.SetGoods(id);
	}

	@Override
	public void SetGoods(Goods goods) {
		super.SetGoods(goods);
	}

	/** 设置菜单 */
	@Override
	public boolean SetMenuBar() {
		return super.SetMenuBar();
	}

	@Override
	protected boolean OnMouseUp(float x, float y) {
		// With isOneHand false, select mode never moves an index here; it only refreshes
		// hasSelection and fires onIndexChanged.
		return selectAt(x, y, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		do {
			if (keyCode == Globals.marketCodeCf || keyCode == Globals.marketCodeHk
					|| keyCode == Globals.marketCodeSh || keyCode == Globals.marketCodeSz
					|| keyCode == Globals.pageCount
					|| keyCode == 35) {
				int size = getItemCount();
				if (size <= 0) {
					break;
				}
				
				// First index of the last page. Example: 300 items with page 240 gives 60; fewer
				// items than a page gives 0.
				int start = size - pageSize;
				if (start < 0) {
					start = 0;
				}
				// 保存selectedIndex原有状态
				float temp = selectedIndex;
				// These two codes clear the selection.
				if (keyCode == Globals.pageCount || keyCode == 35) {
					selectedIndex = -1;
					hasSelection = false;
				} else if (keyCode == Globals.marketCodeCf) {
					if (selectedIndex <= start) {
						selectedIndex = size - 1;
					} else {
						selectedIndex--;
					}
				} else if (selectedIndex >= start) {
					if (keyCode == Globals.marketCodeSh) {
						selectedIndex -= (pageSize / 4);
						if (selectedIndex < start) {
							selectedIndex = start;
						}
					} else if (keyCode == Globals.marketCodeSz) {
						selectedIndex += (pageSize / 4);
						if (selectedIndex >= size) {
							selectedIndex = size - 1;
						}
					} else if (selectedIndex == size - 1) {
						selectedIndex = start;
					} else {
						selectedIndex++;
					}
				}
				// 比较前后状态
				if (temp != selectedIndex) {
					if (selectedIndex == -1) {
						hasSelection = false;
					}
					
					invalidate();
					retValue = true;
				}
			}
		} while (false);
		
		if (!retValue) {
			retValue = super.onKeyDown(keyCode, event);
		}

		return retValue;
	}

	/**
	 * 触发确定按钮，用于响应touch事件
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean triggerEnterKey(float x, float y) {
		boolean res = false;
		// The center key is forwarded to the shared receiver only while nothing is selected.
		if(StockFrameManager.Analytics.keyReceiver != null 
				&& selectedIndex < 0){
			StockFrameManager.Analytics.keyReceiver.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
			res = true;
		}
		return res;
	}
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param isOneHand 选择模式下为true时才移动离触点较近的地雷
	 * @return
	 */
	protected final boolean selectAt(float x, float y, boolean isOneHand) {
		boolean retValue = false;
		do {
			// The superclass gets the first chance; if it consumes the event, no selection
			// happens.
			if (super.OnMouseUp(x, y)) {
				retValue = true;
				break;				
			}
			
			int size = getItemCount();
			if (size <= 0) {
				break;
			}

			// Touches left or right of the plot, or within 2 px of getBottom(), are ignored.
			if (x < leftBound || x > rightBound || y < minPrice
					|| y > getBottom() - 2) {
			} else {
				// Slot in view plus scrollOffset gives the item index. Example: slot 60 with
				// offset 100 gives 160.
				int temp = (int) pixelToIndex(x) + scrollOffset;
				if (selectMode) {
					if (temp >= 0 && temp < size && selectedIndex != temp) {
						// 智能保留。如果离第二次按的点比离第一次按的点近，那就表明是拖动，于是精灵要跟着走
						boolean keepFocus = Math.abs(temp - selectedIndex) > Math.abs(temp - secondSelectedIndex);
						// 否则就让第一个地雷(也就是精灵)保留住
						if (isOneHand) {
							if (keepFocus) {// 保留焦点
								secondSelectedIndex = temp;
							} else {
								selectedIndex = temp;
							}
						}
						if (selectedIndex < 0) {
							hasSelection = false;
						} else {
							hasSelection = true;
						}
						onIndexChanged();
						invalidate();
					}
				} else {
					// Outside select mode a new in-range index is taken and confirmed; apart from
					// a superclass hit, only this path returns true.
					if (temp >= 0 && temp < size && selectedIndex != temp) {
						selectedIndex = temp;
						onIndexConfirmed();
						invalidate();
						retValue = true;
					}
				}
			}
		} while (false);
		
		return retValue;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = false;
		do {
			// A move with a selection drags the marker through OnMouseUp. A down outside select
			// mode clears the selection. Unconsumed events go to the superclass.
			if(event.getAction() == MotionEvent.ACTION_MOVE){// 地雷移动
				if(selectedIndex >= 0){
					retValue = OnMouseUp(event.getX(), event.getY());
				}
			}else if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(selectedIndex >= 0 && !selectMode){
					selectedIndex = -1;
					hasSelection = false;
					invalidate();
				}				
			}
			
			if (!retValue) {
				retValue = super.onTouchEvent(event);
			}
		} while (false);
		
		return retValue;
	}
	
}
