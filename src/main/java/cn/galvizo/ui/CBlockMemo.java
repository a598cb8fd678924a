package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A memo page: a titled text (help, payment instructions, registration, password recovery,
 * upgrade, a trade notice) with the buttons its operation needs. It asks the login host for the
 * operation (request 3301: i32 operation, i32 0; reply i32 result, S number1, S number2, the SMS
 * numbers) and MemoResultRunnable decides from the result what is shown: a tip, the SMS
 * registration, the login of a paid feature, or the page itself.
 */
public class CBlockMemo extends CBlock {

	/** The operation: 102 upgrade, 201-205 payment channels, 206 recommend, 207 register, 208 password... */
	public int operationType = 0;
	/** The reply's result; -1 until a reply is read. 209-223 are paid features the user lacks. */
	public int resultCode = -1;
	/** The sub-title code the memo was opened with (201 marks a trade notice). */
	public int statusCode = 0;
	/** Requests sent again after a failed reply. */
	public int retryCount = 0;
	/** The kind of tip shown with the result: 1 offers the SMS registration. */
	public short tipFlag = 0;
	public String tipMessage = "";
	/** The number the SMS registration goes to. */
	public String smsNumber = "";

	/** The text given by the opener; shown instead of the reply's when set. */
	protected String m_strDesc = "";
	/** A reply has been read. */
	protected boolean m_bLoaded = false;
	/** RequestData was called: the page is shown once the reply is in. */
	protected boolean m_bShowPage = false;
	protected TextView m_tvContent = null;

	public CBlockMemo(Context context) {
		super(context);
	}

	public CBlockMemo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the memo up: the block it returns to, the operation, the sub-title code and the text to
	 * show (may be empty).
	 */
	public void setMemoParams(CBlock back, int type, int subTitle, String desc) {
		m_blockBack = back;
		operationType = type;
		statusCode = subTitle;
		m_strDesc = desc == null ? "" : desc;
		resultCode = -1;
		retryCount = 0;
		tipFlag = 0;
		tipMessage = "";
		smsNumber = "";
		m_bLoaded = false;
		m_bSocketed = false;
		m_bJustIO = true;
		m_strBlockTitle = memoTitle();
	}

	/** The page title of the operation. */
	protected String memoTitle() {
		switch (operationType) {
		case 102:
			return "软件升级";
		case 105:
			return "快捷键";
		case 201:
			return "短信缴费";
		case 202:
			return "充值卡缴费";
		case 203:
			return "邮局汇款";
		case 204:
			return "银行汇款";
		case 205:
			return "网上支付";
		case 206:
			return "推荐好友";
		case 207:
			return "免费注册";
		case 208:
			return "找回密码";
		case 600:
		case 601:
			return "账户信息";
		default:
			return statusCode == 201 ? "交易提示" : "说明";
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetContentView();
	}

	/**
	 * Shows the page once the reply is in; until then asks for it.
	 */
	@Override
	public void RequestData() {
		m_bShowPage = true;
		if (m_bLoaded) {
			SetContentView();
			return;
		}
		if (!m_bSocketed) {
			requestData();
		}
	}

	/**
	 * Sends the memo's request (3301).
	 */
	protected void requestData() {
		StartSocket();
	}

	/**
	 * Asks once more after a failed reply.
	 */
	public void retryRequest() {
		retryCount++;
		m_bLoaded = false;
		m_bSocketed = false;
		requestData();
	}

	/**
	 * The trade notice or the page was confirmed: back to the block before.
	 */
	protected void onConfirm() {
		StockFrameManager.onBack();
	}

	@Override
	public short GetDataType() {
		return 3301;
	}

	@Override
	public short GetIOType() {
		return 2;
	}

	@Override
	public int GetDataLength() {
		return 8;
	}

	/** The operation asked: the memo's own, or the sub-title code when it has none. */
	protected int requestOperation() {
		return operationType >= 0 ? operationType : statusCode;
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			out.writeInt(requestOperation());
			out.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread thread) {
		readMemo(in, thread);
		return false;
	}

	@Override
	public void ReadRegisterData(DataInputStream in, SocketRequestThread thread) {
		readMemo(in, thread);
	}

	/**
	 * Reads i32 result, S number1, S number2 and posts MemoResultRunnable.
	 */
	protected void readMemo(DataInputStream in, SocketRequestThread thread) {
		if (thread != null) {
			thread.finished = true;
		}
		m_bDoLogin = false;
		String first = "";
		String second = "";
		try {
			resultCode = in.readInt();
			first = Globals.readString(in);
			second = Globals.readString(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		smsNumber = first.length() > 0 ? first : second;
		tipFlag = (short) (smsNumber.length() > 0 ? 1 : 0);
		setTipText(first, second);
		m_bLoaded = true;
		if (m_handler != null) {
			m_handler.post(new MemoResultRunnable(this));
		}
	}

	/**
	 * Builds tipMessage from the two SMS numbers: one number alone, equal numbers once, two
	 * different ones joined by 或.
	 */
	protected void setTipText(String firstNumber, String secondNumber) {
		String numbers;
		if (firstNumber.length() != 0 && secondNumber.length() != 0 && !firstNumber.equals(secondNumber)) {
			numbers = firstNumber + "或" + secondNumber;
		} else if (firstNumber.length() != 0) {
			numbers = firstNumber;
		} else {
			numbers = secondNumber;
		}
		if (numbers.length() == 0) {
			tipMessage = "";
		} else if (operationType == 207) {
			tipMessage = getResources().getString(R.string.system_reg1) + numbers
					+ getResources().getString(R.string.system_reg2);
		} else if (operationType == 208) {
			tipMessage = getResources().getString(R.string.estock_system_searchpwd_text1) + numbers
					+ getResources().getString(R.string.estock_system_searchpwd_text2);
		} else if (resultCode >= 209 && resultCode <= 223) {
			tipMessage = "此功能为收费功能，请编辑短信发送A到" + numbers + "开通。";
		} else {
			tipMessage = "请编辑短信发送A到" + numbers;
		}
	}

	/**
	 * The notice of the paid feature the login is asked for.
	 */
	public int[] getNoticeContent() {
		return new int[] { R.string.login_notice_text };
	}

	/**
	 * Flag 1 offers the SMS registration; an upgrade (102) keeps its download tip.
	 */
	@Override
	public boolean OperationTip(CBlock back, int type, String message, short flag, String number) {
		if (flag == 1 && type != 102) {
			return super.OperationTip(back, 1, message, flag, number);
		}
		return super.OperationTip(back, type, message, flag, number);
	}

	/**
	 * Fills the page: the text, and the button of the operation. A memo made with new that is not
	 * on screen yet is shown first (only when RequestData asked for the page).
	 */
	@Override
	public void SetContentView() {
		if (getParent() == null) {
			if (m_bShowPage && m_blockBack != null) {
				m_blockBack.AddBlock(this);
			}
			return;
		}
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		setOnClickListener(new MemoNoopClick(this));

		ScrollView scroll = new ScrollView(getContext());
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		scrollParams.weight = 1;
		scroll.setLayoutParams(scrollParams);
		m_tvContent = new TextView(getContext());
		m_tvContent.setTextSize(Globals.fontSize);
		m_tvContent.setTextColor(Globals.colorBlack);
		m_tvContent.setPadding(10, 10, 10, 10);
		m_tvContent.setText(memoText());
		scroll.addView(m_tvContent);
		addView(scroll);

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		if (operationType == 1 || operationType == 3 || operationType == 207 || operationType == 208) {
			buttons.addView(memoButton(operationType == 208 ? "发送短信" : "注册", new MemoRegisterClick(this)));
		} else if (operationType == 102) {
			buttons.addView(memoButton("下载", new MemoOpenUrlClick(this)));
		}
		buttons.addView(memoButton(m_strOK, new MemoConfirmClick(this)));
		addView(buttons);
	}

	/** The text of the page: the opener's, else the reply's, else a plain line. */
	protected String memoText() {
		if (m_strDesc != null && m_strDesc.length() > 0) {
			return m_strDesc;
		}
		if (tipMessage != null && tipMessage.length() > 0) {
			return tipMessage;
		}
		if (!m_bLoaded) {
			return m_strRequestInfo;
		}
		return m_strBlockTitle;
	}

	private TextView memoButton(String text, View.OnClickListener listener) {
		TextView button = createOneSubTitle(text, 20, 8);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		button.setLayoutParams(params);
		button.setOnClickListener(listener);
		return button;
	}

	/** The OK button: confirms the memo. */
	private static final class MemoConfirmClick implements View.OnClickListener {
		final CBlockMemo memo;

		MemoConfirmClick(CBlockMemo memo) {
			this.memo = memo;
		}

		public final void onClick(View v) {
			memo.onConfirm();
		}
	}
}
