package com.alnozo.trade.request;

/**
 * A packet header as the sender reads it from a reply.
 */
public interface Packet {
	/** Reads the header from the start of the buffer; returns its length. */
	short decode(byte[] header);

	int getUserId();

	int getBodyLength();
}
