package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Exchanges award points for months of use (request 2005: ES user, i32 points, i16 threshold;
 * reply i32 result (0 ok), S message). It has no page of its own: the answer is shown by the
 * query block it came from, which asks again after a good exchange.
 */
public class CBlockChangeAward extends CBlock {
	/** Points to exchange: whole multiples of the threshold. */
	protected int points = 0;
	/** Points needed for one month. */
	protected int threshold = 60;

	public CBlockChangeAward(Context context) {
		super(context);
	}

	public CBlockChangeAward(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the query block to answer to, the points held and the points per month.
	 */
	public void setAwardInfo(CBlockQueryAward query, int points, int threshold) {
		m_blockBack = query;
		this.threshold = threshold;
		this.points = threshold > 0 ? points / threshold * threshold : 0;
		m_bJustIO = true;
		m_bSocketed = false;
	}

	@Override
	public short GetDataType() {
		return m_bSocketed ? 0 : (short) 2005;
	}

	@Override
	public int GetDataLength() {
		return Globals.encryptedLength(Globals.userName) + 4 + 2;
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			Globals.writeEncryptedString(out, Globals.userName);
			out.writeInt(points);
			out.writeShort(threshold);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread thread) {
		EndRead(thread);
		try {
			int result = in.readInt();
			String message = Globals.readString(in);
			if (message.length() == 0) {
				message = result == 0 ? "积分兑换成功。" : "积分兑换失败，请稍后再试。";
			}
			if (m_blockBack != null && m_handler != null) {
				m_handler.post(new AwardWarningRunnable(this, message));
				if (result == 0) {
					m_handler.post(new QueryAgainTask(m_blockBack));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** The query block asks for its points again. */
	private static final class QueryAgainTask implements Runnable {
		final CBlock query;

		QueryAgainTask(CBlock query) {
			this.query = query;
		}

		public final void run() {
			query.m_bSocketed = false;
			query.RequestData();
		}
	}
}
