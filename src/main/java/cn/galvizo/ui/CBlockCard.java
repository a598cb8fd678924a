package cn.galvizo.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Pays for the software with a card: card number and password, then submit. Pay type 1 is the
 * app's recharge card, sent to the quote server (request 1205: ES user, S card number, S password,
 * i32 1, S "", S ""; reply i32 result (0 ok), S reason). Pay type 2 is a prepaid phone card, sent
 * as a form (requestBytes) to the payment gateway (IO type 3), whose text answer is shown.
 */
public class CBlockCard extends CBlock {
	/** 1 recharge card, 2 prepaid phone card through the gateway. */
	public int payType = 1;
	/** The gateway form of pay type 2. */
	public byte[] requestBytes = null;
	public EditText cardNumberEdit = null;
	public EditText passwordEdit = null;
	protected TextView submitButton = null;
	protected TextView serviceButton = null;

	public CBlockCard(Context context) {
		super(context);
	}

	public CBlockCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the block to return to and the pay type.
	 */
	public void setCardParams(CBlock back, int type) {
		m_blockBack = back;
		payType = type;
		m_strBlockTitle = "软件缴费";
		m_bSocketed = true;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		m_bJustIO = true;
		SetContentView();
	}

	/**
	 * Nothing is asked until the form is submitted.
	 */
	@Override
	public void RequestData() {
	}

	@Override
	public void SetContentView() {
		if (cardNumberEdit != null) {
			return;
		}
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		addView(label("卡号："));
		cardNumberEdit = new EditText(getContext());
		cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNumberEdit.setSingleLine(true);
		addView(cardNumberEdit);
		addView(label("密码："));
		passwordEdit = new EditText(getContext());
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit.setSingleLine(true);
		addView(passwordEdit);

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		submitButton = createOneSubTitle("提交", 20, 8);
		submitButton.setOnClickListener(new CardSubmitClickListener(this));
		buttons.addView(submitButton);
		serviceButton = createOneSubTitle("返回", 20, 8);
		serviceButton.setOnClickListener(new ServiceClickListener(this));
		buttons.addView(serviceButton);
		addView(buttons);
	}

	private TextView label(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(Globals.fontSize);
		tv.setTextColor(Globals.colorBlack);
		tv.setPadding(10, 10, 10, 0);
		return tv;
	}

	private String cardNumber() {
		return cardNumberEdit == null || cardNumberEdit.getText() == null ? "" : cardNumberEdit.getText().toString();
	}

	private String password() {
		return passwordEdit == null || passwordEdit.getText() == null ? "" : passwordEdit.getText().toString();
	}

	/**
	 * The gateway form of a prepaid phone card: user, card number and password.
	 */
	public String buildRequest() {
		try {
			return "mobile=" + URLEncoder.encode(Globals.userName == null ? "" : Globals.userName, "UTF-8")
					+ "&cardNumber=" + URLEncoder.encode(cardNumber(), "UTF-8")
					+ "&cardPwd=" + URLEncoder.encode(password(), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Sends the payment, with the progress shown.
	 */
	public void sendRequest() {
		showInfoProgressDialog(this);
		m_bSocketed = false;
		StartSocket();
	}

	@Override
	public short GetDataType() {
		if (m_bSocketed) {
			return 0;
		}
		return 1205;
	}

	@Override
	public short GetIOType() {
		return (short) (payType == 2 ? 3 : 0);
	}

	@Override
	public int GetDataLength() {
		if (payType == 2) {
			return requestBytes == null ? 0 : requestBytes.length;
		}
		return Globals.encryptedLength(Globals.userName) + Globals.byteLength(cardNumber())
				+ Globals.byteLength(password()) + 4 + Globals.byteLength("") + Globals.byteLength("");
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			if (payType == 2) {
				if (requestBytes != null) {
					out.write(requestBytes);
				}
				return;
			}
			Globals.writeEncryptedString(out, Globals.userName);
			Globals.writeString(out, cardNumber());
			Globals.writeString(out, password());
			out.writeInt(1);
			Globals.writeString(out, "");
			Globals.writeString(out, "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread thread) {
		EndRead(thread);
		m_bDoLogin = false;
		try {
			if (payType == 2) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					text.write(buf, 0, n);
				}
				String answer = new String(text.toByteArray(), "UTF-8").trim();
				if (answer.length() > 0) {
					m_handler.post(new ChargeResultRunnable(this, answer));
				} else {
					m_handler.post(new DismissProgressRunnable(this));
				}
				return false;
			}
			int result = in.readInt();
			String reason = Globals.readString(in);
			if (result == 0) {
				m_handler.post(new ChargeResultRunnable(this, reason.length() > 0 ? reason : "充值成功。"));
			} else {
				m_handler.post(new WarningAlertRunnable(this, reason.length() > 0 ? reason : "充值失败，请检查卡号和密码。"));
			}
		} catch (IOException e) {
			e.printStackTrace();
			m_handler.post(new DismissProgressRunnable(this));
		}
		return false;
	}
}
