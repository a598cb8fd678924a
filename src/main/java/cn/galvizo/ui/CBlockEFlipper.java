package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

/**
 * A block of several pages, one shown at a time: the pages sit in a ViewFlipper (id e_flipper),
 * a sub-title bar above holds one tab per page. The group hands its goods to the pages and only
 * the page on screen requests data.
 * Subclasses fill the tabs in initSubTitles, bind their pages in initViews and hear of page
 * switches in onTabSelected.
 */
public class CBlockEFlipper extends CBlockGoods {

	/**
	 * Told of each tab click, where the owner wants to know.
	 */
	public interface TabCallback {
		void onTabClick(View tab);
	}

	/** The tab bar above the pages. */
	protected CSubTitleBar subTitleBar = null;
	/** The pages. */
	public ViewFlipper flipper = null;
	/** The page shown last (and the tab it belongs to). */
	protected int currentIndex = 0;
	/** The group is a page of another block (a pager): only its shown page streams. */
	protected boolean groupMode = false;
	/** The page to show; kept when the group is re-created. */
	public int displayIndex = 0;
	public TabCallback tabCallback = null;

	public CBlockEFlipper(Context context) {
		super(context);
		initGoods();
	}

	public CBlockEFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGoods();
	}

	/**
	 * A group opened without goods (news, system) works on an empty goods, id 0: the goods
	 * menu bar then falls back to the common one.
	 */
	private void initGoods() {
		if (m_goods == null) {
			m_goods = new Goods(0, "");
		}
	}

	// ---- set-up --------------------------------------------------------------------------------

	/**
	 * Sets the group up as a block on its own: the frame, then the pages and tabs.
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		initChildren();
	}

	/**
	 * Set up as a page of another block (the landscape stock page): its pages and tabs too,
	 * unless the holder has set them up already.
	 */
	@Override
	public void InitBlock(boolean bFrame) {
		super.InitBlock(bFrame);
		if (flipper == null) {
			initChildren();
		}
	}

	/**
	 * Sets the pages and tabs up; called by the block that holds the group as a page.
	 */
	public void initChildren() {
		InitData();
		initFlipper();
		initViews();
		initSubTitles();
		if (subTitleBar != null && subTitleBar.getChildCount() == 0) {
			onSubTitleCleared();
		}
		showPage(displayIndex, false, false);
	}

	/**
	 * Finds the pages and the tab bar and shows the page to display.
	 */
	protected void initFlipper() {
		if (flipper == null) {
			View v = findViewById(R.id.e_flipper);
			if (v instanceof ViewFlipper) {
				flipper = (ViewFlipper) v;
			}
		}
		if (flipper != null && displayIndex >= 0 && displayIndex < flipper.getChildCount()
				&& flipper.getDisplayedChild() != displayIndex) {
			flipper.setDisplayedChild(displayIndex);
		}
	}

	/**
	 * Binds the pages. The base has none of its own.
	 */
	protected void initViews() {
	}

	/**
	 * Fills the tab bar. The base adds no tabs.
	 */
	protected void initSubTitles() {
	}

	/**
	 * The tab bar holds no tabs: it is hidden.
	 */
	protected void onSubTitleCleared() {
		if (subTitleBar != null) {
			subTitleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Called once the pages are bound: they get the group's goods and back block.
	 */
	protected void afterInitChildBlocks() {
		bindBlock(this);
	}

	/**
	 * The tabs are built again and the page to display shown, without binding the frame.
	 */
	public void resetUI() {
		initFlipper();
		initSubTitles();
		showPage(displayIndex, false, false);
	}

	/**
	 * Each page that shows other goods than the owner gets the owner's goods; a page without a
	 * back block gets the owner's.
	 */
	public void bindBlock(CBlock owner) {
		if (owner == null || flipper == null) {
			return;
		}
		int count = flipper.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = flipper.getChildAt(i);
			if (!(v instanceof CBlock) || v == owner) {
				continue;
			}
			CBlock page = (CBlock) v;
			if (page.m_blockBack == null) {
				page.m_blockBack = owner.m_blockBack;
			}
			if (owner.m_goods != null && owner.m_goods.id != 0
					&& (page.m_goods == null || page.m_goods.id != owner.m_goods.id)) {
				page.SetGoods(owner.m_goods);
			}
		}
	}

	/**
	 * The goods changed: the pages follow.
	 */
	protected void onGoodsChanged(Goods goods) {
		bindBlock(this);
	}

	@Override
	public void SetGoods(Goods goods) {
		super.SetGoods(goods);
		onGoodsChanged(m_goods);
	}

	/**
	 * The data the group's pages show: its goods.
	 */
	public Goods getBlockData() {
		return m_goods;
	}

	// ---- pages ---------------------------------------------------------------------------------

	/**
	 * The page on screen, or null.
	 */
	public View getCurrentView() {
		return flipper != null ? flipper.getCurrentView() : null;
	}

	/**
	 * The page on screen when it is a view group (a block), else null.
	 */
	public ViewGroup currentChild() {
		View v = getCurrentView();
		return v instanceof ViewGroup ? (ViewGroup) v : null;
	}

	public void showPage(int index) {
		showPage(index, true, false);
	}

	public void showPage(int index, boolean request) {
		showPage(index, request, false);
	}

	/**
	 * Shows the page of the given index. The page shown before stops its requests; the new one
	 * requests its data when asked (always in group mode) and takes the focus when asked.
	 */
	public void showPage(int index, boolean request, boolean focus) {
		if (flipper == null) {
			initFlipper();
		}
		if (flipper == null || index < 0 || index >= flipper.getChildCount()) {
			return;
		}
		View old = flipper.getCurrentView();
		View page = flipper.getChildAt(index);
		if (old != page && old instanceof CBlock) {
			((CBlock) old).StopSocket();
		}
		if (flipper.getDisplayedChild() != index) {
			flipper.setDisplayedChild(index);
		}
		displayIndex = index;
		if (page instanceof CBlock) {
			CBlock block = (CBlock) page;
			if (m_goods != null && m_goods.id != 0 && (block.m_goods == null || block.m_goods.id != m_goods.id)) {
				block.SetGoods(m_goods);
			}
			if (request || (groupMode && old != page)) {
				block.m_bSocketed = false;
				block.RequestData();
			}
		}
		if (focus) {
			page.requestFocus();
		}
		notifyPageShown(index);
	}

	public void selectPage(int index) {
		selectPage(index, false);
	}

	/**
	 * A page chosen by the user: shown with its data.
	 */
	public void selectPage(int index, boolean focus) {
		showPage(index, true, focus);
	}

	/**
	 * The page of the given index is on screen now.
	 */
	public void notifyPageShown(int index) {
		currentIndex = index;
		onTabSelected(index);
	}

	/**
	 * A page was shown. The base does nothing more.
	 */
	protected void onTabSelected(int index) {
	}

	/**
	 * The pages are shown again as they are: the page to display is put on screen and every
	 * page redraws.
	 */
	public void refreshPages() {
		if (flipper == null) {
			initFlipper();
		}
		if (flipper == null) {
			return;
		}
		if (displayIndex >= 0 && displayIndex < flipper.getChildCount() && flipper.getDisplayedChild() != displayIndex) {
			flipper.setDisplayedChild(displayIndex);
		}
		int count = flipper.getChildCount();
		for (int i = 0; i < count; i++) {
			flipper.getChildAt(i).invalidate();
		}
	}

	/**
	 * New data arrived: the page on screen redraws.
	 */
	public void refreshContent() {
		View v = getCurrentView();
		if (v instanceof CBlockFlipperChild) {
			((CBlockFlipperChild) v).refreshContent();
		} else if (v != null) {
			v.invalidate();
		}
	}

	/**
	 * The menu of more functions (the goods pop-up menu).
	 */
	public void showMoreMenu() {
		super.ShowPopMenu();
	}

	// ---- requests ------------------------------------------------------------------------------

	/**
	 * The group has no request of its own: the page on screen requests its data.
	 */
	@Override
	public void RequestData() {
		View v = getCurrentView();
		if (v instanceof CBlock) {
			if (((CBlock) v).m_goods == null) {
				// the page shows the group's goods; none is the market (id 0)
				((CBlock) v).m_goods = m_goods != null ? m_goods : new Goods();
			}
			((CBlock) v).RequestData();
		}
		ReSetTitle();
	}

	@Override
	public void StartSocket() {
		View v = getCurrentView();
		if (v instanceof CBlock) {
			((CBlock) v).StartSocket();
		}
	}

	/**
	 * The group and each of its pages stop their requests.
	 */
	@Override
	public void StopSocket() {
		super.StopSocket();
		if (flipper != null) {
			int count = flipper.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = flipper.getChildAt(i);
				if (v instanceof CBlock) {
					((CBlock) v).StopSocket();
				}
			}
		}
	}

	/**
	 * Coming back in place of the same kind of group: the same page is shown.
	 */
	@Override
	public boolean OnReSume(CBlock from) {
		boolean ok = super.OnReSume(from);
		if (ok && from instanceof CBlockEFlipper && from != this) {
			displayIndex = ((CBlockEFlipper) from).displayIndex;
			currentIndex = ((CBlockEFlipper) from).currentIndex;
		}
		return ok;
	}
}
