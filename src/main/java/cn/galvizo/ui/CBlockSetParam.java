/*
 * Builds a dialog body for editing the numeric parameters of one indicator. initView inflates the
 * layout and wires four label and edit-box pairs. setupDialog copies Globals.indicatorValues into
 * paramValues and preselects the spinner entry whose paramCodes value matches the given code.
 * saveParams writes the edited boxes into that copy, pushes the whole copy back to Globals and
 * asks the history chart block to reload. setupDialog must run before saveParams; otherwise the
 * zeros paramValues starts with overwrite the global values. The edit boxes suppress the system
 * keyboard, and OnYmEditInputMethod attaches a shared ymEditBox to this layout instead.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ymEditBox;

import com.alnozo.stock.R;

/**
 * 指标参数界面
 */
public class CBlockSetParam extends CBlock {
	protected int paramCount = 7;
	/**
	 * Picks the row of paramCounts and the slot range of paramValues in saveParams, so it must
	 * stay between 0 and 20, the last index of paramCounts.
	 */
	protected int selectedIndex = 0;// 当前选中的指标下标

	// 每个指标下的有几个参数
	int[] paramCounts = new int[] { 3, 2, 3, 3, 2, 1, 1, 1, 2, 2, 3, 2, 1, 4,
			2, 3, 1, 2, 2, 2, 1 };

	// 各指标对应的编号
	private short[] paramCodes = new short[] { 32767, 2, 3, 4, 5, 6, 7, 8, 10,
			13, 14, 15, 16, 17, 20, 22, 23, 24, 26, 21, 25 };

	/**
	 * Working copy of Globals.indicatorValues: setupDialog fills it, saveParams edits it and then
	 * copies it back whole. Slots 0 to 26 hold three per index below 9, and from slot 27 on there
	 * are four per index from 9 up.
	 */
	int[] paramValues = new int[83];

	protected Dialog dialog = null;
	protected TextView titleView = null;
	protected TextView paramSelectLabel = null;// 选择参数中的文字提示

	protected Spinner paramSpinner = null;// 指标选择框
	protected LinearLayout selectLayout = null;// 指标下拉框父布局

	protected TextView paramLabel1 = null;// 参数1前的文字
	protected EditText paramEdit1 = null;// 参数1的输入框
	protected TextView paramLabel2 = null;
	protected EditText paramEdit2 = null;
	protected TextView paramLabel3 = null;
	protected EditText paramEdit3 = null;
	protected TextView paramLabel4 = null;// 参数4前的文字
	protected EditText paramEdit4 = null;// 参数4的输入框

	// 四个参数所各自对应的线性布局（用于控制显示与隐藏）
	protected LinearLayout paramContent1 = null;
	protected LinearLayout paramContent2 = null;
	protected LinearLayout paramContent3 = null;
	protected LinearLayout paramContent4 = null;

	public CBlockSetParam(Context context) {
		super(context);
		initView();
	}

	public CBlockSetParam(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Inflates cstock_setparam and keeps references to its widgets. The cast fails if the context
	 * is not an Activity, and a null context skips the whole setup, leaving every widget field
	 * null. Each edit box gets setNoSoftKeyBoard and its own touch listener class.
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		m_strRequestInfo = "";

		Activity act = (Activity) getContext();
		if (act != null) {
			LayoutInflater inflater = act.getLayoutInflater();
			View view = inflater.inflate(R.layout.cstock_setparam, null);

			paramSelectLabel = (TextView) view
					.findViewById(R.id.e_paramselecttv);
			selectLayout = (LinearLayout) view
					.findViewById(R.id.e_selectstr);
			paramSpinner = (Spinner) view.findViewById(R.id.e_selbox);

			paramLabel1 = (TextView) view.findViewById(R.id.e_paramnum1tv);
			paramEdit1 = (EditText) view.findViewById(R.id.e_paramnum1edt);
			this.setNoSoftKeyBoard(paramEdit1);
			paramEdit1.setOnTouchListener(new ParamTouchListener(this));
			paramLabel2 = (TextView) view.findViewById(R.id.e_paramnum2tv);
			paramEdit2 = (EditText) view.findViewById(R.id.e_paramnum2edt);
			this.setNoSoftKeyBoard(paramEdit2);
			paramEdit2.setOnTouchListener(new FirstEditTouchListener(this));
			paramLabel3 = (TextView) view.findViewById(R.id.e_paramnum3tv);
			paramEdit3 = (EditText) view.findViewById(R.id.e_paramnum3edt);
			this.setNoSoftKeyBoard(paramEdit3);
			paramEdit3.setOnTouchListener(new SecondEditTouchListener(this));
			paramLabel4 = (TextView) view.findViewById(R.id.e_paramnum4tv);
			paramEdit4 = (EditText) view.findViewById(R.id.e_paramnum4edt);
			this.setNoSoftKeyBoard(paramEdit4);
			paramEdit4.setOnTouchListener(new ThirdEditTouchListener(this));
			
			paramContent1 = (LinearLayout) view
					.findViewById(R.id.e_paramnum1content);
			paramContent2 = (LinearLayout) view
					.findViewById(R.id.e_paramnum2content);
			paramContent3 = (LinearLayout) view
					.findViewById(R.id.e_paramnum3content);
			paramContent4 = (LinearLayout) view
					.findViewById(R.id.e_paramnum4content);
			addView(view);
		}
	}

	/**
	 * Detaches the shared box but keeps the m_ymEditBox reference, so OnYmEditInputMethod can add
	 * the same instance again.
	 */
	@Override
	protected void HideYmEditInput() {
		if (m_ymEditBox != null) {
			removeView(m_ymEditBox);
		}
	}

	@Override
	public void InitBlock() {
	}

	@Override
	protected void OnDraw(Canvas canvas) {
	}

	@Override
	public void OnYmEditInputMethod(EditText view, int DefaultValue,
			int inmaxlen) {
		// The box is removed first because Android throws when a view that already has a parent is
		// added again.
		HideYmEditInput();

		// The box is created only once and then reused, so DefaultValue takes effect only on the
		// first call.
		if (m_ymEditBox == null) {
			m_ymEditBox = ymEditBox.create(getContext(), DefaultValue, false);
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			m_ymEditBox.setLayoutParams(params);
		}
		// The hide listener is replaced on every call, while the box itself persists.
		m_ymEditBox.setOnHideListener(new HideInputClickListener(this));

		if (m_ymEditBox != null) {
			m_ymEditBox.bindEditText(view, inmaxlen);
		}

		this.addView(m_ymEditBox);
	}

	@Override
	public void RequestData() {
	}

	@Override
	public void Size() {
	}

	// 获取选中了哪一种指标
	public final int getSelectedCode() {
		// Maps the spinner position to paramCodes by position, so the spinner items must be in
		// paramCodes order; position 3 yields 4 and position 8 yields 10.
		return paramCodes[paramSpinner.getSelectedItemPosition()];
	}

	// 设置参数数量
	public final void setParamCount(int count) {
		// Each of the four containers is emptied, and its label and box are re-added only when
		// count reaches that row's number. For example, count 2 refills rows 1 and 2 and leaves
		// rows 3 and 4 empty, and zero or a negative count leaves every row empty.
		if (paramContent1 != null) {
			paramContent1.removeAllViews();
			if (count > 0) {
				paramContent1.addView(paramLabel1);
				paramContent1.addView(paramEdit1);
			}
		}
		if (paramContent2 != null) {
			paramContent2.removeAllViews();
			if (count >= 2) {
				paramContent2.addView(paramLabel2);
				paramContent2.addView(paramEdit2);
			}
		}
		if (paramContent3 != null) {
			paramContent3.removeAllViews();
			if (count >= 3) {
				paramContent3.addView(paramLabel3);
				paramContent3.addView(paramEdit3);
			}
		}
		if (paramContent4 != null) {
			paramContent4.removeAllViews();
			if (count >= 4) {
				paramContent4.addView(paramLabel4);
				paramContent4.addView(paramEdit4);
			}
		}

		// 逐级向下贯穿，移除多余的参数布局
		switch (count) {
		// The cases fall through: count 1 removes containers 2, 3 and 4, count 2 removes 3 and 4,
		// and count 3 removes only 4. A count of 4 or any other value removes none.
		case 1:
			if (paramContent2 != null)
				removeView(paramContent2);
		case 2:
			if (paramContent3 != null)
				removeView(paramContent3);
		case 3:
			if (paramContent4 != null)
				removeView(paramContent4);
		}
	}

	public final void setupDialog(short code, Dialog dialog) {
		m_blockBack = null;
		this.dialog = dialog;
		m_strBlockTitle = "设置指标参数" + "\u3000\u3000\u3000";

		// A fresh copy of all 83 global values, so edits reach Globals only through saveParams.
		for (int i = 0; i < 83; i++) {
			paramValues[i] = Globals.indicatorValues[i];
		}

		// Linear search for the code; if it is not found, id stays 0 and the first spinner entry
		// is selected.
		int id = 0;
		for (int i = 0; i < paramCodes.length; i++) {
			if (code == paramCodes[i]) {
				id = i;
				break;
			}
		}

		if (titleView != null) {
			titleView.setTextSize(Globals.fontSize);
			titleView.setTextColor(Globals.colorWhite);
			titleView.setText(m_strBlockTitle);
		}

		paramSelectLabel.setText("参数名:");
		paramSelectLabel.setTextSize(Globals.fontSize - 3);
		paramSelectLabel.setTextColor(Globals.colorWhite);

		paramLabel1.setText("参数1:");
		paramLabel1.setTextSize(Globals.fontSize - 3);
		paramLabel1.setTextColor(Globals.colorWhite);

		paramLabel2.setText("参数2:");
		paramLabel2.setTextSize(Globals.fontSize - 3);
		paramLabel2.setTextColor(Globals.colorWhite);

		paramLabel3.setText("参数3:");
		paramLabel3.setTextSize(Globals.fontSize - 3);
		paramLabel3.setTextColor(Globals.colorWhite);

		paramLabel4.setText("参数4:");
		paramLabel4.setTextSize(Globals.fontSize - 3);
		paramLabel4.setTextColor(Globals.colorWhite);

		if (paramSpinner != null) {
			paramSpinner.setSelection(id);

			LinearLayout.LayoutParams advparams = (LinearLayout.LayoutParams) paramSpinner
					.getLayoutParams();
			// The spinner takes the first label's height so the rows line up; before the first
			// layout that height is 0.
			if (advparams != null && paramLabel1 != null)
				advparams.height = paramLabel1.getHeight();
			paramSpinner.setLayoutParams(advparams);

			paramSpinner.setOnItemSelectedListener(new PageSpinnerListener(this));
		}

		m_strOK = "保存";
		m_bShowKBButton = false;
	}

	// 保存指标参数
	public final void saveParams() {
		// Copies the first paramCounts[selectedIndex] edit boxes, in order, into paramValues, then
		// sets the volume display flag. An empty box leaves its slot unchanged. Text that is not a
		// number makes Integer.valueOf throw before anything reaches Globals.
		Globals.showVolume = true;

		int stride = 3;
		String param = null;
		for (int i = 0; i < paramCounts[selectedIndex]; i++) {
			if (selectedIndex < 9)
				stride = 3;
			else if (selectedIndex >= 9)
				stride = 4;
			if (i == 0) {
				if (paramEdit1.getText() != null)
					param = paramEdit1.getText().toString();
			} else if (i == 1) {
				if (paramEdit2.getText() != null)
					param = paramEdit2.getText().toString();
			} else if (i == 2) {
				if (paramEdit3.getText() != null)
					param = paramEdit3.getText().toString();
			} else if (i == 3) {
				if (paramEdit4.getText() != null)
					param = paramEdit4.getText().toString();
			}

			// Below 9 the slot is selectedIndex*3+i; from 9 on it is (selectedIndex-9)*4+27+i,
			// starting right after the 27 three-slot entries. For example, index 2 writes slots 6
			// to 8, and index 10, which has 3 parameters, writes 31 to 33.
			if (param != null && param.length() != 0 && selectedIndex < 9)
				paramValues[selectedIndex * stride + i] = Integer.valueOf(param);
			else if (param != null && param.length() != 0
					&& selectedIndex >= 9)
				paramValues[(selectedIndex - 9) * stride + 27 + i] = Integer
						.valueOf(param);
		}

		// All 83 values go back to Globals, including those of other indicators, which are
		// unchanged since setupDialog copied them.
		for (int i = 0; i < 83; i++) {
			Globals.indicatorValues[i] = paramValues[i];
		}

		// If the history chart block is found by id, InitData makes it reload with the new values.
		CBlockPicHis pichis = (CBlockPicHis) getViewById(R.id.c_blockpichis);
		if (pichis != null) {
			pichis.InitData();
		}
	}

	@Override
	public void keyPressed(int keyCode) {

	}
}
