/*
 * Edits the parameter list of one indicator held as a MySetItem. setIndicator stores the item and
 * its name as title; InitBlock then builds one input row per stored parameter, collecting each
 * EditText in paramEdits, and adds an intro text, a function button and the indicator's
 * description strings loaded in the constructor. When the block is deleted, BeforeDelete reads
 * every box back, turns blank or non-digit text into 0, stores the array with setParams and asks
 * the activity to refresh. Indexes 0 and 1 use a check-box row layout, get an add-row button and
 * show no description list.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.MySetItem;

import com.alnozo.stock.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 指标设置的单个页面，不同的指标需生成不同的数值行，因此需要动态创建布局/控件
 */
public class CBlockSetParamPage extends CBlock {
	private ImageView hotlineView;// 热线
	private ImageView hotline95523View;// 客服热线

	protected int[] defaultPeriods = { 5, 10, 20, 30, 60 };
	protected int[] extraPeriods = { 5, 10, 30, 60 };

	protected MySetItem indicatorInfo = null;
	/**
	 * One string array per indicator index, in the order initPeriods loads them;
	 * initFunctionContent picks one by getIndex.
	 */
	protected ArrayList descriptionLists = null; // 指标功能介绍

	protected boolean isLoaded = false;

	protected TextView titleDescription = null;
	protected LinearLayout indicatorArea = null; // 多个周期行
	protected LinearLayout contentArea = null; // 功能介绍区域

	/**
	 * EditTexts of the current rows in creation order; BeforeDelete reads them back by position,
	 * and hideButtonIfFull counts them.
	 */
	protected Vector paramEdits = new Vector();
	protected TextView functionButton = null;

	ScrollView scrollView = null;

	// 用于自动定位到底端的句柄，与runnable
	private final Handler handler = new Handler();
	/**
	 * Posted through handler after every added row; the Handler belongs to the thread that
	 * constructs this view.
	 */
	private Runnable scrollRunnable = new ScrollToBottomRunnable(this);

	public CBlockSetParamPage(Context context) {
		super(context);
		initPeriods();
	}

	public CBlockSetParamPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPeriods();
	}

	/**
	 * Inflates one row, wires its check box and edit box, and returns the row for the caller to
	 * attach. The text watcher is added before setText, so it also sees the initial value. The
	 * length filter caps input at 3 characters, up to 999. The box is appended to the given
	 * vector.
	 */
	private LinearLayout createParamRow(int layoutID, Vector paramEdits,
			int initialValue) {
		Activity activity = getActivity();
		LayoutInflater inflater = activity.getLayoutInflater();
		LinearLayout framelayout = (LinearLayout) inflater.inflate(layoutID,
				null);
		EditText editText = (EditText) framelayout.findViewById(R.id.e_ind_edt);
		CheckBox checkBox = (CheckBox) framelayout
				.findViewById(R.id.e_ind_check);
		if (checkBox != null) {
			checkBox.setOnCheckedChangeListener(new ChipRemoveCheckListener(
					this, framelayout, editText));
			checkBox.setChecked(true);
		}
		if (editText != null) {
			editText.addTextChangedListener(new InputAlertWatcher(this));
			editText.setText(initialValue + "");
			if (paramEdits != null)
				paramEdits.addElement(editText);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			setKeyBoradTo(editText, 3);
		}

		return framelayout;
	}

	private void setupLogo() {
		if (m_logoImg != null) {
			m_logoImg.setTextColor(Globals.colorWhite);
			m_logoImg.setTextSize(15);
			m_logoImg.setText("返回");
			m_logoImg.setBackgroundResource(R.drawable.estock_btn_back);
			m_logoImg.setOnClickListener(new PageLogoClickListener(this));
		}
	}

	/**
	 * Hides the add button once index 0 has 5 or more rows or index 1 has 4 or more; every other
	 * index is ignored.
	 */
	void hideButtonIfFull(int indicatorId) {
		if (indicatorId == 0) {
			if (paramEdits.size() >= 5)
				functionButton.setVisibility(View.GONE);
		} else if (indicatorId == 1) {
			if (paramEdits.size() >= 4)
				functionButton.setVisibility(View.GONE);
		}
	}

	private void initKeyboardContent() {
		// Looks up the keyboard container only once; onKeyDown later empties it.
		if (m_keyBoardContent == null)
			m_keyBoardContent = (LinearLayout) getViewById(R.id.cstock_login_frame_keyboard);
	}

	/**
	 * Loads the 23 description string arrays into descriptionLists in indicator-index order; both
	 * constructors run it, so the list exists before InitBlock.
	 */
	private void initPeriods() {
		int[] resIDs = { R.array.array_ind_description_kma,
				R.array.array_ind_description_vma,
				R.array.array_ind_description_macd,
				R.array.array_ind_description_kdj,
				R.array.array_ind_description_rsi,
				R.array.array_ind_description_wr,
				R.array.array_ind_description_vr,
				R.array.array_ind_description_zjlb,
				R.array.array_ind_description_ddbl,
				R.array.array_ind_description_dmi,
				R.array.array_ind_description_dma,
				R.array.array_ind_description_trix,
				R.array.array_ind_description_brar,
				R.array.array_ind_description_cr,
				R.array.array_ind_description_emv,
				R.array.array_ind_description_cci,
				R.array.array_ind_description_roc,
				R.array.array_ind_description_mtm,
				R.array.array_ind_description_psy,
				R.array.array_ind_description_sar,
				R.array.array_ind_description_boll,
				R.array.array_ind_description_abjb,
				R.array.array_ind_description_ltsh, };

		descriptionLists = new ArrayList();

		for (int i = 0; i < resIDs.length; i++) {
			String[] strings = getResources().getStringArray(resIDs[i]);
			descriptionLists.add(strings);
		}
	}

	private void initViews() {
		// Fills the page in this order: intro text, parameter rows, function button, description
		// list, hotline buttons.
		titleDescription = (TextView) getViewById(R.id.e_setparam_titledescription);
		if (titleDescription != null) {
			titleDescription.setTextColor(Globals.colorBlack);
			titleDescription.setTextSize(Globals.fontSize);
			if (indicatorInfo != null) {
				if (indicatorInfo.getIndex() == 1
						|| indicatorInfo.getIndex() == 0) {
					// For indexes 0 and 1 the text embeds getParamCount; a count of 5 puts 5 into
					// the sentence.
					String message = "系统为您自动默认"
							+ indicatorInfo.getParamCount()
							+ "根均线，您可以通过前面的“√”号来选择显示或者不显示，还可以通过点击下面“添加更多均线”按钮来添加另外的两根均线";
					titleDescription.setText(message);
				} else {
					titleDescription.setText("请在下列框中输入相应时间");
				}
			}
		}
		initIndicators();

		functionButton = (TextView) getViewById(R.id.e_function_btn);
		if (indicatorInfo != null && functionButton != null) {
			functionButton.setTextSize(Globals.fontSize);
			functionButton.setTextColor(Globals.colorBlack);
			// Button setup by index: 7 and 8 get ind_function_des2; 0 and 1 become an add-row
			// button with an icon and click listener, hidden when full; every other index gets
			// ind_function_des.
			if (indicatorInfo.getIndex() == 7
					|| indicatorInfo.getIndex() == 8) {
				functionButton.setText(R.string.ind_function_des2);
			} else if (indicatorInfo.getIndex() == 0
					|| indicatorInfo.getIndex() == 1) {
				functionButton.setText(R.string.ind_kline_more);
				functionButton
						.setBackgroundResource(R.drawable.estock_btn_bg_silvery);
				functionButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.zoomouts, 0, 0, 0);
				functionButton.setOnClickListener(new AddItemClickListener(this));
				hideButtonIfFull(indicatorInfo.getIndex());
			} else {
				functionButton.setText(R.string.ind_function_des);
			}
		}
		initFunctionContent();

		hotline95523View = (ImageView) getViewById(R.id.e_setparam_hotline_95523);
		if (hotline95523View != null)
			hotline95523View.setOnClickListener(new CallServiceClickListener(
					this));

		hotlineView = (ImageView) getViewById(R.id.e_setparam_hotline);
		if (hotlineView != null)
			hotlineView.setOnClickListener(new CallHotlineClickListener(this));

		// Below a screen height of 960 the upper area is fixed at half the height, so 800 gives
		// 400.
		if (Globals.screenHeight() < 960) {
			LinearLayout upArea = (LinearLayout) findViewById(R.id.e_setparam_up);
			upArea.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, Globals.screenHeight() / 2));
		}
	}

	private void initIndicators() {
		// The area and paramEdits are cleared first, so a repeated InitBlock neither duplicates
		// rows nor leaves stale boxes for BeforeDelete to read. Orientation 1 stacks the rows
		// vertically; any other value lines them up horizontally.
		indicatorArea = (LinearLayout) getViewById(R.id.e_setparam_indarea);
		if (indicatorArea != null && indicatorInfo != null) {
			indicatorArea.setGravity(Gravity.CENTER);
			if (getActivity().getScreenOrientation() == 1)
				indicatorArea.setOrientation(LinearLayout.VERTICAL);
			else
				indicatorArea.setOrientation(LinearLayout.HORIZONTAL);
			indicatorArea.removeAllViews();

			if (paramEdits != null)
				paramEdits.removeAllElements();
			else
				paramEdits = new Vector();

			int[] paramValues = indicatorInfo.getParams();
			for (int i = 0; i < paramValues.length; i++) {
				int paramValue = 0;
				if (paramValues != null && i < paramValues.length)
					paramValue = paramValues[i];

				LinearLayout indRow = this.createIndicatorRow(paramEdits,
						paramValue);
				this.addIndicatorRow(indRow);
			}
		}
	}

	private void initFunctionContent() {
		// Indexes 0 and 1 return before clearing, leaving contentArea as the layout defined it.
		// Any other index must be below 23 to find an array, and each string gets its own inflated
		// cstock_setparamfunction row.
		contentArea = (LinearLayout) getViewById(R.id.e_setparam_content);
		if (contentArea != null && indicatorInfo != null) {
			if (indicatorInfo.getIndex() == 0
					|| indicatorInfo.getIndex() == 1)
				return;

			contentArea.removeAllViews();
			String[] contentArray = (String[]) descriptionLists
					.get(indicatorInfo.getIndex());

			int itemCount = contentArray.length;

			TextView[] funcTV = new TextView[itemCount];

			for (int i = 0; i < itemCount; i++) {
				Activity activity = getActivity();
				LayoutInflater inflater = activity.getLayoutInflater();
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.cstock_setparamfunction, null);

				funcTV[i] = (TextView) layout
						.findViewById(R.id.fun_content_text);
				funcTV[i].setTextColor(Globals.colorBlack);
				funcTV[i].setTextSize(13);
				funcTV[i].setText(contentArray[i]);
				contentArea.addView(layout);
			}
		}
	}

	@Override
	public void BeforeDelete() {
		super.BeforeDelete();

		if (indicatorInfo != null && paramEdits != null) {
			// The stored array has one entry per current row, read in paramEdits order. Empty text
			// or text that Globals.isDigits rejects becomes 0, so "12", "" and "a" give {12, 0,
			// 0}.
			int[] paramValues = new int[paramEdits.size()];
			for (int i = 0; i < paramValues.length; i++) {
				EditText editText = (EditText) paramEdits.elementAt(i);
				String value = editText.getEditableText().toString();

				if (value == null || value.length() <= 0
						|| !Globals.isDigits(value)) {
					paramValues[i] = 0;
				} else {
					paramValues[i] = Integer.valueOf(value);
				}
			}

			indicatorInfo.setParams(paramValues);
			Globals.showVolume = true;
			getActivity().refreshData();
		}
	}

	@Override
	public void InitBlock() {
		// Full initialization also runs InitLogoImage and ReSetTitle; setupLogo runs after
		// InitLogoImage and restyles m_logoImg as a back button.
		super.InitBlock();

		InitLogoImage();
		initKeyboardContent();
		initViews();
		setupLogo();
		ReSetTitle();
	}

	@Override
	public void InitBlock(boolean IsReDo) {
		super.InitBlock(IsReDo);

		initKeyboardContent();
		initViews();
		setupLogo();
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.sywg_setparam_title);
			setTitleBarBg(m_titBar);
		}
	}

	@Override
	public boolean OnReSume(CBlock returnthis) {
		// Only a returning CBlockSetParamPage is accepted. If the superclass also agrees, this
		// page takes over that page's indicator and rebuilds itself; in every other case it
		// returns false.
		if (returnthis instanceof CBlockSetParamPage) {
			if (super.OnReSume(returnthis)) {
				setIndicator(((CBlockSetParamPage) returnthis).indicatorInfo);
				InitBlock();
				DialogHelper.hideMenuBar(this);
				DialogHelper.hideScroll(this);
				return true;
			}
		}
		return false;
	}

	@Override
	public void ReSetTitle() {
		if (m_TitleView != null)
			m_TitleView.setText(m_strBlockTitle);
	}

	@Override
	public void RequestData() {
	}

	// 创建一行参数输入，均线类指标使用另一种布局
	protected final LinearLayout createIndicatorRow(Vector paramEdits,
			int paramValue) {
		// Rows for indexes 0 and 1, and for a null indicatorInfo, use cstock_setparamline2; all
		// other indexes use cstock_setparamline.
		LinearLayout indicatorRow = null;

		if (indicatorInfo != null
				&& indicatorInfo.getIndex() != 1 && indicatorInfo
						.getIndex() != 0)
			indicatorRow = createParamRow(R.layout.cstock_setparamline,
					paramEdits, paramValue);
		else
			indicatorRow = createParamRow(R.layout.cstock_setparamline2,
					paramEdits, paramValue);

		return indicatorRow;
	}

	// 向指标列表中添加一行
	protected final void addIndicatorRow(LinearLayout theRow) {
		// scrollView is looked up again before the post. The runnable runs on the handler's thread
		// after the current work there, when the row is already in the area.
		scrollView = (ScrollView) getViewById(R.id.e_sViewzhibiao);
		if (theRow != null && this.indicatorArea != null) {
			this.indicatorArea.addView(theRow);
			handler.post(scrollRunnable);
		}
	}

	public final void setIndicator(MySetItem info) {
		// A null item clears indicatorInfo but keeps the previous title.
		this.indicatorInfo = info;
		if (this.indicatorInfo != null) {
			this.m_strBlockTitle = this.indicatorInfo.getName();
			ReSetTitle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open ymEditBox by emptying the keyboard container and dropping the
		// reference, and consumes the key. Without a box, back falls through to the superclass
		// like any other key.
		boolean retvalue = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_ymEditBox != null) {
				m_keyBoardContent.removeAllViewsInLayout();
				m_ymEditBox = null;
				m_keyBoardContent.requestLayout();
				retvalue = true;
				break;
			}
			// 没有输入框时交给父类处理
		default:
			retvalue = super.onKeyDown(keyCode, event);
		}

		return retvalue;
	}

	@Override
	protected void onLogoClick() {
		if (StockFrameManager.instance != null)
			StockFrameManager.instance.goBackAndRefresh();
	}
}
