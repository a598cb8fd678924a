package cn.galvizo.a;

/**
 * The cipher of the protocol's encrypted strings: each char of the text is XORed with the char
 * of the key at the same position modulo the key length. XOR is its own inverse, so
 * {@link #decrypt} is the same operation. An empty key leaves the text unchanged.
 */
public final class Crypto {

	public static String encrypt(String s, String key) {
		if (s == null || key == null || key.length() == 0)
			return s;
		char ac[] = s.toCharArray();
		for (int i = 0; i < ac.length; i++)
			ac[i] = (char) (ac[i] ^ key.charAt(i % key.length()));
		return new String(ac);
	}

	public static String decrypt(String s, String key) {
		return encrypt(s, key);
	}
}
