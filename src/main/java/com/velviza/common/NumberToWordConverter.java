/*
 * Turns a BigInteger into English words in two styles. convertINR recurses on the value, splitting
 * it by Indian group sizes (hundred, thousand, lakh, crore, then larger scales) and joining each
 * quotient's words with the scale word and the remainder's words. convertUSD instead cuts the
 * value into three-digit groups from the right and spells each through
 * convertLessThanOneThousandUSD, adding the matching scale from SPECIALNAMESUSD. The USD tables
 * carry a leading space on each word, so convertUSD trims the joined result.
 */
package com.velviza.common;

import java.math.BigInteger;

/**
 * This class is written for change the numbers to words.
 */

public class NumberToWordConverter {

	/*
	 * Single digits variables.
	 */

	public static final String[] units = { "", "One", "Two", "Three", "Four",
			"Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven",
			"Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
			"Seventeen", "Eighteen", "Nineteen" };
	/*
	 * Tens variables.
	 */
	public static final String[] tens = { "", "", "Twenty", "Thirty", "Forty",
			"Fifty", "Sixty", "Seventy", "Eighty", "Ninety" };

	/*
	 * Higher values for USD.
	 */
	private static final String[] SPECIALNAMESUSD = {
			"",
			" Thousand",
			" Million",
			" Billion",
			" Trillion",
			" Quadrillion",
			" Quintillion"
		};

		/*
		 * Tens names for USD.
		 */
		private static final String[] TENSNAMES = {
			"",
			" Ten",
			" Twenty",
			" Thirty",
			" Fourty",
			" Fifty",
			" Sixty",
			" Seventy",
			" Eighty",
			" Ninety"
		};

		/*
		 * Number names for USD.
		 */
		private static final String[] NUMBERNAMES = {
			"",
			" One",
			" Two",
			" Three",
			" Four",
			" Five",
			" Six",
			" Seven",
			" Eight",
			" Nine",
			" Ten",
			" Eleven",
			" Twelve",
			" Thirteen",
			" Fourteen",
			" Fifteen",
			" Sixteen",
			" Seventeen",
			" Eighteen",
			" Nineteen"
		};
	/**
	 * This method is used to change the Numeric value to string in Indian
	 * Currency Style.
	 * 
	 * @param number
	 *            The value which has to be converted.
	 * @return stringValueofNumber The converted value in string value.
	 */
	public String convertINR(BigInteger number) {
		/* special case */
		if (number.equals(BigInteger.valueOf(0))) {
			return "Zero";
		}
		// A negative value is spelled as its magnitude with a "-" prefix, so -5 gives "-Five".
		if (number.signum() < 0) {
			return "-" + convertINR(number.negate());
		}
		// Numbers 1 to 19 map straight onto units.
		if (number.compareTo(BigInteger.valueOf(20)) <  0) {
			// Values 1 to 19 index units directly; zero was handled above, so the empty first
			// entry is not reached here.
			return units[number.intValue()];
		}
		if (number.compareTo(BigInteger.valueOf(100)) < 0) {
			// Tens word plus the units word, with a space only when the units digit is nonzero, so
			// 40 gives "Forty" and 47 gives "Forty Seven".
			return tens[number.divide(BigInteger.valueOf(10)).intValue()]
					+ ((number.mod(BigInteger.valueOf(10))).equals(BigInteger
							.valueOf(0)) ? "" : " ")
					+ units[number.mod(BigInteger.valueOf(10)).intValue()];
		}
		if (number.compareTo(BigInteger.valueOf(1000)) < 0) {
			// Hundreds place, with "and" before a nonzero remainder, e.g. 345 gives "Three Hundred
			// and Forty Five", while 300 stays "Three Hundred".
			return units[number.divide(BigInteger.valueOf(100)).intValue()]
					+ " Hundred"
					+ ((number.mod(BigInteger.valueOf(100))).equals(BigInteger
							.valueOf(0)) ? ""
							: " ")
					+ (((number.mod(BigInteger.valueOf(100))).equals(BigInteger
							.valueOf(0))) ? "" : "and "
							+ convertINR(((number
									.mod(BigInteger.valueOf(100))))));
		}
		if (number.compareTo(BigInteger.valueOf(100000)) < 0) {
			// From here each branch converts the quotient and the remainder recursively, e.g.
			// 23456 gives "Twenty Three Thousand Four Hundred and Fifty Six".
			return convertINR(number.divide(BigInteger.valueOf(1000)))
					+ " Thousand"
					+ ((number.mod(BigInteger.valueOf(1000))).equals(BigInteger
							.valueOf(0)) ? ""
							: " ")
					+ (((number.mod(BigInteger.valueOf(1000))).equals(BigInteger
							.valueOf(0))) ? "" : convertINR(number
							.mod(BigInteger.valueOf(1000))));
		}
		if (number.compareTo(BigInteger.valueOf(10000000)) < 0) {
			// A lakh is 100000: 123456 gives "One Lakh" followed by the words for 23456.
			return convertINR(number.divide(BigInteger.valueOf(100000)))
					+ " Lakh"
					+ ((number.mod(BigInteger.valueOf(100000))).equals(BigInteger
							.valueOf(0)) ? ""
							: " ")
					+ (((number.mod(BigInteger.valueOf(100000))).equals(BigInteger
							.valueOf(0))) ? "" : convertINR(number
							.mod(BigInteger.valueOf(100000))));
		}
		if (number.compareTo(BigInteger.valueOf(1000000000)) < 0) {
			// A crore is 10000000, so 500000000 gives "Fifty Crore".
			return convertINR(number.divide(BigInteger.valueOf(10000000)))
					+ " Crore"
					+ ((number.mod(BigInteger.valueOf(10000000))).equals(BigInteger
							.valueOf(0)) ? ""
							: " ")
					+ (((number.mod(BigInteger.valueOf(10000000))).equals(BigInteger
							.valueOf(0))) ? "" : convertINR(number
							.mod(BigInteger.valueOf(10000000))));
		}
		if (number.compareTo(BigInteger.valueOf(100000000000l)) < 0) {
			// Values from 10^9 up to 10^11 take their count of 10^9 as the Billion part.
			return convertINR(number.divide(BigInteger.valueOf(1000000000)))
					+ " Billion"
					+ ((number.mod(BigInteger.valueOf(1000000000))).equals(BigInteger
							.valueOf(0)) ? ""
							: " ")
					+ (((number.mod(BigInteger.valueOf(1000000000))).equals(BigInteger
							.valueOf(0))) ? "" : convertINR((number
							.mod(BigInteger.valueOf(1000000000)))));
		}
		if (number.compareTo(BigInteger.valueOf(10000000000000l)) < 0) {
			return convertINR(number.divide(BigInteger.valueOf(100000000000l)))
					+ " Trillion"
					+ ((number.mod(BigInteger.valueOf(100000000000l))).equals(BigInteger
							.valueOf(0)) ? ""
							: " ")
					+ (((number.mod(BigInteger.valueOf(100000000000l)))
							.equals(BigInteger.valueOf(0))) ? ""
							: convertINR(number.mod(BigInteger
									.valueOf(100000000000l))));
		}
		if (number.compareTo(BigInteger.valueOf(1000000000000000l)) < 0) {
			return convertINR(number.divide(BigInteger.valueOf(10000000000000l)))
					+ " Quadrillion"
					+ ((number.mod(BigInteger.valueOf(10000000000000l)))
							.equals(BigInteger.valueOf(0)) ? "" : " ")
					+ (((number.mod(BigInteger.valueOf(10000000000000l)))
							.equals(BigInteger.valueOf(0))) ? "" : convertINR(number
							.mod(BigInteger.valueOf(10000000000000l))));
		}
		if (number.compareTo(BigInteger.valueOf(100000000000000000l)) < 0) {
			return convertINR(number.divide(BigInteger.valueOf(1000000000000000l)))
					+ " Quintillion"
					+ ((number.mod(BigInteger.valueOf(1000000000000000l)))
							.equals(BigInteger.valueOf(0)) ? "" : " ")
					+ (((number.mod(BigInteger.valueOf(1000000000000000l)))
							.equals(BigInteger.valueOf(0))) ? "" : convertINR(number
							.mod(BigInteger.valueOf(1000000000000000l))));
		}
		// Values of 10^17 and above are divided by 10^15, and the recursive call may put further
		// scale words into the leading part.
		return convertINR(number.divide(BigInteger.valueOf(1000000000000000l)))
				+ " Quintillion"
				+ (((number.mod(BigInteger.valueOf(1000000000000000l)))
						.equals(BigInteger.valueOf(0))) ? "" : convertINR((number
						.mod(BigInteger.valueOf(1000000000000000l)))));
	}

	/**
	 * This method is used to change a Numeric value below one thousand to
	 * string in USD type.
	 * 
	 * @param numberValue
	 *            The value which has to be converted.
	 * @return String stringValueofNumber The converted value in string value.
	 */
	private String convertLessThanOneThousandUSD(BigInteger numberValue) {

		String numberInString, tensValue;

		// A remainder below 20 under 100 has its own name in NUMBERNAMES, e.g. 315 gives "
		// Fifteen".
		if (numberValue.mod(new BigInteger("100")).compareTo(BigInteger.valueOf(20)) <  0) {
			numberInString = NUMBERNAMES[numberValue.mod(new BigInteger("100")).intValue()];
			numberValue = numberValue.divide(new BigInteger("100"));
		} else {
			// Otherwise the units and tens digits are named separately, e.g. 372 gives " Seventy"
			// + " Two".
			numberInString = NUMBERNAMES[numberValue.mod(new BigInteger("10")).intValue()];
			tensValue = TENSNAMES[(numberValue.divide(new BigInteger("10")))
					.mod(new BigInteger("10")).intValue()];
			numberInString = tensValue + numberInString;
			// The two divisions by ten drop the tens and units digits, leaving only the hundreds
			// digit.
			numberValue = numberValue.divide(new BigInteger("10"));
			numberValue = numberValue.divide(new BigInteger("10"));
		}
		// With no hundreds digit the input was below 100, so no Hundred part is added.
		if (numberValue.equals(BigInteger.valueOf(0))) {
			return numberInString;
		}
		// No "and" is inserted, so 372 gives " Three Hundred Seventy Two" with its leading space.
		return NUMBERNAMES[numberValue.intValue()] + " Hundred"
				+ numberInString;
	}

	/**
	 * This method is used to change the Numeric value to string in USD type.
	 * 
	 * @param value
	 *            The value which has to be converted.
	 * @return String stringValueofNumber The converted value in string value.
	 */
	public String convertUSD(BigInteger value) {
		String word = "", x = "";
		int digitCount = 0;
		BigInteger beforeTrimValue;

		if (value.equals(BigInteger.valueOf(0))) {
			return "Zero";
		}

		// The sign is kept in x and the loop works on the magnitude.
		if (value.compareTo(BigInteger.valueOf(0)) < 0) {
			value = value.negate();
			x = "-";
		} else {
			x = "";
		}
		do {
			// Each pass takes the lowest three-digit group, e.g. 1002003 yields 3, then 2, then 1.
			beforeTrimValue = value.mod(new BigInteger("1000"));
			// All-zero groups add no words, but digitCount still advances so later groups keep
			// their correct scale, e.g. 1000005 skips the thousands group and gives "One Million
			// Five".
			if (!beforeTrimValue.equals(BigInteger.valueOf(0))) {
				// New groups are prepended, so 1002003 builds " Three", then " Two Thousand
				// Three", then " One Million Two Thousand Three".
				word = convertLessThanOneThousandUSD(beforeTrimValue)
						+ SPECIALNAMESUSD[digitCount] + word;
			}
			digitCount++;
			value = value.divide(new BigInteger("1000"));
		} while (value.compareTo(BigInteger.valueOf(0)) > 0);
		// Trimming removes the leading space that every NUMBERNAMES and TENSNAMES entry carries.
		return (x + word).trim();
	}
}
