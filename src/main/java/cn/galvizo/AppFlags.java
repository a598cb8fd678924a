package cn.galvizo;

/**
 * Parts of the app this build carries. With trading on, the fast buy/sell items show on a stock
 * page and a login may go on to the saved trade login.
 */
public class AppFlags {
	/** The trade module is in the build. */
	public static boolean enabled = true;
	/** Fast trading from the stock pages. */
	public static boolean tradeEnabled = true;
}
