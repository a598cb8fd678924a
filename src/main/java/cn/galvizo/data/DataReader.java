package cn.galvizo.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a record of the record store written by {@link DataWriter}.
 */
public class DataReader extends DataInputStream {
	/** The name of the record. */
	public final String key;

	public DataReader(String key, byte[] data) {
		super(new ByteArrayInputStream(data));
		this.key = key;
	}

	/** Goes back to the first byte of the record. */
	public void start() throws IOException {
		reset();
	}

	/** Reads an i16 char count and that many chars; a negative count reads as "". */
	public String readString() throws IOException {
		short n = readShort();
		if (n < 0)
			return "";
		char ac[] = new char[n];
		for (int i = 0; i < n; i++)
			ac[i] = readChar();
		return new String(ac);
	}
}
