/*
 * Fetches the user's watchlist from the server and makes it the app-wide recent-stock list.
 * WriteData sends the encrypted user name, and GetDataLength reports exactly that size. ReadData
 * parses the reply and rebuilds Globals.recentStocks, keeping existing GoodsItem objects by id,
 * then saves the list and posts a broadcast task to m_handler. openOptionalBlock then either
 * refreshes the grid of a menu block already on screen or switches to a new watchlist grid.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockReadZXG extends CBlock
{
	/**
	 * Static, so it is shared by every instance; it is set to true only after a successful (zero
	 * error code) reply.
	 */
	protected static boolean synced = false;
	
    public CBlockReadZXG(Context context) {
		super(context);
	}
    public CBlockReadZXG(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	public CBlockReadZXG(Context context, CBlock back) {
	    super(context);
	    m_blockBack = back;
	}

    @Override
    public int GetDataLength() {
    	// Must equal the bytes WriteData produces, which is only the encrypted user name.
    	return Globals.encryptedUserNameLength();
    }
    @Override
    public short GetDataType() {
    	// Before the first reply the request type 2901 is sent; once ReadData sets m_bSocketed,
    	// this returns 0.
    	return (m_bSocketed ? (short)0 : (short)2901);
    }
    @Override
    public void InitBlock() {
    	super.InitBlock();
    }
    @Override
    public boolean ReadData(DataInputStream d, SocketRequestThread socketRequestThread) {
    	try {
    		// Reply layout: an int error code and a message string; the counts and ids follow only
    		// when the code is 0.
    		int errno = d.readInt();
    		String message = Globals.readString(d);
    		
    		if (errno == 0) {
        		resetGridData();
    			int number = d.readInt();
    			int pageSize = d.readInt();
    			Globals.pendingCount = number;
    			Globals.scrollOffset = pageSize;
    			Globals.showVolume = true;
    			int n = d.readInt();
    			// The old list is kept in temp so its items can be reused, and a fresh vector is
    			// installed before filling. An id that appears twice in the reply is added twice.
    			Vector<GoodsItem> temp = Globals.recentStocks;
    			Globals.recentStocks = new Vector<GoodsItem>();
    			for (int index = 0; index<n; index++) {
    				int stockId = d.readInt();
    				// An id already in the previous list reuses its item. New items
    				// start with an empty name.
    				int oldIndex = Globals.indexOfId(temp, stockId);
    				if (oldIndex<0) {
	    				GoodsItem item = new GoodsItem(stockId, "");
	    				Globals.recentStocks.addElement(item);
    				}
    				else {
    					Globals.recentStocks.addElement(temp.elementAt(oldIndex));
    				}
    			}
    			// The list is saved under "ZXGNAME" before the broadcast task is posted.
    			CStock.config.saveGoods("ZXGNAME", Globals.recentStocks);
    			m_handler.post(new ZxgBroadcastTask(this));
    			Globals.queryLimit = number;
    			Globals.sessionId = pageSize;
	    		synced = true;
    		}
    		else {
    			// A non-zero code leaves recentStocks untouched and hands the server message to
    			// ZxgSyncTask.
    			m_handler.post(new ZxgSyncTask(this, message));
    		}
	        // Both branches mark the block and thread as done. An exception skips this, yet the
	        // method still returns true.
	        m_bSocketed = true;
	        socketRequestThread.finished = true;
    		return true;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}    	
    	return true;
    }
    @Override
    public void RequestData() {
    	StartSocket();
        // The progress dialog appears only for the first request. delayedClose is given the dialog
        // right after it is shown.
        if (!m_bSocketed) {
        	if (m_progress == null)
        		InitProgressDialog();
        	m_progress.setMessage("正在同步自选股...");
        	m_progress.show();
			delayedClose(m_progress);
        }
    }
    @Override
    public void StartSocket() {
    	super.StartSocket();
    }
    @Override
    public void WriteData(DataOutputStream d) {
    	try {
    		Globals.writeEncryptedString(d, Globals.userName);
    	}
    	catch (Exception e) {
    	}
    }

    /**
     * 隐藏進度框
     */
    protected final void dismissProgress() {
    	if (m_progress != null) {
    		m_progress.cancel();
    	}
    }
	/**
	 * 显示个人自选股
	 */
	protected final void openOptionalBlock() {
		if (StockFrameManager.instance != null &&
				StockFrameManager.instance.currentBlock != null) {
        	CBlock block = StockFrameManager.instance.currentBlock;
        	// The grid is refreshed in place only for a CBlockMenu that is not a CBlockMenu2; any
        	// other current block gets a new grid.
        	if (block instanceof CBlockMenu2 == false && block instanceof CBlockMenu != false) {
	    		if (((CBlockMenu)block).grid != null) {
	    			// The grid's cache entry is removed before InitData and StartSocket run.
	    			CacheManager.getInstance().remove(((CBlockMenu)block).grid.getKey());
	    			((CBlockMenu)block).grid.InitData();
	    			((CBlockMenu)block).grid.StartSocket();
	    		}
        	}
        	else {
        		showOptionalGrid();
        	}
    	}
    	else {
            showOptionalGrid();
    	}
	}
    /**
     * 显示自选股表格
     */
	private void showOptionalGrid() {
		// Switches to the grid layout, titles it "我的自选" with m_blockBack as its back target, and
		// selects the watchlist tab.
		CBlockGrid optional = (CBlockGrid) SwitchBlock(R.layout.cstock_grid, R.id.c_block);
	     optional.setBlockWithTitle( m_blockBack, "我的自选", (short)12, "", (short)0, 0);
	     AddBlock(optional);
			optional.SetSubTitleBar();
	        optional.setSelection(optional.m_rlOptional);
	}
}
