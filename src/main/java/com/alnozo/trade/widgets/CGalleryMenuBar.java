/*
 * Horizontal scrolling menu bar. initMenuBar inflates the bar layout, keeps its scroll view and
 * content row, and resets the item lists; each add method then inflates one item view, appends it
 * to the content row and registers it in parallel lists. Clicking an item, or calling clickItem,
 * goes through a listener that calls highlightItem before the given listener; selectItem does the
 * same highlighting by index without a click. Highlighting gives the chosen item's mark a drawable
 * background, greys every other mark and smooth-scrolls the strip. initMenuBar must run before any
 * add, select or click call, since those use the lists it creates.
 */
package com.alnozo.trade.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnozo.stock.R;

import java.util.Vector;

public class CGalleryMenuBar extends RelativeLayout
{
	// 两侧导航
	private ImageView naviLeft = null;

	private ImageView naviRight = null;

	// 中间内容滚动窗口的内容
	private LinearLayout content = null;

	// 中间内容滚动窗口
	private HorizontalScrollView scrollView = null;

	// 项对象
	private Vector itemViews = null;
	
	// icon item视图列表
	private Vector iconViews = null;
	// textitem视图列表
	private Vector titleTextViews = null;
	
	// 下标对象
	private Vector markViews = null;
	
	// 项id列表，与内容对应
	private Vector itemIds = null;

	public CGalleryMenuBar(Context context)
	{
		super(context);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Reads the display size in pixels as {width, height}; the context must be an Activity, or the
	 * cast throws ClassCastException.
	 */
	private int[] getScreenSize()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) this.getContext()).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);
		int[] size =
		{
			metrics.widthPixels, metrics.heightPixels
		};
		return size;
	}
	
	/**
	 * 初始化菜单栏
	 */
	public final void initMenuBar()
	{
		// Each call inflates and adds a new root, but views already found stay bound to the first
		// root; only the three parallel lists are cleared here, and iconViews and titleTextViews
		// are not reset.
		ViewGroup root = (ViewGroup) View.inflate(getContext(),
				R.layout.ctrade_gallerymenubar, null);
		if (root != null)
		{
			root.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			if (this.naviLeft == null)
			{
				this.naviLeft = (ImageView) root
						.findViewById(R.id.menubar_navileft);
			}
			if (this.naviRight == null)
			{
				this.naviRight = (ImageView) root
						.findViewById(R.id.menubar_naviright);
			}
			if (this.content == null)
			{
				this.content = (LinearLayout) root
						.findViewById(R.id.menubar_content);
			}
			if (this.scrollView == null)
			{
				this.scrollView = (HorizontalScrollView) root
						.findViewById(R.id.menubar_scroll);
			}
			// itemViews, markViews and itemIds are reset together so their indexes stay aligned.
			if (this.itemViews == null)
			{
				this.itemViews = new Vector();
			}
			else
			{
				this.itemViews.clear();
			}
			if (this.markViews == null)
			{
				this.markViews = new Vector();
			}
			else
			{
				this.markViews.clear();
			}
			if (this.itemIds == null)
			{
				this.itemIds = new Vector();
			}
			else
			{
				this.itemIds.clear();
			}
		}
		this.addView(root);
	}

	/**
	 * 点击指定项
	 * 
	 * @param idx
	 *            索引
	 */
	public final void clickItem(int idx)
	{
		// Out-of-range indexes are ignored; performClick runs the item's click listener, so the
		// item is highlighted and then the given listener runs.
		if (idx >= 0 && idx < itemViews.size())
		{
			((ViewGroup) itemViews.get(idx)).performClick();
		}
	}

	/**
	 * 设置项按钮尺寸
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public final void setItemSize(int width, int height)
	{
		// Applies the same width and height to every text and icon view added so far; items added
		// later keep their layout's size. Each view's layout params must be
		// LinearLayout.LayoutParams, or the cast throws.
		if (this.titleTextViews != null)
		{
			for (int i = 0; i < titleTextViews.size(); i++)
			{
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((TextView) titleTextViews
						.get(i)).getLayoutParams();
				lp.height = height;
				lp.width = width;
				((TextView) titleTextViews.get(i)).setLayoutParams(lp);
			}
		}
		if (this.iconViews != null)
		{
			for (int i = 0; i < iconViews.size(); i++)
			{
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) iconViews.get(i))
						.getLayoutParams();
				lp.height = height;
				lp.width = width;
				((ImageView) iconViews.get(i)).setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * 添加图标按钮
	 * 
	 * @param id
	 *            编号
	 * @param res
	 *            图标资源id
	 * @param listener
	 *            点击响应
	 */
	public final void addIconItem(int id, int res,
			View.OnClickListener listener)
	{
		// Inflates a fresh item view, makes it clickable and wraps the given listener, so a click
		// highlights first.
		ViewGroup item = (ViewGroup) inflate(getContext(),
				R.layout.ctrade_gallerymenu_item, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		item.setPadding(1, 1, 1, 1);
		item.setLayoutParams(lp);
		item.setClickable(true);
		item.setOnClickListener(new BitmapItemClickListener(this, listener));

		ImageView img = (ImageView) item
				.findViewById(R.id.menuitem_title_icon);
		// The icon is set as the view's background, not as its image content.
		img.setBackgroundResource(res);

		LinearLayout mark = (LinearLayout) item
				.findViewById(R.id.menuitem_mark);
		// These three appends keep the item, its mark and its id at the same index, which
		// highlightItem and selectItem rely on.
		this.itemViews.add(item);
		this.markViews.add(mark);
		this.itemIds.add(Integer.valueOf(id));
		this.content.addView(item);
		// Icon views are kept apart for setItemSize, so their indexes don't line up with itemViews
		// when text and icon items are mixed.
		if (this.iconViews == null)
		{
			this.iconViews = new Vector();
		}
		this.iconViews.add(img);
	}

	/**
	 * 添加位图按钮
	 * 
	 * @param id
	 *            标识
	 * @param bitmap
	 *            图标位图
	 * @param listener
	 *            点击响应
	 */
	public final void addBitmapItem(int id, final Bitmap bitmap,
			OnClickListener listener)
	{
		// Same steps as addIconItem, except that the icon comes from a Bitmap wrapped in a
		// BitmapDrawable.
		ViewGroup item = (ViewGroup) inflate(getContext(),
				R.layout.ctrade_gallerymenu_item, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		item.setPadding(1, 1, 1, 1);
		item.setLayoutParams(lp);
		item.setClickable(true);
		item.setOnClickListener(new BitmapItemClickListener(this,
				listener));
		ImageView img = (ImageView) item
				.findViewById(R.id.menuitem_title_icon);
		img.setBackgroundDrawable(new BitmapDrawable(bitmap));

		LinearLayout mark = (LinearLayout) item
				.findViewById(R.id.menuitem_mark);
		this.itemViews.add(item);
		this.markViews.add(mark);
		this.itemIds.add(Integer.valueOf(id));
		this.content.addView(item);
		if (this.iconViews == null)
		{
			this.iconViews = new Vector();
		}
		this.iconViews.add(img);
	}
	
	/**
	 * 添加文本按钮
	 * 
	 * @param id
	 *            标识
	 * @param title
	 *            文本标题
	 * @param listener
	 *            点击响应
	 */
	public final void addTextItem(int id, String title, View.OnClickListener listener)
	{
		// Same steps as addIconItem, but sets the title text and wraps the listener in
		// TextItemClickListener.
		ViewGroup item = (ViewGroup) inflate(getContext(),
				R.layout.ctrade_gallerymenu_item, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		item.setPadding(1, 1, 1, 1);
		item.setLayoutParams(lp);
		item.setClickable(true);
		item.setOnClickListener(new TextItemClickListener(this, listener));

		TextView text = (TextView) item
				.findViewById(R.id.menuitem_title_str);
		text.setText(title);

		LinearLayout mark = (LinearLayout) item
				.findViewById(R.id.menuitem_mark);
		this.itemViews.add(item);
		this.markViews.add(mark);
		this.itemIds.add(Integer.valueOf(id));
		this.content.addView(item);
		if (this.titleTextViews == null)
		{
			this.titleTextViews = new Vector();
		}
		this.titleTextViews.add(text);
	}

	/**
	 * 显示项，并高亮
	 * 
	 * @param item
	 *            项
	 */
	public final void highlightItem(ViewGroup item)
	{
		// A null item does nothing; an item not in itemViews greys every mark but still scrolls.
		if (item != null)
		{
			for (int i = 0; i < this.itemViews.size(); ++i)
			{
				// Matches by equals, so only the registered view itself gets the highlight.
				if (((ViewGroup) this.itemViews.get(i)).equals(item))
				{
					((ViewGroup) this.markViews.get(i))
					.setBackgroundResource(R.drawable.ctrade_shape3);
				}
				else
				{
					((ViewGroup) this.markViews.get(i))
					.setBackgroundColor(Color.GRAY);
				}
			}

			// The scroll target is item.getLeft() - 194 - (screenWidth - 480) / 2. With a
			// 720-pixel-wide screen and an item at left 600, margin is 120, so it scrolls to 600 -
			// 194 - 120 = 286; on a 480-wide screen the margin is 0. The vertical scroll position
			// is left as it is.
			final int screenWidth = this.getScreenSize()[0];
			final int defWidth = 480;
			final int margin = (screenWidth - defWidth) / 2;
			final int item_actualWidth = 194;
			this.scrollView.smoothScrollTo(
					item.getLeft() - item_actualWidth - margin,
					this.scrollView.getScrollY());
		}
	}
	
	/**
	 * 显示对应索引的项，并高亮
	 * 
	 * @param idx
	 *            索引
	 */
	public final void selectItem(int idx)
	{
		// Does nothing when no items exist; an idx outside the range greys every mark and skips
		// the scroll.
		if (itemViews != null && itemViews.size() != 0)
		{
			ViewGroup item = null;
			for (int i = 0; i < itemViews.size(); ++i)
			{
				if (idx == i)
				{
					item = (ViewGroup) itemViews.get(i);
					((ViewGroup) markViews.get(i))
					.setBackgroundResource(R.drawable.ctrade_shape3);
				}
				else
				{
					((ViewGroup) markViews.get(i))
					.setBackgroundColor(Color.GRAY);
				}
			}

			// Uses the same scroll formula as highlightItem.
			if (item != null)
			{
				final int screenWidth = this.getScreenSize()[0];
				final int defWidth = 480;
				final int margin = (screenWidth - defWidth) / 2;
				final int item_actualWidth = 194;
				this.scrollView.smoothScrollTo(item.getLeft()
						- item_actualWidth - margin,
						this.scrollView.getScrollY());
			}
		}
	}

}
