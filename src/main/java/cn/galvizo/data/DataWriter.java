package cn.galvizo.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a record of the record store: the primitives of DataOutputStream, strings as an i16
 * char count followed by the UTF-16BE chars (the layout of Globals.writeString).
 */
public class DataWriter extends DataOutputStream {
	/** The bytes written so far. */
	public final ByteArrayOutputStream buffer;

	public DataWriter() {
		this(new ByteArrayOutputStream());
	}

	private DataWriter(ByteArrayOutputStream out) {
		super(out);
		buffer = out;
	}

	public void writeString(String s) throws IOException {
		writeShort(s.length());
		writeChars(s);
	}

	public void writeBytes(byte[] b) throws IOException {
		write(b);
	}

	public byte[] toBytes() {
		return buffer.toByteArray();
	}
}
