/*
 * Lets the user choose among two or three layouts for the area set by styleType: main page (1),
 * chart (2) or stock (3). SetContentView and ReSetTitle choose the images, labels, checked radio
 * and title from styleType. OnReSume copies styleType from a previous instance of this block. A
 * tap on a radio or its picture checks that radio by hand. selectOption then writes the matching
 * mode into Globals. When the choice differs from the last one, doChange records it and notifies
 * the activity through onStyleChanged.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

public class CBlockSystemSettingSelection extends CBlock implements
		View.OnClickListener {

	/**
	 * With -1 no switch case matches, so no images, labels or checks are set, the title falls back
	 * to txt_system, and taps change no Globals value.
	 */
	private int styleType = -1;

	public final void setStyle(int i) {
		styleType = i;
	}

	/**
	 * The values 1, 2 and 3 match the numbers that CBlockSystemSettings passes to openSelection
	 * for its main, picture and stock buttons.
	 */
	private final int styleMain = 1;
	private final int stylePicCur = 2;
	private final int styleStock = 3;
	/**
	 * Evaluates to 3 (2 + 1), the same value as styleStock.
	 */
	private final int styleStockAlt = stylePicCur + styleMain;

	public CBlockSystemSettingSelection(Context context) {
		super(context);
	}

	public CBlockSystemSettingSelection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts at -1 so the first pick always calls doChange, even when it matches the current
	 * Globals value.
	 */
	private int lastSelection = -1;

	/**
	 * Option 3 only changes Globals for styleMain. For the other styles it writes nothing but
	 * still calls doChange when the selection differs.
	 */
	private void selectOption(int i) {
		switch (styleType) {
		case styleMain:
			// For example, with styleMain and option 2, modeTwo becomes sortOrder. If
			// lastSelection was 1, doChange(2) then runs.
			if (i == 1)
				Globals.modeTwo = Globals.sortMode;
			else if (i == 2)
				Globals.modeTwo = Globals.sortOrder;
			else if (i == 3)
				Globals.modeTwo = Globals.cursorMode;
			// Compares with lastSelection rather than Globals, so tapping the same option twice
			// notifies only once.
			if (i != lastSelection) {
				doChange(i);
			}
			break;

		case stylePicCur:
			if (i == 1)
				Globals.hasFlagD = Globals.hasFlagB;
			else if (i == 2)
				Globals.hasFlagD = Globals.hasFlagC;
			if (i != lastSelection)
				doChange(i);
			break;

		case styleStock:
			if (i == 1)
				Globals.hasFlagA = Globals.flagOne;
			else if (i == 2)
				Globals.hasFlagA = Globals.flagZero;
			if (i != lastSelection)
				doChange(i);
			break;

		// Any other styleType, including the initial -1, leaves Globals untouched and never calls
		// doChange.
		default:
			break;
		}
	}

	/**
	 * lastSelection is updated before onStyleChanged is called, so a tap on the same option made
	 * during or after that callback is filtered out.
	 */
	private void doChange(int i) {
		lastSelection = i;
		Globals.fullScreen = true;
		getActivity().onStyleChanged();
	}

	private ImageView simpleImg;
	private RadioButton simpleRadio;
	private ImageView defaultImg;
	private RadioButton defaultRadio;
	private ImageView threeImg;
	private RadioButton threeRadio;
	private TextView selectionText;
	private LinearLayout threeContent;

	@Override
	public void InitBlock() {
		super.InitBlock();

		// Set directly, because this block has no ReadData to set it after a reply the way the
		// network blocks do.
		m_bSocketed = true;
		SetContentView();
		ReSetTitle();
		DialogHelper.setBackButton(this, R.string.txt_system);
		DialogHelper.hideMenuBar(this);
		DialogHelper.hideScroll(this);
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
		}
	}

	@Override
	public boolean OnReSume(CBlock prevBlock) {
		// Only an earlier instance of this same class can pass its styleType across, and only
		// after the base resume succeeds; otherwise resume is refused.
		if (prevBlock instanceof CBlockSystemSettingSelection && super.OnReSume(prevBlock)) {
			CBlockSystemSettingSelection temp = (CBlockSystemSettingSelection) prevBlock;
			styleType = temp.styleType;
			return true;
		}

		return false;
	}

	@Override
	public void ReSetTitle() {
		if (m_TitleView != null) {
			switch (styleType) {
			case styleMain:
				m_TitleView.setText(R.string.txt_main_style);
				break;
			case stylePicCur:
				m_TitleView.setText(R.string.txt_piccur_style);
				break;
			case styleStock:
				m_TitleView.setText(R.string.txt_stock_style);
				break;
			default:
				m_TitleView.setText(R.string.txt_system);
				break;
			}
		}
	}

	@Override
	public void SetContentView() {
		// Each view is looked up once and shares this block as its click listener; later calls
		// only restyle the views.
		if (simpleRadio == null) {
			simpleRadio = (RadioButton) getViewById(R.id.system_settings_selections);
			simpleRadio.setOnClickListener(this);
		}
		if (simpleImg == null) {
			simpleImg = (ImageView) getViewById(R.id.system_settings_selections_img);
			simpleImg.setOnClickListener(this);
		}
		if (defaultImg == null) {
			defaultImg = (ImageView) getViewById(R.id.system_settings_selections_img_default);
			defaultImg.setOnClickListener(this);
		}
		if (defaultRadio == null) {
			defaultRadio = (RadioButton) getViewById(R.id.system_settings_selections_default);
			defaultRadio.setOnClickListener(this);
		}
		if (threeImg == null) {
			threeImg = (ImageView) getViewById(R.id.system_settings_selections_img_three);
			threeImg.setOnClickListener(this);
		}
		if (threeRadio == null) {
			threeRadio = (RadioButton) getViewById(R.id.system_settings_selections_three);
			threeRadio.setOnClickListener(this);
		}
		if (selectionText == null) {
			selectionText = (TextView) getViewById(R.id.system_settings_selections_text);
			selectionText.setOnClickListener(this);
		}
		// Chooses the preview pictures. For styles 2 and 3, threeImg keeps the background set by
		// the layout.
		switch (styleType) {
		case styleMain:
			simpleImg
					.setBackgroundResource(R.drawable.estock_img_main_page_9);
			defaultImg
					.setBackgroundResource(R.drawable.estock_img_main_page_default);
			threeImg
					.setBackgroundResource(R.drawable.estock_img_main_page_three);
			break;
		case stylePicCur:
			simpleImg
					.setBackgroundResource(R.drawable.estock_img_piccur_simple);
			defaultImg
					.setBackgroundResource(R.drawable.estock_img_piccur_default);
			break;
		case styleStock:
			simpleImg
					.setBackgroundResource(R.drawable.estock_img_piccur_simple);
			defaultImg.setBackgroundResource(R.drawable.estock_img_pichis);
			break;

		default:
			break;
		}
		switch (styleType) {
		case styleMain:
		{
			// Checked state comes from Globals, not lastSelection, so it reflects the stored
			// setting.
			simpleRadio.setChecked((Globals.modeTwo == Globals.sortMode));
		defaultRadio.setChecked((Globals.modeTwo == Globals.sortOrder));
		threeRadio.setChecked((Globals.modeTwo == Globals.cursorMode));
		}
		break;
		case stylePicCur:
			// Styles 2 and 3 set only two radios, so threeRadio keeps the checked state it had in
			// the layout.
			simpleRadio.setChecked((Globals.hasFlagD == Globals.hasFlagB));
			defaultRadio.setChecked((Globals.hasFlagD == Globals.hasFlagC));
			break;
		case styleStock:
			simpleRadio.setChecked((Globals.hasFlagA == Globals.flagOne));
			defaultRadio.setChecked((Globals.hasFlagA == Globals.flagZero));
			break;
		default:
			break;
		}
		// Labels are fixed text per style. The third label is set only for the main page, the one
		// style whose third row is shown.
		switch (styleType) {
		case styleMain:
			selectionText.setText(R.string.txt_main_style);
			simpleRadio.setText("九宫格");
			defaultRadio.setText("综合首页");
			threeRadio.setText("大盘分时和自选");
			break;
		case stylePicCur:
			selectionText.setText(R.string.txt_piccur_style);
			simpleRadio.setText("简单分时");
			defaultRadio.setText("盘口+分时");
			break;
		case styleStock:
			selectionText.setText(R.string.txt_stock_style);
			simpleRadio.setText("首看分时");
			defaultRadio.setText("首看K线");
			break;
		default:
			break;
		}
		// The third row is looked up again on every call and made visible only for the main style;
		// otherwise it keeps the visibility set by the layout.
		if (styleType == styleMain) {
			threeContent = (LinearLayout) getViewById(R.id.system_settings_selections_content_three);
			threeContent.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View v) {
		// A radio and its picture are handled alike. Checks are set here before selectOption, so
		// the screen shows the pick even when selectOption writes nothing, such as option 3
		// outside styleMain.
		if (v.equals(simpleRadio)) {
			simpleRadio.setChecked(true);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(false);
			selectOption(1);
		} else if (v.equals(simpleImg)) {
			simpleRadio.setChecked(true);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(false);
			selectOption(1);
		} else if (v.equals(defaultRadio)) {
			simpleRadio.setChecked(false);
			defaultRadio.setChecked(true);
			threeRadio.setChecked(false);
			selectOption(2);
		} else if (v.equals(defaultImg)) {
			simpleRadio.setChecked(false);
			defaultRadio.setChecked(true);
			threeRadio.setChecked(false);
			selectOption(2);
		} else if (v.equals(threeRadio)) {
			simpleRadio.setChecked(false);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(true);
			selectOption(3);
		} else if (v.equals(threeImg)) {
			simpleRadio.setChecked(false);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(true);
			selectOption(3);
		}
	}
}
