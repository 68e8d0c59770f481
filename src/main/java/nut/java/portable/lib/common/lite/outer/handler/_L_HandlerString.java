/*
 * String helpers in two groups: service methods that forward to the shared _L_IStringService, and
 * direct methods that use only java.lang.String and so work before any service is registered. Most
 * direct methods treat null as empty or return null for it; repeat and format call String directly
 * and do not check for null. Case conversion uses Locale.ROOT, so results do not depend on the
 * default locale.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import java.util.Locale;

import nut.java.portable.lib.common.lite.core._L_ILengthOption;
import nut.java.portable.lib.common.lite.core._L_IStringFactory;
import nut.java.portable.lib.common.lite.core._L_IStringService;

public class _L_HandlerString extends _L_Handler {

    /**
     * Read once when the class loads; newline() asks the service instead of using this field.
     */
    public static final String NEWLINE_STRING = System.lineSeparator();

    /**
     * The newline sequences, longest first.
     */
    public static final String[] NEWLINE_STRINGS = {"\r\n", "\n", "\r"};

    /**
     * The alternation also lists \r\n first, so splitting "a\r\nb" gives "a" and "b" rather than a
     * third, empty part.
     */
    public static final String NEWLINE_REGEX = "\\r\\n|\\n|\\r";

    protected _L_HandlerString() {
    }

    public static _L_IStringService lService() {
        // Looked up through instanceFactory on every call rather than kept in a field.
        return instanceFactory().sharedInstance(_L_IStringService.class, true);
    }

    public static _L_IStringFactory lFactory() {
        return instanceFactory().sharedInstance(_L_IStringFactory.class, true);
    }

    // ------------------------------------------------------------------------
    // Service
    // ------------------------------------------------------------------------

    public static String newline() {
        return lService().newline();
    }

    public static String newInstance(byte[] bytes) {
        return lService().newInstance(bytes);
    }

    public static int length(String s, _L_ILengthOption option) {
        return lService().length(s, option);
    }

    public static String substring(String s, int beginIndex, int endIndex) {
        return lService().substring(s, beginIndex, endIndex);
    }

    public static String substring(String s, int beginIndex) {
        return lService().substring(s, beginIndex);
    }

    public static char charAt(String s, int index) {
        return lService().charAt(s, index);
    }

    public static boolean equalsIgnoringCase(String s, String t) {
        return lService().equalsIgnoringCase(s, t);
    }

    public static int lastIndexOf(String s, char c) {
        return lService().lastIndexOf(s, c);
    }

    public static boolean contains(String s, char c) {
        return lService().contains(s, c);
    }

    public static boolean contains(String s, String t) {
        return lService().contains(s, t);
    }

    public static boolean startsWith(String s, String t) {
        return lService().startsWith(s, t);
    }

    public static boolean endsWith(String s, String t) {
        return lService().endsWith(s, t);
    }

    // ------------------------------------------------------------------------
    // Direct (no service: usable while the services are built)
    // ------------------------------------------------------------------------

    public static int length(String s) {
        // Null counts as length 0, whereas length(s, option) hands null to the service.
        return (s == null) ? 0 : s.length();
    }

    public static boolean isEmpty(String s) {
        return (s == null) || s.isEmpty();
    }

    public static boolean nonEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // String.isBlank treats any Unicode whitespace as blank, not only the chars up to U+0020
        // that trim removes.
        return (s == null) || s.isBlank();
    }

    public static boolean nonBlank(String s) {
        return !isBlank(s);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static String repeat(String s, int count) {
        // Throws NullPointerException for a null s and IllegalArgumentException for a negative
        // count; a count of 0 gives an empty string.
        return s.repeat(count);
    }

    public static String replace(String s, char oldChar, char newChar) {
        return (s == null) ? null : s.replace(oldChar, newChar);
    }

    public static String replace(String s, String target, String replacement) {
        return (s == null) ? null : s.replace(target, replacement);
    }

    public static String trim(String s) {
        // trim removes only chars up to U+0020, while strip removes Unicode whitespace; a leading
        // U+2003 survives trim but not strip.
        return (s == null) ? null : s.trim();
    }

    public static String strip(String s) {
        return (s == null) ? null : s.strip();
    }

    public static String stripLeading(String s) {
        return (s == null) ? null : s.stripLeading();
    }

    public static String stripTrailing(String s) {
        return (s == null) ? null : s.stripTrailing();
    }

    public static String stripUnderscores(String s) {
        // Example: "1_000_000" becomes "1000000"; null stays null.
        return replace(s, "_", "");
    }

    public static String toUpperCase(String s) {
        // Locale.ROOT makes "i" upper-case to "I" even under a Turkish default locale.
        return (s == null) ? null : s.toUpperCase(Locale.ROOT);
    }

    public static String toLowerCase(String s) {
        return (s == null) ? null : s.toLowerCase(Locale.ROOT);
    }

    public static char[] toCharArray(String s) {
        return (s == null) ? null : s.toCharArray();
    }

    public static char[] toNonNullCharArray(String s) {
        // Returns a new empty array for null, so callers can loop over the result without a null
        // check.
        return (s == null) ? new char[0] : s.toCharArray();
    }

    public static int compare(String a, String b) {
        if (a == null || b == null) {
            // Null sorts before every non-null string and two nulls compare equal; compare(null,
            // "a") is -1.
            return (a == b) ? 0 : ((a == null) ? -1 : 1);
        }
        // Non-null strings compare by UTF-16 code units, so "B" sorts before "a".
        return a.compareTo(b);
    }

    public static String valueOf(Object o) {
        // Unlike toString in _L_HandlerObject, a null argument gives the string "null" here.
        return String.valueOf(o);
    }

    public static String valueOf(char c) {
        return String.valueOf(c);
    }

    public static String valueOf(int i) {
        return String.valueOf(i);
    }

    public static String valueOf(char[] chars) {
        // This overload is chosen over valueOf(Object) for char arrays, so a null array throws
        // NullPointerException instead of giving "null".
        return String.valueOf(chars);
    }

    public static String valueOf(char[] chars, int offset, int count) {
        // Copies count chars starting at offset; a range outside the array throws
        // IndexOutOfBoundsException.
        return String.valueOf(chars, offset, count);
    }

}
