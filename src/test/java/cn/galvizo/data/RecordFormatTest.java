package cn.galvizo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.galvizo.a.Crypto;

import org.junit.Test;

/** The record layout of the saved settings and the cipher of the protocol's strings. */
public class RecordFormatTest {

	@Test
	public void writerAndReaderShareTheRecordLayout() throws Exception {
		DataWriter w = new DataWriter();
		w.writeString("Setting");
		w.writeInt(w.toBytes().length + 4);
		w.writeString("x");
		w.writeShort((short) -42);
		w.writeByte(3);
		w.writeString("");
		byte[] bytes = w.toBytes();
		// S = i16 char count + UTF-16BE chars: "x" takes 4 bytes
		assertEquals(2 + 14 + 4 + 4 + 2 + 1 + 2, bytes.length);

		DataReader r = new DataReader("Setting", bytes);
		assertEquals("Setting", r.readString());
		assertEquals(20, r.readInt());
		assertEquals("x", r.readString());
		assertEquals(-42, r.readShort());
		assertEquals(3, r.readByte());
		assertEquals("", r.readString());
		assertEquals(0, r.available());
		r.start();
		assertEquals("Setting", r.readString());
	}

	@Test
	public void negativeStringLengthReadsAsEmpty() throws Exception {
		DataReader r = new DataReader("", new byte[] { (byte) 0xFF, (byte) 0xFF, 0, 7 });
		assertEquals("", r.readString());
		assertEquals(2, r.available());
	}

	@Test
	public void cryptoXorsWithTheRepeatedKeyBothWays() {
		String plain = "13800001234";
		String key = "" + 987654;
		String enc = Crypto.encrypt(plain, key);
		assertEquals(plain.length(), enc.length());
		assertEquals((char) ('1' ^ '9'), enc.charAt(0));
		assertEquals((char) ('0' ^ '9'), enc.charAt(6));
		assertNotEquals(plain, enc);
		assertEquals(plain, Crypto.decrypt(enc, key));
		assertEquals(plain, Crypto.encrypt(plain, ""));
	}
}
