/*
 * Shows one picture at a time from a list of InfoItem2. m_nIndex is the current position, shared
 * by show, the timer, swipes, picture loads and the tap handler. setImageItems sizes m_bitmaps and
 * starts one download thread per picture; each result is posted back through m_handler and kept
 * only if that array is still current. A runnable re-posts itself every INTERVAL ms while the view
 * is attached to a window, and a tap climbs to the enclosing CBlock to open the article.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.Analytics;
import cn.galvizo.Globals;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockInfoText;

import com.alnozo.stock.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The picture carousel at the head of a picture-news list (layout cstock_scrollimage): one news
 * item's picture at a time with its title and a "n/total" mark, moving on every few seconds and
 * on a horizontal swipe; a tap opens the shown item's article. Pictures are fetched in the background (relative addresses under
 * Globals.serverUrl).
 */
public class ymScrollImage extends FrameLayout {
	/**
	 * Milliseconds between automatic advances.
	 */
	private static final int INTERVAL = 4000;

	/**
	 * Bound to the looper of the thread that builds the view; both the timer and the download
	 * results run there.
	 */
	private final Handler m_handler = new Handler();
	private ImageView m_image;
	private TextView m_title;
	private List m_items;
	/**
	 * Runs parallel to m_items; a slot stays null until its picture arrives.
	 */
	private Bitmap[] m_bitmaps = new Bitmap[0];
	private InfoItem m_infoItem;
	private int m_nIndex;
	private float m_fDownX;
	private final Runnable m_next = new Runnable() {
		public void run() {
			if (m_items != null && m_items.size() > 1)
				show(m_nIndex + 1);
			// Posts itself again, so it keeps running; with one item or none it only waits.
			m_handler.postDelayed(this, INTERVAL);
		}
	};

	public ymScrollImage(Context context) {
		super(context);
		init();
	}

	public ymScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 160dp in pixels, used for both the picture height and the minimum height.
		int height = (int) (getResources().getDisplayMetrics().density * 160);
		m_image = new ImageView(getContext());
		m_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(m_image, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
		m_title = new TextView(getContext());
		m_title.setTextColor(Color.WHITE);
		m_title.setBackgroundColor(0x80000000);
		m_title.setSingleLine(true);
		m_title.setPadding(8, 4, 8, 4);
		addView(m_title, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		setMinimumHeight(height);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openArticle();
			}
		});
	}

	/** Opens the shown item's article in the list's block, as a list row's tap does (ListItemClickListener). */
	private void openArticle() {
		View p = this;
		// Walks up the parents to the first CBlock; if there is none, the tap does nothing.
		while (p != null && !(p instanceof CBlock))
			p = p.getParent() instanceof View ? (View) p.getParent() : null;
		if (p == null || m_items == null || m_items.isEmpty())
			return;
		CBlock block = (CBlock) p;
		// The article view gets the item and the column before InitData, and is then added to the
		// block and scrolled to m_rlInfo.
		CBlockInfoText text = (CBlockInfoText) block.SwitchBlock(R.layout.cstock_infotext_net, R.id.c_block);
		text.setCurrentInfo((InfoItem2) m_items.get(m_nIndex));
		text.setCategory(m_infoItem);
		text.m_blockBack = Analytics.mainBlock;
		text.InitData();
		block.AddBlock(text);
		text.setSelection(text.m_rlInfo);
	}

	/** The news items (InfoItem2) whose pictures are shown. */
	public void setImageItems(List items) {
		m_items = items;
		int n = items == null ? 0 : items.size();
		// A fresh array means loads started for an earlier list no longer match m_bitmaps and are
		// dropped.
		m_bitmaps = new Bitmap[n];
		for (int i = 0; i < n; i++)
			load(i, ((InfoItem2) items.get(i)).getImageUrl());
		// Also runs for a null or empty list, which clears the picture and the title.
		show(0);
	}

	/** The news column the items belong to. */
	public void setInfoItem(InfoItem item) {
		m_infoItem = item;
	}

	private void show(int index) {
		int n = m_items == null ? 0 : m_items.size();
		if (n == 0) {
			m_image.setImageDrawable(null);
			m_title.setText("");
			return;
		}
		// Wraps any index into 0..n-1, including negatives: with n 5, -1 gives ((-1 % 5) + 5) % 5
		// = 4, and 5 gives 0.
		m_nIndex = (index % n + n) % n;
		InfoItem2 item = (InfoItem2) m_items.get(m_nIndex);
		// The bitmap may still be null while it loads; load sets it when it arrives if this item
		// is still shown.
		m_image.setImageBitmap(m_bitmaps[m_nIndex]);
		// E.g. the third of five items titled X shows "3/5  X".
		m_title.setText((m_nIndex + 1) + "/" + n + "  " + (item.getTitle() == null ? "" : item.getTitle()));
	}

	private void load(final int index, final String address) {
		if (address == null || address.length() == 0)
			return;
		// Captured so that the result can be matched against the list it was started for.
		final Bitmap[] target = m_bitmaps;
		new Thread() {
			public void run() {
				try {
					// Addresses not starting with "http" are appended to Globals.serverUrl.
					String url = address.startsWith("http") ? address : Globals.serverUrl + address;
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					// An undecodable body gives null, which is stored like a missing picture.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					m_handler.post(new Runnable() {
						public void run() {
							// Dropped if setImageItems has replaced the array since; shown at once
							// only when it is the current item.
							if (target == m_bitmaps && index < target.length) {
								target[index] = bitmap;
								if (index == m_nIndex)
									m_image.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// the item stays without a picture
				}
			}
		}.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			m_fDownX = event.getX();
		// Only records where the gesture began and never takes events from the children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_fDownX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - m_fDownX;
			// The threshold is a sixth of the width in integer pixels: at 600 px the finger must
			// move more than 100. Moving left (dx < 0) shows the next picture, moving right the
			// previous one, and anything shorter counts as a tap.
			if (Math.abs(dx) > getWidth() / 6) {
				show(dx < 0 ? m_nIndex + 1 : m_nIndex - 1);
				return true;
			}
			// Runs the click listener set in init, which opens the shown article.
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a re-attach from running two timers.
		m_handler.removeCallbacks(m_next);
		m_handler.postDelayed(m_next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so it does not keep posting after the view is detached.
		m_handler.removeCallbacks(m_next);
		super.onDetachedFromWindow();
	}
}
