/*
 * Decides which CBlock view fills the CStock activity's screen, and loads configuration, exchange,
 * update and rolling-news data from the network. Static helpers inflate a frame layout and put a
 * block into its e_blockcontent container; setCurrentBlock, goBackBlock and showLoginOrHome then
 * swap blocks in and out, following each block's m_blockBack link when going back. Network
 * requests name their success and error callbacks on the single instance, and those callbacks
 * parse JSON into Globals, the static exchange cache, rollInfoMap and alerts. The constructor must
 * run first, since static entry points such as showLoginOrStart, goBack and requestExchanges use
 * instance.
 */
package cn.galvizo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.galvizo.b.ConfigParser;
import cn.galvizo.data.DataParser;
import cn.galvizo.data.ExchangeItem;
import cn.galvizo.data.Goods;
import cn.galvizo.data.InfoItem;
import cn.galvizo.net.cache.RequestParams;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBKDetail;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;
import com.alnozo.ui.SWWebViewPage;
import com.alnozo.ui.SWWebViewPageForZhangTing;
import com.alnozo.ui.UrlConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StockFrameManager
{
	/**
	 * Set by every constructor call, so the most recently built manager is the one that static
	 * methods and request callbacks use.
	 */
	public static StockFrameManager instance;
	/**
	 * Last layout put into the frame; createFrame sets it directly, and attachBlock sets it from
	 * the block it finds.
	 */
	public static int s_nDefaultLayout = R.layout.cstock_main;
	public static int s_show_guide = 0;
	public static String lastUpdateDate = "";
	public static int m_nMarketTest = 0;
	
	/**
	 * Exchange JSON kept after a parse that reaches the end; requestExchanges parses it again so
	 * it can send its v value.
	 */
	public static String exchangesJson = "";
	/** 资讯数据的版本号 */
	public static int sequenceNumber = 0;
	
	/**
	 * Static, so this.currentBlock, instance.currentBlock and currentBlock all name the same
	 * block.
	 */
	public static CBlock currentBlock = null;//当前正在使用的block
	public ViewGroup currentContainer = null;
	public CBlockMenu homeMenu = null;//home page container
	public static SWWebViewPage webPage = null;
	/** 交易模块的block */
	public CBlock trade = null;
	public SWWebViewPageForZhangTing zhangTingPage = null;
	/**
	 * Replaced as a whole on each successful rolling-info response.
	 */
	public TreeMap rollInfoMap = new TreeMap();
	/**
	 * The listType config entry that onRollInfoSuccess picked as the realtime-news item; it keeps
	 * its old value when no entry matches.
	 */
	public InfoItem rollInfoItem = null;
		
	protected boolean canRefresh = true;//屏幕刷新
	protected Handler handler = new Handler();//屏幕刷新语柄
	private boolean needRefresh = true;
	private RequestQueue requestQueue = new RequestQueue();//请求队列
	private RequestQueue rollRequestQueue = new RequestQueue();//推送信息请求队列
	/**
	 * Starts at 0 and a payload without n_id reads as -1, so the first such payload still differs
	 * and alerts, while a second one in a row does not.
	 */
	private int lastNewsId = 0; //最后一条消息的ID，ID变化时才显示提示
	private Activity activity;

	/**
	 * -1 means the update check uses Globals.serverUrl; any other value indexes Globals.serverList
	 * once and is then reset.
	 */
	public int forcedUpdateIndex = -1;

	private Runnable scrollRunnable;
	private Runnable refreshRunnable;
	private String updateTip;
	private SocketRequestThread infoThread;
	private SocketRequestThread rollThread;

	/**
	 * The context is cast outside the try, so it must be an Activity or construction throws.
	 */
	public StockFrameManager(Context context)
	{
		this.activity = (Activity) context;
		instance = this;

		try
		{
			Globals.debugMode = true;
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * 使用默认框架创建Block
	 * 
	 * @param layoutId CBlock布局号
	 * @param blockId CBlock的id
	 * 
	 * @return 创建的CBlock,未找到时为null
	 */
	public static View createBlockFrame(int layoutId, int blockId)
	{
		// Wraps the block layout in the standard cstock_frame outer layout.
		return createFrame(R.layout.cstock_frame, layoutId, blockId);
	}
	
	/**
	 * 创建Block并嵌入框架
	 * 
	 * @param frameLayoutId CStock布局号
	 * @param layoutId CBlock布局号
	 * @param blockId CBlock的id
	 * 
	 * @return 创建的CBlock,未找到时为null
	 */
	public static View createFrame(int frameLayoutId, int layoutId, int blockId)
	{
		// Without the activity there is nothing to inflate into, so no block is made.
		if (CStock.instance == null)
		{
			return null;
		}
		
		// Only the goods-group layout may rotate with the user; every other layout is locked to
		// portrait and leaves full-screen mode.
		if(layoutId != R.layout.cstock_goods_group)
		{
			CStock.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			CStock.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			CStock.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}

		LayoutInflater inflater = CStock.instance.getLayoutInflater();
		// The frame replaces the whole activity content first, so the block layout is inflated
		// into the new frame's e_blockcontent.
		CStock.instance.setContentView(frameLayoutId);

		ViewGroup frame = (ViewGroup) CStock.instance.findViewById(R.id.frame);
		LinearLayout contentview = (LinearLayout) frame.findViewById(R.id.e_blockcontent);
		// With attachToRoot set, inflate returns contentview itself, so the findViewById below
		// searches the whole content area.
		ViewGroup newView = (ViewGroup) inflater.inflate(layoutId, contentview, true);
		s_nDefaultLayout = layoutId;
		CStock.instance.onContentChanged();

		// The block records both layout ids so attachBlock can later rebuild the same frame
		// through getFrameLayoutId; null is returned when blockId is not in the layout.
		CBlock block = (CBlock) newView.findViewById(blockId);
		if (block != null)
		{
			block.requestLayout();
			block.SetLayoutId(layoutId);
			block.SetFrameLayoutId(frameLayoutId);
		}
		
		return block;
	}
	
	/**
	 * 为CBlock加上框架
	 */
	private static View attachBlock(View block)
	{
		if (CStock.instance == null || block == null)
		{
			return null;
		}
		
		// Pager blocks may rotate; all others are forced to portrait, and the current
		// Configuration object is also marked portrait.
		if(block instanceof CBlockPager)
		{
			CStock.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
		else
		{
			CStock.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Configuration cf = CStock.instance.getResources().getConfiguration();
			cf.orientation=Configuration.ORIENTATION_PORTRAIT;
		}

		// A wrapper ViewGroup is searched for its c_block child so that block's frame layout can
		// be used; with no CBlock found, the default cstock_frame is used.
		CBlock cblock = null;
		if(block instanceof CBlock)
			cblock = (CBlock)block;
		else if(block instanceof ViewGroup)
			cblock = (CBlock) ((ViewGroup) block).findViewById(R.id.c_block);
		
		if(cblock != null)
			CStock.instance.setContentView(cblock.getFrameLayoutId());
		else
			CStock.instance.setContentView(R.layout.cstock_frame);

		ViewGroup frame = (ViewGroup) CStock.instance.findViewById(R.id.frame);
		LinearLayout contentview = (LinearLayout) frame.findViewById(R.id.e_blockcontent);
		
		// A view can have only one parent, so the block is detached from its old container before
		// addView, which would otherwise throw.
		ViewParent oldParent = block.getParent();
		if (oldParent != null && oldParent instanceof ViewGroup)
		{
			((ViewGroup)oldParent).removeView(block);
		}
		
		contentview.addView(block);

		// Looks up c_block in the new content, which may be the block itself or a child of the
		// wrapper, then resets its frame and size and records its layout.
		CBlock tmpBlock = (CBlock) CStock.instance.findViewById(R.id.c_block);
		if (tmpBlock != null)
		{
			tmpBlock.requestLayout();
			tmpBlock.ResetFrame();
			tmpBlock.Size();	//设置大小,count
			s_nDefaultLayout = tmpBlock.getLayoutId();
		}
		
		CStock.instance.onContentChanged();

		
		return block;
	}

	public static void setConfig(String header)
	{
		// A null or empty header keeps the existing configStore.
		if(header == null || header.length() == 0)
			return;
		
		ConfigParser cp = new ConfigParser();
		cp.parse(header);
		Globals.configStore = cp;
		
	}

	/**
	 * 解析交易所信息
	 */
	private static String parseExchanges(String strJson)
	{
		// Returns the v value or an empty string; any exception is swallowed, so bad input returns
		// whatever v was read before the failure.
		String sHours = "";
		try
		{
			JSONObject jsonObj = new JSONObject(strJson);
			if(jsonObj.has("v"))
				sHours = jsonObj.getString("v");
			JSONArray arrayData = null;
			if(jsonObj.has("Exchanges"))
			{
				arrayData = jsonObj.getJSONArray("Exchanges");
				// History is cleared before it is refilled, so after a full parse it holds exactly
				// the latest Exchanges array, one ExchangeItem per element in order.
				Globals.stockHistory.clear();
				int nSize = arrayData.length();
				for(int i = 0;i < nSize;i++)
				{
					JSONObject object = arrayData.getJSONObject(i);
					ExchangeItem exchange = new ExchangeItem(object);
					
					Globals.stockHistory.add(exchange);

				}
				
				
			}
			StockFrameManager.exchangesJson = strJson;
					
		}
		catch(Exception ex){}
		
		return sHours;
	}
	
	/**
	 * 解析首页配置并刷新菜单
	 * @param strJson json字符串
	 */
	private void applyPageJson(String strJson)
	{
		// Callers pass either a non-empty response or the bundled listTypeJson; the parsed result
		// replaces configStore, and the activity saves the raw string.
		ConfigParser cp = new ConfigParser();
		cp.parse(strJson);
		Globals.configStore = cp;
		if(CStock.instance != null)
			CStock.instance.saveInfoTitle(strJson);
		// Only a CBlockMenu2 home menu rebuilds its content from the new configuration.
		if(homeMenu != null && homeMenu instanceof CBlockMenu2)
			homeMenu.SetContentView();
		
		this.canRefresh = true;
		this.needRefresh = true;
	}

	/**
	 * 解析更新信息
	 * @param json 更新串
	 */
	private static UpdateInfo parseUpdateInfo(String json)
	{
		// All four keys are needed; a missing key throws JSONException and yields null. Example:
		// version "120", forced "false" gives version 120 and forced false, since forced is true
		// only for the exact string "true". A non-numeric version throws NumberFormatException,
		// which is not caught here.
		UpdateInfo info = null;
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			info = new UpdateInfo();
			String newVersion = jsonObject.getString("version");
			String updateUrl = jsonObject.getString("url");
			String forced = jsonObject.getString("forced");
			String updateinfo = jsonObject.getString("msg");
			info.version = Integer.parseInt(newVersion);
			info.url = updateUrl;
			info.message = updateinfo;
			if(forced.equals("true"))
				info.forced = true;
			else
				info.forced = false;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	
	public static void reset()
	{
	}
	

	/**
	 * 请求交易所信息
	 */
	public static void requestExchanges()
	{
		String sVersion = "";
		
		// With a cached JSON, it is parsed again to refill history and its v is appended; e.g. a
		// cached v of 35 gives qhJsonUrl?v=35, while with no cache nothing is appended.
		if(StockFrameManager.exchangesJson != null && StockFrameManager.exchangesJson.length() > 0)
		{
			sVersion = StockFrameManager.parseExchanges(StockFrameManager.exchangesJson);
			sVersion = "?v=" + sVersion;
		}
		StringRequest request = new StringRequest();
		request.setUrl(UrlConfig.qhJsonUrl + sVersion);
		// Success and error go to the methods of instance whose names are given as these strings.
		request.setSuccessCallback(StockFrameManager.instance, "onExchangesRequestSuccess");
		request.setErrorCallback(StockFrameManager.instance, "onExchangesRequestError");
	
		RequestParams params = null;
		// With the activity present, the cache parameters also get the SD card state; otherwise
		// the two-argument form is used with a null activity.
		if(CStock.instance != null)
			params = new RequestParams(CStock.instance, "info/", CStock.isSdCardMounted());
		else
			params = new RequestParams(CStock.instance, "info/");
		request.setRequestType(244);
		request.setParams(params);

		RequestQueue.getInstance().add(request);
		
	}


	/**
	 * 释放系统资源
	 */
	public final void release()
	{
		// Clears both refresh flags and removes any pending scroll and refresh runnables, so
		// nothing posted earlier runs after release.
		if (this.handler != null)
		{
			this.canRefresh = false;
			this.handler.removeCallbacks(this.scrollRunnable);
			this.needRefresh = false;
			this.handler.removeCallbacks(this.refreshRunnable);
		}

		// Pending requests on both of this manager's own queues are cancelled.
		if(this.requestQueue != null)
			this.requestQueue.cancelAll();
		
		if(this.rollRequestQueue != null)
			this.rollRequestQueue.cancelAll();
		this.stopThreads();
		this.stopRollThread();
		// The home menu is destroyed; if it has an m_frame, only that frame is emptied and
		// dropped, and otherwise the menu itself is emptied and homeMenu set to null.
		if(homeMenu != null)
		{
			this.homeMenu.OnDestroy();
			
			if(homeMenu.m_frame != null)
			{
				 homeMenu.m_frame.clearDisappearingChildren();
				 homeMenu.m_frame.removeAllViewsInLayout();
				 homeMenu.m_frame.destroyDrawingCache();
				 homeMenu.m_frame = null;
			}
			else if(homeMenu != null)
			{
				homeMenu.clearDisappearingChildren();
				homeMenu.removeAllViewsInLayout();
				homeMenu.destroyDrawingCache();
				homeMenu = null;
				
			}
		}
		// The current block is destroyed, its frame and its own children are emptied, and
		// currentBlock becomes null, so later static callers see no current block.
		if(instance.currentBlock != null)
		{
			instance.currentBlock.OnDestroy();
			
			if(instance.currentBlock != null)
			{
				if(instance.currentBlock.m_frame != null)
				{
					instance.currentBlock.m_frame.clearDisappearingChildren();
					instance.currentBlock.m_frame.removeAllViewsInLayout();
					instance.currentBlock.m_frame.destroyDrawingCache();
					instance.currentBlock.m_frame = null;
				}
				instance.currentBlock.clearDisappearingChildren();
				instance.currentBlock.removeAllViewsInLayout();
				instance.currentBlock.destroyDrawingCache();
				instance.currentBlock = null;
			}
			
		}
		// The shared rolling-info list is emptied as well.
		if(CBlock.m_vRollInfo != null)
			CBlock.m_vRollInfo.removeAllElements();
	}
	



	/**
	 * 切换当前显示的block
	 */
	public final void setCurrentBlock(ViewGroup blockView)
	{
		// A null view leaves everything unchanged.
		if (blockView != null)
		{
			// The outgoing block gets BeforeDelete before anything is swapped.
			if(this.currentBlock != null)
				this.currentBlock.BeforeDelete();
			currentContainer = blockView;
			LinearLayout contentview = (LinearLayout) CStock.instance.findViewById(R.id.e_blockcontent);
			
			if(blockView instanceof CBlock)
			{
				// The c_block now on screen can differ from currentBlock, so it is notified too.
				CBlock block = (CBlock) CStock.instance.findViewById(R.id.c_block);
				if(block != null)
					block.BeforeDelete();
				CBlock newBlock = (CBlock) blockView;
				// Four cases: the blocks have different frames, so the activity shows the new
				// frame and the block is initialised; the new block has no frame, so attachBlock
				// builds one; a different block in the same frame is swapped inside e_blockcontent
				// and only gets SetContentView; otherwise the same block is re-initialised.
				if(block != null && block.m_frame != null && newBlock.m_frame != null && !block.m_frame.equals(newBlock.m_frame))
				{
					CStock.instance.setContentView(newBlock.m_frame);
					newBlock.InitBlock();
				}
				else if(newBlock.m_frame == null)
				{
					attachBlock(newBlock);
					newBlock.InitBlock();
				}
				else if(contentview != null && block != null && !block.equals(blockView))
				{
					contentview.removeView(currentBlock);
					ViewGroup parent = (ViewGroup)newBlock.getParent();
					if(parent == null)
					{
						contentview.removeView(newBlock);
						contentview.addView(newBlock);
					}
					newBlock.requestLayout();
					newBlock.SetContentView();
				}
				else
				{
					newBlock.requestLayout();
					newBlock.InitBlock();
				}
				newBlock.RequestData();//保证一定会重新请求数据

				// The old block is destroyed only when both blocks share the same back link;
				// otherwise it is kept, as when the new block's back link points at it.
				if(this.currentBlock != null && newBlock != null && !this.currentBlock.equals(newBlock))
				{
					if(newBlock.m_blockBack != null && newBlock.m_blockBack.equals(this.currentBlock.m_blockBack))
						this.currentBlock.OnDestroy();
				}
				this.currentBlock = newBlock;//记录当前选择的block
			}
			else if(contentview != null)
			{
				contentview.removeAllViews();
				contentview.addView((blockView));
				CBlock block = (CBlock) blockView.findViewById(R.id.c_block);
				if(block != null)
				{
					block.requestLayout();
					block.InitBlock();
					block.RequestData();//新建的对象，需requestdata
					if(this.currentBlock != null && block != null && !this.currentBlock.equals(block))
					{
						if(block.m_blockBack != null && block.m_blockBack.equals(this.currentBlock.m_blockBack))
							this.currentBlock.OnDestroy();
					}
					this.currentBlock = block;//记录当前选择的block
				}
			}
			// Records whichever block is now current, including an unchanged one.
			Analytics.setCurrent(currentBlock);
			
			// Asks for a collection once the discarded views are released.
			System.gc();
		}
	}
	
	/**
	 * 切换到登录界面或首页
	 */
	public static void showLoginOrStart()
	{
		instance.showLoginOrHome();
	}

	private void showLoginOrHome()
	{
		// The login dialog shows only when isPortrait is false and the user name, token or
		// fontScale is missing; otherwise the home menu becomes current and restarts its socket
		// with m_bJustIO set.
		if(!Globals.isPortrait && (Globals.userName.length() == 0 || Globals.userToken.length() == 0 || Globals.fontScale == 0))
		{
			DialogHelper.showLogin(instance.currentBlock,R.string.login_notice_title_welcome, R.string.login_notice_need_login,  R.layout.cstock_login_frame_a, 2);
		}
		else
		{
			if(this.homeMenu!= null)
			{
				currentBlock = this.homeMenu;
				this.homeMenu.m_bJustIO = true;
				this.homeMenu.StartSocket();
			}
			else if(this.currentBlock != null)
			{
				this.currentBlock.OnHomePage();
				if(this.homeMenu != null)
					currentBlock = this.homeMenu;
			}
			
			if(this.currentBlock != null)
			{
				 this.currentBlock.requestLayout();
				 this.currentBlock.postInvalidate();
				 
			}
		}
	}

	/**
	 * 返回上一个block，返回true表示需要退出
	 */
	public static boolean goBack()
	{
		// True means there is nothing to go back to; onBack turns that into an exit prompt.
		boolean bExit = instance.goBackBlock();
		Analytics.setCurrent(currentBlock);
		return bExit;
	}

	private boolean goBackBlock()
	{
		boolean bExit = false;
		CBlock block = null;
		int menuItem = -1;
		
		// Main path for a non-home block: its back link is read and cleared and the block
		// destroyed before the previous block is rebuilt.
		if(this.currentBlock != null && this.currentBlock != this.homeMenu)
		{
			block = this.currentBlock.m_blockBack;
			if(block != null)
				menuItem = block.m_selectedMenuItem;
			this.currentBlock.m_blockBack = null;
			this.currentBlock.OnDestroy();
			
			if(this.currentBlock.m_frame != null && block != null)
			{
				// Same frame: both views are pulled out, the previous block is put back into the
				// old parent alone, and that parent is reattached as the whole content.
				if(this.currentBlock.m_frame.equals(block.m_frame))
				{
					this.currentBlock.m_frame.removeView(this.currentBlock);	
					this.currentBlock.m_frame.removeView(block);	
					ViewParent oldParent = this.currentBlock.getParent();
					if (oldParent != null && oldParent instanceof ViewGroup)
					{
						((ViewGroup)oldParent).removeView(this.currentBlock);
						((ViewGroup)oldParent).removeView(block);
						((ViewGroup)oldParent).addView(block);
						block.Size();
						
						attachBlock((ViewGroup)oldParent);
					}
					else
					{
						attachBlock(block);
					}
					this.currentBlock.m_frame.removeAllViews();
					this.currentBlock = block;
					this.currentBlock.ReSetTitle();
					setCurrentBlock(block);
				}
				else if (block != null)
				{
					if(this.currentBlock != null)
						this.currentBlock.BeforeDelete();
					if(block.m_frame != null)
					{
						// The block that owns the previous frame decides: a CBlockMenu returns
						// home and a CBlockBKDetail is resumed and made current; any other
						// previous block is torn down, reattached and rebuilt with fresh data,
						// title and menu bar.
						CBlock frameBlock = (CBlock) block.m_frame.findViewById(R.id.c_block);
						if(frameBlock != null && frameBlock instanceof CBlockMenu)
						{
							frameBlock.BeforeDelete();
							frameBlock.ReSetTitle();
							frameBlock.OnHomePage();
							this.currentBlock = this.homeMenu;
							return bExit;
						}
						else if(frameBlock != null && frameBlock instanceof CBlockBKDetail)
						{
							frameBlock.OnReSume(frameBlock);
							setCurrentBlock(frameBlock);
							return bExit;
						}
						
						block.BeforeDelete();
						block.m_frame.removeAllViews();
						
						block.m_frame.removeView(block);	
						
						block.OnDestroy();
						
						ViewParent oldParent = block.getParent();
						if (oldParent != null && oldParent instanceof ViewGroup)
						{
							block.m_frame.removeView((ViewGroup)oldParent);
							attachBlock((ViewGroup)oldParent);
						}
						else
						{
							attachBlock(block);
						}
						
						block.InitBlock();
						block.m_bSocketed = false;
						block.ReSetData();
						block.ReSetTitle();
						setCurrentBlock(block);
						
						block.ReSetMenuBar(menuItem);
						
						this.currentBlock = block;
					}
					else if(this.currentBlock != null)
					{
						this.currentBlock.BeforeDelete();
						this.currentBlock.OnHomePage();
						this.currentBlock = this.homeMenu;
						
						((CBlockMenu)this.currentBlock).refreshWatchlist();
						
						this.currentBlock.ReSetTitle();
					}
					else
					{
						bExit = true;
					}
				}
				else
				{
					bExit = true;
				}
				
			}
			else if(this.currentBlock != null)
			{
				// No frame or no back link: the current block goes home and homeMenu becomes
				// current; only a CBlockMenu gets its socket flags set and its watchlist
				// refreshed.
				this.currentBlock.BeforeDelete();
				this.currentBlock.OnHomePage();
				if (this.currentBlock instanceof CBlockMenu)
				{
					this.currentBlock.m_bJustIO = true;
					this.currentBlock.m_bSocketed = true;
					((CBlockMenu)this.currentBlock).refreshWatchlist();
				}
				
				this.currentBlock = this.homeMenu;
				this.currentBlock.ReSetTitle();
			}
			else
			{
				bExit = true;
			}
		}
//判断主菜单
		else if((this.currentBlock == null || this.currentBlock == this.homeMenu) && this.currentBlock != null)
		{
			this.currentBlock.BeforeDelete();
			
			if(this.currentBlock != this.homeMenu)
			{
				this.currentBlock.ReSetTitle();
				this.currentBlock.OnHomePage();
				this.currentBlock = this.homeMenu;
				
				((CBlockMenu)this.currentBlock).refreshWatchlist();
			}
			else
			{
				bExit = true;
			}
		}
		else
		{
			bExit = true;
		}
		System.gc();
		return bExit;
	}

	/**
	 * 交易模块退出后返回上一个block
	 */
	public static void onBack()
	{
		// Prompts for exit only when goBack found nothing to return to and the activity exists.
		if(goBack() && CStock.instance != null)
			CStock.instance.confirmExit();
	}

	/**
	 * 网络不通的提示
	 */
	public static void showNoNetwork()
	{
		if(CStock.instance != null)
			CStock.instance.showNetworkAlert("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
	}

	/**
	 * 注销:清除用户与会话，保存后转到登录界面
	 */
	public static void logout()
	{
		// Clears the user and session fields and saves them; with isPortrait false and userName
		// empty, showLoginOrHome then takes the login branch.
		Globals.isPortrait = false;
		Globals.userName = "";
		Globals.userToken = "";
		Globals.permissionFlags = 0;
		Globals.sessionId = 0;
		Globals.dataStatus = 0;
		Globals.loginStatus = 0;
		if(CStock.instance != null)
			CStock.instance.saveSetting();
		if(instance != null && currentBlock != null)
			showLoginOrStart();
	}

	/**
	 * 广告图未到时以默认封面显示当前block
	 */
	public static void coverLast()
	{
		// Kept in a final local so the posted runnable redraws the block that was current when
		// posted, even if currentBlock changes before it runs.
		final CBlock block = currentBlock;
		if(block != null && block.m_handler != null)
			block.m_handler.post(new Runnable()
			{
				public void run()
				{
					block.SetContentView();
					block.postInvalidate();
				}
			});
	}

	public static void goBackAndRefresh()
	{
		if(goBack() && currentBlock != null && Globals.isPortrait)
			currentBlock.RequestData();
	}
	

	public final void pauseWorkers()
	{
		stopThreads();
	}

	

	public final void stopThreads()
	{
		// The thread is stopped through its finished flag and its block is cleared rather than
		// interrupted, and the reference is dropped.
		if(rollThread != null && rollThread.isAlive())
		{
			rollThread.finished = true;
			rollThread.block = null;
			rollThread = null;
		}
		
		if(CBlock.m_threadScrollInfo != null && CBlock.m_threadScrollInfo.isAlive())
		{
			// The scroll-info thread is signalled the same way through stopRequested, and
			// m_nInfoStart is reset to 0.
			CBlock.m_threadScrollInfo.stopRequested = true;
			CBlock.m_threadScrollInfo = null; 
			CBlock.m_nInfoStart = 0;
		}
	}
	
	public final void stopRollThread()
	{
		if(infoThread != null && infoThread.isAlive())
		{
			infoThread.finished = true;
			infoThread.block = null;
			infoThread = null;
		}
	}

	public final void requestIndexPage()
	{
		// A custom server uses the bundled listTypeJson instead of a network request.
		if(Globals.useCustomServer)
		{
			applyPageJson(UrlConfig.listTypeJson);
		}
		else
		{
			// The fixed default session id is replaced by permissionFlags when that is nonzero;
			// the day parameter comes from CBlock.m_nOnlineDays.
			int sessionid = 820150152;
			if(Globals.permissionFlags != 0)
				sessionid = Globals.permissionFlags;
			
			StringRequest request = new StringRequest();
			request.setUrl("http://m.quotes.example/returnJson/indexV3.aspx?dwSessionID="+ sessionid +"&day=" + CBlock.m_nOnlineDays);
			request.setSuccessCallback(StockFrameManager.instance, "onStringRequestSuccess");
			RequestQueue.getInstance().add(request);
		}
	}

	public final void requestUpdate()
	{
		StringRequest request = new StringRequest();
		
		String url = "";
	
		if(Globals.serverList != null && Globals.serverList.size() > forcedUpdateIndex && forcedUpdateIndex != -1)
		{
			String server = (String)Globals.serverList.get(forcedUpdateIndex);
			if(server != null)
			{
				if(!server.contains("http://") && !server.contains("https://"))
					server = "http://" + server;
				
				url = server + "/Info/ForcedUpdate/R.aspx?Version=114&t=1";
			}
		}
		else
			url = Globals.serverUrl + "/Info/ForcedUpdate/R.aspx?Version=114&t=1";
		
		// One-shot: the index is reset so the next check uses serverUrl unless it is set again.
		this.forcedUpdateIndex = -1;
		
		request.setUrl(url);
		request.setSuccessCallback(StockFrameManager.instance, "onUpdateRequestSuccess");
		request.setErrorCallback(StockFrameManager.instance, "onUpdateRequestError");
		
		RequestQueue.getInstance().add(request);
	}
	
	//轮播处理
	public final void onBengbengInfoSuccess(String json)
	{
		if((json == null) || (json == null) || (json.equals("")))
			return;
		try
		{
			// A single object is wrapped in brackets so both an object and an array parse; only
			// the first element is used.
			if (!json.startsWith("["))
				json = "[" + json + "]";
			JSONArray jsonArray = new JSONArray(json);
			if(jsonArray.length() > 0)
			{
				boolean bSupportSystemMessage = false;
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				String text = null;
				if(jsonObject.has("n_title"))
					text = jsonObject.getString("n_title");
				String content = null;
				if (jsonObject.has("n_content"))
					 content = jsonObject.getString("n_content");
				String strDate = null;
				if(jsonObject.has("updateDate"))
					strDate = jsonObject.getString("updateDate");
				String strServerDate = null;
				if(jsonObject.has("serverTime"))
					strServerDate = jsonObject.getString("serverTime");
				int n_id = -1;
				if(jsonObject.has("n_id"))
					n_id = jsonObject.getInt("n_id");
				// An alert is allowed only when n_id differs from the previous message's id.
				if (lastNewsId != n_id)
					bSupportSystemMessage = true;
				lastNewsId = n_id;

				// lastUpdateDate keeps its old value when updateDate is missing, and a missing
				// first value is stored as an empty string, not null.
				if (lastUpdateDate != null && lastUpdateDate.length() != 0)
				{
					if (strDate != null)
					   lastUpdateDate = strDate;
				}
				else
					lastUpdateDate = (strDate == null ? "" : strDate);


				Globals.fullScreen = true;
				CStock.instance.saveSetting();
				
				if(strServerDate != null)
				{
					Date strDateInfo = null;
					try
					{
						// serverTime must match yyyy-MM-dd HH:mm:ss; e.g. a time part of 09:30:05
						// gives nMarkTime 93005 through the HHmmss format.
						strDateInfo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strServerDate);
						String str = "onBengbengInfoError date : " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(strDateInfo);
						try
						{
							int nMarkTime = Integer.parseInt(new SimpleDateFormat("HHmmss").format(strDateInfo));
							int nDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(strDateInfo));
							// The previous market time is kept; on the first call it is 0, so it
							// is set equal to the new time.
							CBlock.s_LastMarketTime = CBlock.s_MarketTime;
							CBlock.s_MarketTime = nMarkTime;
							
							
							if(CBlock.s_LastMarketTime == 0)
								CBlock.s_LastMarketTime = CBlock.s_MarketTime;
							if(instance != null && instance.currentBlock != null)
								instance.currentBlock.checkOpen();
							Goods.setServerDate(nDate);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
				
				// -3 marks a missing optionType.
				int nOptionType = -3;
				if(jsonObject.has("optionType"))
					nOptionType = jsonObject.getInt("optionType");
				
				String sOptionContent = null;
				if(jsonObject.has("optionContent"))
					sOptionContent = jsonObject.getString("optionContent");

				// The alert is posted to the current block's handler only with a title, content
				// and a new n_id; any other case just returns.
				if (text != null && content != null && bSupportSystemMessage && instance != null && instance.currentBlock != null)
					instance.currentBlock.m_handler.post(new AlertTask(this, text,content,nOptionType,sOptionContent));
				else
					return;

			}
		}
		catch (Exception e)
		{
			return;
		}
	}

	
	/**
	 * 获取交易所信息回调
	 */
	public final void onExchangesRequestError(StringRequest request)
	{
		// Retries by sleeping 500 ms on the calling thread, raising the retry count and queueing
		// the same request again; once canRetry is false, the count is reset to 0.
		if(request != null && request.canRetry())
		{
			try
			{
				Thread.sleep(500);
			}
			catch(InterruptedException e)
			{
			}
			request.setRetryCount(request.getRetryCount() + 1);
			RequestQueue.getInstance().add(request);
		}
		else
			request.setRetryCount(0);
	}

	/**
	 * 获取交易所信息回调
	 */
	public final void onExchangesRequestSuccess(StringRequest request)
	{
		// Parsing also stores the JSON in exchangesJson, so the next requestExchanges sends its v.
		if(request != null && request.getResult() != null && ((String)request.getResult()).length() != 0)
		{
			String json = (String)request.getResult();
			if(json != null && json.length() > 0)
				StockFrameManager.parseExchanges(json);
		}
	}

	public final void onRollInfoError(StringRequest request)
	{
		if(request != null && request.canRetry())
		{
			try
			{
				Thread.sleep(500);
			}
			catch(InterruptedException e)
			{
			}
			request.setRetryCount(request.getRetryCount() + 1);
			if(this.rollRequestQueue != null)
			{
				// The roll queue is cleared before the retry is added, so only this request is
				// pending there.
				this.rollRequestQueue.cancelAll();
				this.rollRequestQueue.add(request);
			}
		}
		else
			request.setRetryCount(0);
		

	}


	public final void onRollInfoSuccess(String strJson)
	{
		if(strJson == null || strJson.equals(""))
			return;
		try
		{
			// The parser is initialised before each parse; m_nRollInfoId is reset to 0 for the new
			// map, and the headline is redrawn.
			DataParser.init();
			rollInfoMap = DataParser.parseRollInfo(strJson);
			CBlock.m_nRollInfoId = 0;
			if(currentBlock != null && currentBlock.m_scrollview != null)
				currentBlock.m_scrollview.showHeadline();
		
			Map name_InfoMap = Globals.configStore.getConfigMap();
			InfoItem item = null;
			if(name_InfoMap != null)
			{
				Vector listTypeVec = (Vector) name_InfoMap.get("listType");
				if(listTypeVec != null && listTypeVec.size() > 0)
				{
					int size = listTypeVec.size();
					for(int i = 0;i < size;i++)
					{
						InfoItem tmpItem = (InfoItem) listTypeVec.elementAt(i);
						// The first listType item whose name contains 实时消息 or whose URL contains
						// swweb/news.ashx?flag=6 is chosen; a 实时消息 name is renamed in place in the
						// shared config.
						if (tmpItem.name.contains("实时消息") || tmpItem.getUrl().contains("swweb/news.ashx?flag=6"))
						{
							if(tmpItem.name.contains("实时消息"))
								tmpItem.name = "赢家理财";
							item = tmpItem;
							break;
						}
					}
				}
			}
			
			if(item != null)
				rollInfoItem = item;
																										
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public final void onStringRequestSuccess(StringRequest request)
	{
		if(request != null && request.getResult() != null && ((String)request.getResult()).length() != 0)
		{
			String json = (String)request.getResult();
			if(json != null && json.length() > 0)
				applyPageJson(json);
		}
	}

	public final void onUpdateRequestError(StringRequest request)
	{
			String strRespond = (String) request.getResult();
			String msg = "onUpdateRequestError [Errorupdate info ] == " + strRespond;
			// Same retry pattern as the exchange request; on final failure, the no-update notice
			// is shown if the current block wants upgrade info.
			if(request != null && request.canRetry())
			{
				try
				{
					Thread.sleep(500);
				}
				catch(InterruptedException e)
				{
				}
				
				request.setRetryCount(request.getRetryCount() + 1);
				RequestQueue.getInstance().add(request);
			}
			else
			{
				request.setRetryCount(0);
				if(this.currentBlock != null && this.currentBlock.isNeedShowUpgradeInfo())
					this.currentBlock.ShowAlert("温馨提示", "未检测到更新信息。", "确定");
			}
	}

	public final void onUpdateRequestSuccess(StringRequest request)
	{
		String strRespond = (String) request.getResult();
		String msg = "[Successupdate info ] == " + strRespond;
		if (request != null && request.getResult() != null && ((String) request.getResult()).length() != 0)
		{
			// The raw response is stored in Globals.lastError before parsing.
			Globals.lastError = (String) request.getResult();
			UpdateInfo info = StockFrameManager.parseUpdateInfo(Globals.lastError);
			if (info == null)
			{
				if(this.currentBlock != null && this.currentBlock.isNeedShowUpgradeInfo())
					this.currentBlock.ShowAlert("温馨提示", "未检测到更新信息。", "确定");
				return;
			}
			int newVersion = info.version;
			// A forced update always shows the update tip with its download URL, with no version
			// check.
			Globals.offlineMode = info.forced;
			if(Globals.offlineMode)
			{
				String sMsg = info.message;
				Globals.hasLoggedIn = true;
				Globals.apkUrl = info.url;
				if(this.currentBlock != null)
					this.currentBlock.OperationTip(null, 102,
					sMsg, (short) 0, this.updateTip);
			}
			else if (114 < newVersion)
			{
				String sMsg = info.message;
				Globals.hasLoggedIn = true;
				Globals.apkUrl = info.url;
				if(!Globals.offlineMode)
				{
					if(Globals.loadState >= newVersion)
					{
						Globals.hasLoggedIn = false;
						return;
					}
				}
				else if(Globals.loadState >= newVersion)
				{
					Globals.hasLoggedIn = false;
					return;
				}
				if(this.currentBlock != null)
					this.currentBlock.OperationTip(null, 102,
					sMsg, (short) 0, this.updateTip);
			}
			else
			{
				if(this.currentBlock != null && this.currentBlock.isNeedShowUpgradeInfo())
					this.currentBlock.ShowAlert("温馨提示", "您已经是最新版本。",
						"确定");
			}
		}
		else
		{
			if(this.currentBlock != null && this.currentBlock.isNeedShowUpgradeInfo())
				this.currentBlock.ShowAlert("温馨提示", "未检测到更新信息。", "确定");
		}
	}

	/**
	 * 界面记录 (同 cn.galvizo.Analytics)
	 */
	public static final class Analytics extends cn.galvizo.Analytics
	{
	}

	/**
	 * 升级信息
	 */
	static final class UpdateInfo
	{
		int version;
		String url;
		String message;
		boolean forced;
	}
}
