package com.alnozo.trade.security.cipher;

import java.util.Random;

/**
 * Makes the 24 session key bytes from a seed.
 */
public final class SeedGenerator {
	public static final int LENGTH = 24;

	public byte[] generate(long seed) {
		byte[] b = new byte[LENGTH];
		new Random(seed).nextBytes(b);
		return b;
	}
}
