/*
 * Shows one news article in a WebView with its title and time, prev/next arrows to step through a
 * list of items, and an optional stock title line. The article header comes from a socket
 * exchange: WriteData sends the current item's category, goodsId, date and level plus a flag, and
 * ReadData accepts a reply only when the same four values come back, then reads the URL and marks
 * the block as socketed. InitBlock builds the views, starts the socket and shows a progress dialog
 * until data arrives. InitBlock(boolean) reuses or lazily creates the container in the false case.
 * previousItem and nextItem cycle an index over itemList or itemArray with wrap-around and refresh
 * the category title when it changes. SetContentView fills the text views and reloads the WebView
 * through RequestData.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.InfoItem;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockInfoWebView extends CBlock {
	protected String titleText = null;
	protected String contentText = null;
	protected String urlText = null;
	protected TextView titleView = null;
	protected TextView summaryView = null;
	protected TextView timeView = null;
	protected TextView leftCaptionView = null;
	protected TextView rightCaptionView = null;
	protected TextView bodyView = null;
	protected WebView webView = null;
	private TextView titleTextView;
	private TextView shareIcon;
	private TextView subtitleTextView;
	private TextView leftArrowText;
	private LinearLayout leftArrowLayout;
	private TextView rightArrowText;
	private LinearLayout rightArrowLayout;
	private RelativeLayout container;
	LinearLayout scrollContainer;
	private TextView zoomOutView;
	private TextView zoomInView;
	/**
	 * Navigation source for previousItem and nextItem; when both itemList and itemArray are set,
	 * itemList is used.
	 */
	protected InfoItem[] itemArray = null;
	protected Vector itemList = null;
	protected InfoItem currentItem;
	/**
	 * Position of the current item in itemList or itemArray.
	 */
	protected int itemIndex = 0;
	protected TextView leftTitleView = null;
	protected TextView rightTitleView = null;

	public CBlockInfoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int GetDataLength() {
		// Matches the bytes WriteData sends: short 2 + int 4 + long 8 + int 4 + byte 1 = 19.
		return 19;
	}

	@Override
	public short GetDataType() {
		// Returns 0 once the URL has been received, otherwise Globals.indexCodeA.
		if (m_bSocketed) {
			return 0;
		} else {
			return Globals.indexCodeA;
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();

		boolean isTitle = m_bTitle;
		bindTitleViews();

		scrollContainer = (LinearLayout) this.getViewById(R.id.e_infoscorll);
		// The scroll container is emptied first, so each InitBlock leaves exactly one new WebView
		// in it.
		scrollContainer.removeAllViews();

		webView = new WebView(getContext());
		scrollContainer.addView(webView);
		bindZoomButtons();
		SetContentView();

		// The progress dialog is shown only when InitData or an earlier ReadData has not already
		// marked the block as socketed.
		StartSocket();
		if (!m_bSocketed) {

			if (m_progress == null) {
				InitProgressDialog();
			}
			m_progress.setMessage("正在下载资讯...");
			m_progress.show();
			delayedClose(m_progress);
		}

		int size = Globals.fontSize;
		int size1 = Globals.fontSize;
		int titleSize;
		// Title text size is 19 in portrait and 17 otherwise.
		if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			titleSize = 19;
		} else {
			titleSize = 17;
		}
		if (leftTitleView == null) {
			leftTitleView = (TextView) this.getViewById(R.id.title_left);
		}
		// When the layout has no left title view, one is inflated and inserted at index 0 of
		// title_content with weight 1.5, so it sits before the title text.
		if (leftTitleView==null) {
			LinearLayout titleLeft = (LinearLayout) CStock.instance.getLayoutInflater().
					inflate(R.layout.title_left, null);
			LinearLayout titleContent = (LinearLayout) getViewById(R.id.title_content);
			titleContent.addView(titleLeft,0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.weight = (float) 1.5;
			titleLeft.setLayoutParams(lp);
			leftTitleView = (TextView) titleLeft.findViewById(R.id.title_left);
			leftTitleView.setTextSize(titleSize);
		}
		
		if (rightTitleView == null) {
			rightTitleView = (TextView) this.getViewById(R.id.title_right);
		}
		// The right title view is appended at the end of title_content and uses the global font
		// size rather than titleSize.
		if (rightTitleView==null) {
			LinearLayout titleRight = (LinearLayout) CStock.instance.getLayoutInflater().
					inflate(R.layout.title_right, null);
			LinearLayout titleContent = (LinearLayout) getViewById(R.id.title_content);
			titleContent.addView(titleRight);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.weight = (float) 1.5;
			titleRight.setLayoutParams(lp);
			rightTitleView = (TextView) titleRight.findViewById(R.id.title_right);
			rightTitleView.setTextSize(size1);
		}
		
		// The arrow views step to the previous or next item; the drawables point toward the title
		// in the middle.
		if (leftTitleView != null) {
			leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.left_move), null);
			leftTitleView
					.setOnClickListener(new WebViewPrevItemTapListener(this));
		}
		if (rightTitleView != null) {
			rightTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.right_move), null, null, null);
			rightTitleView
					.setOnClickListener(new WebViewNextItemTapListener(this));
		}

		// Only with a goods id is a second title line added. In portrait the title content is
		// vertical, so it sits under the first line, and horizontal otherwise.
		if (m_goods != null && m_goods.id != 0) {
			LinearLayout titleTextContent = (LinearLayout) getViewById(R.id.title_textcontent);
			m_tvTitleText1 = (TextView) titleTextContent
					.findViewById(R.id.title_text);
			if (m_tvTitleText1 != null) {
				m_tvTitleText1.setTextSize(titleSize);
				m_tvTitleText1.setGravity(Gravity.CENTER);
			}
			// Detaching from any earlier parent is needed because a view that still has a parent
			// cannot be added again.
			if (m_tvTitleText2 != null && m_tvTitleText2.getParent() != null) {
				((ViewGroup) m_tvTitleText2.getParent()).removeView(m_tvTitleText2);
			}
			if (m_tvTitleText2 == null) {
				m_tvTitleText2 = new TextView(getContext());

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				lp.weight = (float) 1;
				m_tvTitleText2.setLayoutParams(lp);
				m_tvTitleText2.setTextSize(size1);
				m_tvTitleText2.setTextColor(-1052673);
			}
			m_tvTitleText2.setGravity(Gravity.CENTER);
			if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				titleTextContent.setOrientation(LinearLayout.VERTICAL);
			} else {
				titleTextContent.setOrientation(LinearLayout.HORIZONTAL);
			}
			// Remove then add keeps the second line last and present exactly once across repeated
			// InitBlock calls.
			titleTextContent.removeView(m_tvTitleText2);
			titleTextContent.addView(m_tvTitleText2);
			titleTextContent.requestLayout();
			ReSetTitle();
		} else {
			LinearLayout titleTextContent = (LinearLayout) getViewById(R.id.title_textcontent);
			m_tvTitleText1 = (TextView) titleTextContent
					.findViewById(R.id.title_text);
			if (m_tvTitleText1 != null) {
				m_tvTitleText1.setTextSize(titleSize);
				m_tvTitleText1.setGravity(Gravity.CENTER);
				m_tvTitleText1.setText(titleText);
			}
		}
	}

	@Override
	public void InitBlock(boolean bLand) {
		// true delegates to the full InitBlock; false reuses the existing container and WebView
		// when they exist.
		if (bLand) {
			InitBlock();
		} else {
			boolean isTitle = m_bTitle;
			bindTitleViews();

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			if (scrollContainer == null || webView == null) {
				scrollContainer = (LinearLayout) ((Activity) getContext())
						.getLayoutInflater().inflate(R.layout.format_textview, null);
				lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				scrollContainer.setLayoutParams(lp);
				webView = new WebView(getContext());
			}

			if (container == null) {
				container = new RelativeLayout(getContext());
				container.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}

			// Removing before adding makes repeated calls idempotent instead of failing on an
			// already-attached child.
			container.removeView(scrollContainer);
			container.addView(scrollContainer);
			removeView(container);
			addView(container);

			SetContentView();

			StartSocket();
			if (!m_bSocketed) {

				if (m_progress == null) {
					InitProgressDialog();
				}
				m_progress.setMessage("正在下载资讯...");
				m_progress.show();
				delayedClose(m_progress);
			}

			if (leftArrowText != null) {
				leftArrowText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.left_move), null);
				leftArrowLayout.setOnClickListener(new WebViewPrevItemClickListener(
						this));
			}
			if (rightArrowText != null) {
				rightArrowText.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.right_move), null, null, null);
				rightArrowLayout
						.setOnClickListener(new WebViewNextItemClickListener(this));
			}
			if (m_goods != null && m_goods.id != 0) {
				LinearLayout titleTextContent = (LinearLayout) getViewById(R.id.title_textcontent);
				m_tvTitleText1 = (TextView) titleTextContent
						.findViewById(R.id.title_text);
				ReSetTitle();
			}
			CScrollTextView scrollView = m_scrollview;
			bindZoomButtons();

			requestLayout();
		}
	}

	/**
	 * Added to Globals.fontSize for the body and title text in SetContentView.
	 */
	float fontSizeOffset = 0;

	/**
	 * View lookups are cached in the fields, and listeners are attached only to views that exist
	 * in the current layout.
	 */
	private void bindZoomButtons() {
		if (zoomOutView == null)
			zoomOutView = (TextView) getViewById(R.id.font_zoomout);
		if (zoomInView == null)
			zoomInView = (TextView) getViewById(R.id.font_zoomin);
		if (zoomOutView != null) {
			zoomOutView.setOnClickListener(new WebViewZoomInClickListener(this));
		}
		if (zoomInView != null) {
			zoomInView.setOnClickListener(new WebViewZoomOutClickListener(this));
		}
	}

	/**
	 * A time text size of 2 effectively hides the time when there is no item or its time is empty.
	 * The final setTextColor(Globals.bgColor) is the colour that remains.
	 */
	private void bindTitleViews() {
		titleView = (TextView) getViewById(R.id.e_infotitle);
		if (titleView != null) {
			titleView.setTextSize(Globals.fontSize);
			titleView.setTextColor(Globals.colorCyan);
		}

		timeView = (TextView) getViewById(R.id.e_infotime);

		if (timeView != null) {
			timeView.setGravity(Gravity.RIGHT);
			timeView.setTextColor(Globals.colorCyan);
		}
		if (currentItem == null || currentItem.time.length() == 0) {
			if (timeView != null) {
				timeView.setTextSize(2);
			}
		} else {
			if (timeView != null) {
				timeView.setTextSize(Globals.fontSize - 5);
			}
		}
		if (timeView != null) {
			timeView.setTextColor(Globals.bgColor);
		}
		shareIcon = (TextView) getViewById(R.id.share2WeiboIcon);
		if (shareIcon != null)
			shareIcon.setVisibility(View.GONE);
	}

	@Override
	protected void InitData() {

		m_bOutofTest = false;
		if (urlText != null) {
			m_bSocketed = true;
		} else {
			m_bSocketed = false;
		}
		if (currentItem != null && currentItem.goodsId > 0) {
			m_strOK = "个股行情";
		} else {
			m_strOK = "";
		}
	}

	@Override
	protected void OnKeyDown(int keyCode) {
	}

	@Override
	public boolean OnReSume(CBlock pValue) {
		if (pValue instanceof CBlockInfoWebView) {
			if (super.OnReSume(pValue)) {
				currentItem = ((CBlockInfoWebView) pValue).currentItem;
				itemArray = ((CBlockInfoWebView) pValue).itemArray;
				itemList = ((CBlockInfoWebView) pValue).itemList;
				itemIndex = ((CBlockInfoWebView) pValue).itemIndex;
				contentText = ((CBlockInfoWebView) pValue).contentText;
				titleText = ((CBlockInfoWebView) pValue).titleText;
				return true;
			}
		}
		return false;
	}

	@Override
	public void ReSetTitle() {
		if (m_goods != null) {
			TitleFormatter tf = new TitleFormatter(m_paint);
			tf.textSize = 0;
			tf.goodsId = m_goods.id;
			tf.basePrice = m_goods.type;
			tf.fieldId = -2;
			tf.value = m_goods.id;
			String titletext = tf.getText();
			if (m_goods.hasAlias()) {
				titletext = m_goods.alias;
			}

			boolean isZqzs = false;
			if ((m_goods.name != null && m_goods.name.length() > 0)
					|| (m_goods.alias != null && m_goods.alias.length() > 0)) {
				isZqzs = true;
			}
			if (titleTextView != null && titleTextView != null && m_goods.id > 0
					&& isZqzs) {
				String t1 = titleText+"-"+(m_goods.name == null ? titletext : m_goods.name);
				SetTitleView(t1);
				if (titleTextView != null) {
					titleTextView.setText(titleText);
				}
				if (subtitleTextView != null) {
					subtitleTextView.setText(m_goods.name);
				}
			} else {
				if (titleText != null && titleText.length() > 0) {
					SetTitleView(titleText + "-" + titletext);
				} else {
					SetTitleView(tf.getText() + "-" + titletext);
				}
				if (titleTextView != null) {
					titleTextView.setText(titletext);
				}
				if (subtitleTextView != null) {
					subtitleTextView.setText(titletext);
				}
			}
		}
	}

	@Override
	public boolean ReadData(DataInputStream dis, SocketRequestThread source) {
		try {
			short type = dis.readShort();
			int len1 = dis.readInt();
			long date = dis.readLong();
			int level = dis.readInt();

			if (currentItem.category == type && currentItem.goodsId == len1
					&& currentItem.date == date && currentItem.level == level) {
				int flag = dis.readByte();
				// Bit 0x80 of the flag means a text message follows in place of the article; it is
				// stored and the exchange ends.
				if ((flag & 0x80) != 0) {
					m_bOutofTest = true;
					m_strOutofTest = Globals.readString(dis);
					m_bSocketed = true;
					source.finished = true;
					return true;
				}
				// Title and time are read only when the item's title is empty, which is the case
				// where WriteData sent flag 1.
				if (currentItem.title.length() == 0) {
					currentItem.title = Globals.readString(dis).trim();
					currentItem.time = Globals.readString(dis).trim();
				}
				String url = Globals.readString(dis).trim();
				int count = dis.readInt();
				// A count of 3 means one extra string follows; it is read and discarded so the
				// stream stays aligned.
				if (count == 3) {
					Globals.readString(dis);
				}
				m_bSocketed = true;
				// Carriage returns are stripped from the received URL.
				urlText = url.replace("\r", "");
				source.finished = true;
			}
		} catch (Exception e) {
			// On any read error the dialog is still dismissed on the handler thread and false is
			// returned.
			m_handler.post(new WebViewProgressDismissTask(this));
			return false;
		}
		// The dismiss task is posted on every path. A read error returns false; otherwise true
		// is returned.
		m_handler.post(new WebViewProgressDismissTask(this));
		return true;
	}

	@Override
	public void RequestData() {
		if (webView != null) {
			webView.loadUrl("http://wap.stockapp.example/spread/android.aspx?t=2");
		}
	}

	@Override
	public void SetContentView() {
		// The item title is used as the body and title text, and the time view shows the item time
		// or an empty string.
		if (currentItem != null) {
			contentText = currentItem.title;
		}
		if (bodyView != null) {
			bodyView.setText(contentText);
			bodyView.setTextSize(Globals.fontSize + fontSizeOffset);
		}

		if (titleView != null) {
			titleView.setText(contentText);
			titleView.setTextSize(Globals.fontSize + fontSizeOffset);
		}
		String time = "";
		if (timeView != null) {
			if (currentItem != null && currentItem.time != null)
				time = currentItem.time;

			if (currentItem == null || currentItem.time.length() == 0) {
				timeView.setTextSize(2);
			} else {
				timeView.setTextSize(Globals.fontSize - 5 + fontSizeOffset);
			}
			timeView.setText(time);
			timeView.setTextSize(13);
		}

		// Every SetContentView call reloads the WebView page.
		if (webView != null) {
			RequestData();
		}
	}

	@Override
	public void SetTitleView(String titlestr) {
		if (m_tvTitleText2 != null) {
			int i = titlestr.indexOf("-");
			if (m_TitleView != null) {
				if (i > 0) {
					m_TitleView.setText(titlestr.substring(0, i));
					if (m_tvTitleText2 != null && i < titlestr.length()) {
						m_tvTitleText2.setTextColor(Globals.colorCyan);
						m_tvTitleText2.setText(titlestr.substring(i + 1, titlestr.length()));
					}
				} else {
					m_TitleView.setText(titlestr);
				}
			}
		} else {
			super.SetTitleView(titlestr);
		}
	}

	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			m_bOutofTest = false;
			dos.writeShort(currentItem.category);
			dos.writeInt(currentItem.goodsId);
			dos.writeLong(currentItem.date);
			dos.writeInt(currentItem.level);
			int flag = 0;
			if (currentItem != null && currentItem.title.length() == 0) {
				flag = 1;
			}
			dos.writeByte(flag);

		} catch (Exception e) {
		}
	}

	/**
	 * Steps the index back with wrap-around: with 5 items, index 0 becomes 4. With one item the
	 * index does not change and null is returned. It does not set currentItem.
	 */
	protected final InfoItem previousItem() {
		InfoItem item = null;

		if (itemList != null || itemArray != null) {
			int prevIndex = itemIndex;
			int count;

			if (itemList != null)
				count = itemList.size();
			else
				count = itemArray.length;

			if (--itemIndex < 0) {
				itemIndex = count - 1;
			}

			if (prevIndex != itemIndex) {
				if (itemList != null)
					item = (InfoItem) itemList.elementAt(itemIndex);
				else {
					item = itemArray[itemIndex];
					// Only the array source clears urlText, so the next InitData treats the block
					// as not yet socketed.
					urlText = null;
				}
			}

			// When the category changes, the heading switches to that category's name.
			if (item != null && currentItem != null && item.category != currentItem.category) {
				titleText = CBlockListInfo.getNameByCode(item.category);
				if (m_tvTitleText1 != null) {
					m_tvTitleText1.setText(titleText);
				}
			}

		}

		return item;
	}

	/**
	 * Steps the index forward with wrap-around: with 5 items, index 4 becomes 0. With one item
	 * null is returned. The array source again clears urlText.
	 */
	protected final InfoItem nextItem() {
		InfoItem item = null;
		if (itemList != null || itemArray != null) {
					
			int prevIndex = itemIndex;
			int count;
			
			if (itemList != null)
				count = itemList.size();
			else
				count = itemArray.length;
			if (++itemIndex > count - 1) {
				itemIndex = 0;
			}
			if (prevIndex != itemIndex) {
				if (itemList != null)
					item = (InfoItem) itemList.elementAt(itemIndex);
				else {
					item = itemArray[itemIndex];
					urlText = null;
				}
			}
			if (item != null && currentItem != null && item.category != currentItem.category) {
				titleText = CBlockListInfo.getNameByCode(item.category);
				if (m_tvTitleText1 != null) {
					m_tvTitleText1.setText(titleText);
				}
			}
			
		}
		return item;
	}
}
