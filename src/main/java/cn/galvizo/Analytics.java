/*
 * Keeps the app's record of the current screen in static fields. setCurrent points currentBlock
 * and five other targets at the new block, and moves current only when the block shows a stock.
 * onDialogCancel and report each raise a counter and log it with the current block's class name.
 */
package cn.galvizo;

import android.util.Log;

import cn.galvizo.ui.CBlock;

/**
 * 当前界面的记录:StockFrameManager 每次切换 block 后更新，供界面取返回目标和当前 block，
 * 并记录使用情况
 */
public class Analytics
{
	private static final String TAG = "Analytics";

	/** 首页菜单(CBlockMenu 设置)，其打开的界面以它为返回目标 */
	public static CBlock block = null;
	/** 当前 block */
	public static CBlock currentBlock = null;
	/** 最近一个显示股票的 block(有 m_goods) */
	public static CBlock current = null;
	public static CBlock mainBlock = null;
	public static CBlock context = null;
	/** 新打开界面的返回目标 */
	public static CBlock backBlock = null;
	public static CBlock BLOCK_BACK = null;
	/** 接收确定键的 block */
	public static CBlock keyReceiver = null;

	/** 取消对话框的次数 */
	public static int dialogCancelCount = 0;
	/** 上报次数 */
	public static int reportCount = 0;

	/**
	 * 记录新的当前 block
	 */
	public static void setCurrent(CBlock block)
	{
		currentBlock = block;
		// A null block, or one whose m_goods is null, leaves current on the last block that had a
		// stock.
		if (block != null && block.m_goods != null)
			current = block;
		// These five follow every call unconditionally, so a null argument clears all of them.
		mainBlock = block;
		context = block;
		backBlock = block;
		BLOCK_BACK = block;
		keyReceiver = block;
	}

	/**
	 * 记录一次对话框取消
	 */
	public static void onDialogCancel()
	{
		// The counters are plain static ints, so they restart at 0 on each process start.
		dialogCancelCount++;
		Log.i(TAG, "dialog cancel " + name(currentBlock) + " #" + dialogCancelCount);
	}

	/**
	 * 记录一次当前界面的访问
	 */
	public static void report()
	{
		reportCount++;
		Log.i(TAG, "report " + name(currentBlock) + " #" + reportCount);
	}

	private static String name(CBlock block)
	{
		// A "-" stands in the log when no block has been set, or when setCurrent was last given
		// null.
		return block == null ? "-" : block.getClass().getSimpleName();
	}
}
