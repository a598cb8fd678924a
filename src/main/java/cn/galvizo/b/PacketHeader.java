package cn.galvizo.b;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 12-byte header in front of every request and reply body: magic, sequence, data type and
 * body length, big-endian.
 */
public final class PacketHeader {
	/** Header size in bytes. */
	public static final int SIZE = 12;

	public short magic = 0;
	public int sequence = 0;
	public short dataType = 0;
	public int length = 0;

	public PacketHeader() {
	}

	/**
	 * Writes the header: i16 magic, i32 sequence, i16 dataType, i32 length.
	 */
	public final void write(DataOutputStream out) throws IOException {
		out.writeShort(magic);
		out.writeInt(sequence);
		out.writeShort(dataType);
		out.writeInt(length);
	}

	/**
	 * Reads a header written by write.
	 */
	public final void read(DataInputStream in) throws IOException {
		magic = in.readShort();
		sequence = in.readInt();
		dataType = in.readShort();
		length = in.readInt();
	}
}
