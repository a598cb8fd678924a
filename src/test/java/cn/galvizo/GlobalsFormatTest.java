/*
 * Checks Globals' number formatters against fixed cases: money scaled to 万 or 亿, millionth amounts
 * without trailing zeros, and zero padding.
 */
package cn.galvizo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Globals' number helpers. */
public class GlobalsFormatTest {

	@Test
	public void moneyUnitRoundsToFourFigures() {
		assertEquals("0", Globals.formatMoneyUnit(0));
		assertEquals("9999", Globals.formatMoneyUnit(9999));
		assertEquals("1.235万", Globals.formatMoneyUnit(12345));
		assertEquals("12.35万", Globals.formatMoneyUnit(123456));
		assertEquals("1235万", Globals.formatMoneyUnit(12345678));
		// 亿 values keep two decimals, so 1.235亿 shows as 1.24, unlike the four figures of the 万
		// cases.
		assertEquals("1.24亿", Globals.formatMoneyUnit(123500000));
		assertEquals("12.35亿", Globals.formatMoneyUnit(1234567890));
		assertEquals("-1.235万", Globals.formatMoneyUnit(-12345));
	}

	@Test
	public void amountInMillionthsDropsTrailingZeros() {
		assertEquals("0", Globals.formatAmount(0));
		assertEquals("-2", Globals.formatAmount(-2000000));
		assertEquals("1.5", Globals.formatAmount(1500000));
		assertEquals("1.05", Globals.formatAmount(1050000));
		// One millionth needs all six decimal places.
		assertEquals("0.000001", Globals.formatAmount(1));
		assertEquals("007", Globals.zeroPad(7, 3));
		// A width smaller than the digit count leaves the number whole.
		assertEquals("1234", Globals.zeroPad(1234, 2));
	}
}
