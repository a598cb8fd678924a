package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.data.Goods;

/**
 * A page of a flipper group (CBlockEFlipper) that holds blocks of its own, such as a chart and a
 * quote. It has no request of its own: it hands the goods to its blocks and starts and stops
 * their requests.
 */
public class CBlockFlipperChild extends CBlock {

	public CBlockFlipperChild(Context context) {
		super(context);
	}

	public CBlockFlipperChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the page up inside its group: the page binds no frame of its own, then its blocks are
	 * bound.
	 */
	public void setupBlock() {
		m_bTitle = false;
		InitBlock(false);
		initChildViews();
	}

	/**
	 * Binds the blocks the page holds. The base holds none.
	 */
	protected void initChildViews() {
	}

	/**
	 * Starts the requests of the blocks found under the given view: each block starts its own,
	 * any other view group is searched.
	 */
	protected void startSocketsInGroup(ViewGroup parent) {
		if (parent == null) {
			return;
		}
		if (parent instanceof CBlock) {
			((CBlock) parent).StartSocket();
			return;
		}
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				startSocketsInGroup((ViewGroup) child);
			}
		}
	}

	/**
	 * The page's blocks start their requests.
	 */
	@Override
	public void StartSocket() {
		m_bSocketed = true;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ViewGroup) {
				startSocketsInGroup((ViewGroup) child);
			}
		}
	}

	@Override
	public void RequestData() {
		StartSocket();
	}

	/**
	 * The page's blocks stop their requests.
	 */
	@Override
	public void StopSocket() {
		super.StopSocket();
		stopSockets(this);
		m_bSocketed = false;
	}

	private static void stopSockets(ViewGroup parent) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof CBlock) {
				((CBlock) child).StopSocket();
			} else if (child instanceof ViewGroup) {
				stopSockets((ViewGroup) child);
			}
		}
	}

	/**
	 * The goods go to the page and to every block it holds.
	 */
	@Override
	public void SetGoods(Goods goods) {
		super.SetGoods(goods);
		if (goods != null) {
			setGoodsIn(this, goods);
		}
	}

	private static void setGoodsIn(ViewGroup parent, Goods goods) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof CBlock) {
				// a block given another stock starts its data over (the intraday chart's points)
				boolean other = ((CBlock) child).m_goods == null || ((CBlock) child).m_goods.id != goods.id;
				((CBlock) child).SetGoods(goods);
				if (other) {
					((CBlock) child).InitData();
				}
			} else if (child instanceof ViewGroup) {
				setGoodsIn((ViewGroup) child, goods);
			}
		}
	}

	/**
	 * New data: the page redraws.
	 */
	public void refreshContent() {
		invalidate();
	}
}
