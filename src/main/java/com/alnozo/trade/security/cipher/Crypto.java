package com.alnozo.trade.security.cipher;

/**
 * The trade protocol's cipher, defined by this project (the original one is not in the tree).
 * <p>
 * Keys are 32 bytes. {@link #encrypt} and {@link #decrypt} work in place and keep the length:
 * byte i of the range (counted from the range's start) is XORed with
 * {@code key[i % 32] ^ (i * 7 & 0xFF)}, so both are the same operation. {@link #fillKey} gives
 * the fixed packet-header key: {@code key[i] = 0x5A + 13 * i}. {@link #makeKey} derives a key
 * from session key bytes: {@code key[i] = fixed[i] ^ bytes[i % bytes.length]}.
 */
public final class Crypto {
	public static final int KEY_LENGTH = 32;

	private Crypto() {
	}

	/** Fills the first 32 bytes of key with the fixed header key. */
	public static void fillKey(byte[] key) {
		for (int i = 0; i < KEY_LENGTH && i < key.length; i++) {
			key[i] = (byte) (0x5A + 13 * i);
		}
	}

	/** Fills key with the key derived from keyBytes (the fixed key when keyBytes is empty). */
	public static void makeKey(byte[] key, byte[] keyBytes) {
		fillKey(key);
		if (keyBytes != null && keyBytes.length > 0) {
			for (int i = 0; i < KEY_LENGTH && i < key.length; i++) {
				key[i] ^= keyBytes[i % keyBytes.length];
			}
		}
	}

	public static void encrypt(byte[] data, int off, int len, byte[] key) {
		for (int i = 0; i < len; i++) {
			data[off + i] ^= (byte) (key[i % KEY_LENGTH] ^ (i * 7));
		}
	}

	public static void decrypt(byte[] data, int off, int len, byte[] key) {
		encrypt(data, off, len, key);
	}
}
