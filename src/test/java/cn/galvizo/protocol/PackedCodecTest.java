package cn.galvizo.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.galvizo.data.Goods;
import cn.galvizo.stream.BitReader;
import cn.galvizo.stream.PackedValue;
import cn.galvizo.stub.PackedWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The stand-in's PackedWriter against the app's readers: what one writes the other reads.
 */
public class PackedCodecTest {
	private final ByteArrayOutputStream m_bytes = new ByteArrayOutputStream();
	private final DataOutputStream m_out = new DataOutputStream(m_bytes);
	private final PackedWriter m_writer = new PackedWriter(m_out);

	private DataInputStream written() {
		return new DataInputStream(new ByteArrayInputStream(m_bytes.toByteArray()));
	}

	@Test
	public void fieldsReadBackAsWritten() throws IOException {
		String name = "\u5e73\u5b89 A";
		m_writer.writeBits(18, 93015);
		m_writer.writeBits(4, -3);
		m_writer.writeValue(PacketReader.SPEC_PRICE_DIFF, 1180, 1234, false);
		m_writer.writeValue(PacketReader.PRICE_STEP, 1190, 1234, true);
		m_writer.writeValue(PacketReader.SPEC_COUNT, Integer.MIN_VALUE, null, false);
		m_writer.writeItem(PacketReader.AMOUNT, 3000000000000L, 5000000000000L);
		m_writer.writeString(name);
		m_writer.finish();
		m_out.writeInt(0x12345678);

		DataInputStream in = written();
		PacketReader reader = new PacketReader(in);
		assertEquals("unsigned bits", 93015, reader.readBits(18, true));
		assertEquals("signed bits are sign-extended", -3, reader.readBits(4, false));
		assertEquals("a value field adds a negative delta to its base", 1180,
				reader.readValue(PacketReader.SPEC_PRICE_DIFF, 1234, false));
		assertEquals("a negated value field subtracts from its base", 1190,
				reader.readValue(PacketReader.PRICE_STEP, 1234, true));
		assertEquals("a value field without base holds the widest int", Integer.MIN_VALUE,
				reader.readValue(PacketReader.SPEC_COUNT, null, false));
		assertEquals("an item field holds a delta wider than 32 bits", 3000000000000L,
				reader.readItem(PacketReader.AMOUNT, new DataItem(5000000000000L)).getValue());
		int length = reader.readValue(PacketReader.SPEC_STRING_LENGTH, null, false);
		StringBuilder chars = new StringBuilder();
		for (int i = 0; i < length; i++)
			chars.append((char) reader.readBits(16, true));
		assertEquals("a string is a length field and 16-bit chars", name, chars.toString());
		assertEquals("the tail ends at a byte boundary and plain fields follow it", 0x12345678, in.readInt());

		m_bytes.reset();
		m_writer.writeItem(BitReader.VOLUME, -7L, 2L);
		m_writer.finish();
		assertEquals("BitReader reads an item field against a PackedValue base", -7L,
				new BitReader(written()).readPacked(BitReader.VOLUME, new PackedValue(2L)).toLong());
	}

	@Test
	public void packedFormAndOrderBook() throws IOException {
		DataItem item = new DataItem();
		assertEquals("a small value packs to itself", 20261216, PackedWriter.pack(20261216));
		item.setPacked(PackedWriter.pack(123456789012L));
		assertEquals("a wide value keeps its leading digits", 123456789000L, item.getValue());
		item.setPacked(PackedWriter.pack(-5));
		assertEquals("a negative value keeps its sign", -5L, item.getValue());
		assertEquals("the app packs as the stand-in does", PackedWriter.pack(98765432109L),
				new DataItem(98765432109L).getIntValue());
		assertEquals("a PackedValue is sent back in its packed form", PackedWriter.pack(4000000000L),
				new PackedValue(4000000000L).getValue());

		int[] prices = new int[20];
		long[] volumes = new long[20];
		for (int i = 0; i < 20; i++) {
			prices[i] = 1230 + (9 - i) * 10 + (i >= 10 ? -10 : 0);
			volumes[i] = 100L * (i + 1);
		}
		m_writer.writeOrderBook(prices, volumes, 5000000L, 7000000L, 1230, 10);
		int[] next = prices.clone();
		long[] nextVolumes = volumes.clone();
		next[9] = 1250;
		nextVolumes[10] = 1L;
		m_writer.writeCompactOrderBookDelta(next, nextVolumes, true, prices, volumes, 10);
		m_writer.finish();

		PacketReader reader = new PacketReader(written());
		Goods goods = new Goods();
		goods.priceScale = 10;
		goods.price = 1230;
		reader.readOrderBook(goods);
		assertArrayEquals("the full book holds 20 prices in units of priceScale", prices, goods.orderPrices);
		assertArrayEquals("each slot carries its volume", volumes, goods.orderVolumes);
		assertArrayEquals("the full book ends with the bid and ask totals", new long[] { 5000000L, 7000000L },
				new long[] { goods.buyTotal, goods.sellTotal });
		Goods previous = new Goods();
		for (int i = 0; i < 20; i++) {
			previous.orderPrices[i] = goods.orderPrices[i];
			previous.orderVolumes[i] = goods.orderVolumes[i];
		}
		reader.readCompactOrderBookDelta(goods, previous, (byte) 1);
		assertArrayEquals("a compact delta with bookFlag set moves only the best level a side", next,
				goods.orderPrices);
	}
}
