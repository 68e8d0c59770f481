/*
 * String checks and helpers added on top of _HandlerString. Number tests match the whole string
 * against patterns from Pattern, and null input gives false, empty output or is skipped. The join
 * helpers build text in a char-array string manager from the factory and leave out null values.
 */
package nut.java.portable.lib.common.util.outer.string;

import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.util.outer.stream.IntStream;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerStringFull extends _HandlerString {
	@AccessPoint
	protected _HandlerStringFull() {
	}

	public static boolean isInteger(String s) {
		return (s != null) && Pattern.INTEGER.matcher(s).matches();
	}

	public static boolean isDecimal(String s) {
		return (s != null) && Pattern.DECIMAL.matcher(s).matches();
	}

	/**
	 * An integer or a decimal.
	 */
	public static boolean isNumeric(String s) {
		// Only the DECIMAL pattern is tested, so what counts as numeric is what that pattern
		// accepts.
		return isDecimal(s);
	}

	public static boolean isBoolean(String s) {
		// Case-sensitive: only lowercase true and false pass, and null fails.
		return "true".equals(s) || "false".equals(s);
	}

	public static boolean containsNonAscii(String s) {
		for (char c : toNonNullCharArray(s)) {
			// Any char above 127 lies outside ASCII; null input gives no chars through
			// toNonNullCharArray.
			if (c > 127) {
				return true;
			}
		}
		return false;
	}

	public static IntStream chars(String s) {
		// null is read as an empty string, and each UTF-16 unit from chars() is boxed into the
		// wrapped stream.
		return new IntStream(Stream.fromApi(((s == null) ? "" : s).chars().boxed()));
	}

	public static String joinComma(Object... values) {
		return join(",", values);
	}

	/**
	 * Joins the non-null values, one a line.
	 */
	public static String joinNewline(Object... values) {
		return join(newline(), values);
	}

	private static String join(String delimiter, Object... values) {
		_IStringManager manager = factory().newCharArrayStringManager();
		for (Object value : values) {
			if (value != null) {
				// The delimiter goes before every kept value but the first, judged by whether
				// anything is written yet; e.g. "a", null, "b" with a comma give a,b.
				if (manager.nonEmpty()) {
					manager.append(delimiter);
				}
				manager.append(value);
			}
		}
		return manager.toString();
	}
}
