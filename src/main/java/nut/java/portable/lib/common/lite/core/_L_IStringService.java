/*
 * Declares string operations that take the target string as their first argument instead of being
 * called on it. They cover newline text, byte conversion, substrings, code points, searching,
 * containment, counting, and prefix or suffix tests.
 */
package nut.java.portable.lib.common.lite.core;

public interface _L_IStringService extends _L_IService
{
    /**
     * Both newline builders take char varargs, so they can be called with no arguments or with an
     * explicit char array.
     */
    String trailingNewline(char... ca);

    String leadingNewline(char... ca);

    String newline();

    int newlineLength();

    boolean isNewline(String s);

    String newInstance(byte[] bta);

    String newInstance(byte[] bta, int off, int len);

    byte[] toBytes(String s);

    /**
     * Unlike the other queries, length takes an extra _L_ILengthOption argument alongside the
     * string.
     */
    int length(String s, _L_ILengthOption option);

    String substring(String s, int beginIndex, int endIndex);

    String substring(String s, int i);

    char charAt(String s, int i);

    int codePointAt(String s, int i);

    int codePointBefore(String s, int i);

    int codePointCount(String s, int beginIndex, int endIndex);

    int offsetByCodePoints(String s, int index, int codePointOffset);

    boolean equalsIgnoringCase(String s, String anotherString);

    int indexOf(String s, char c);

    int indexOf(String s, char c, int i);

    int indexOf(String s, String t);

    int indexOf(String s, String t, int fromIndex);

    int lastIndexOf(String s, char c);

    int lastIndexOf(String s, char c, int i);

    int lastIndexOf(String s, String t);

    int lastIndexOf(String s, String t, int fromIndex);

    boolean contains(String s, char c);

    boolean containsAny(String s, char[] ca);

    boolean containsAll(String s, char[] ca);

    boolean contains(String s, String t);

    /**
     * The String forms of containsAny and containsAll use varargs, while the char forms take an
     * explicit char[].
     */
    boolean containsAny(String s, String... ta);

    boolean containsAll(String s, String... ta);

    int frequency(String s, char c);

    boolean endsWith(String s, String t);

    boolean startsWith(String s, String t);

    boolean startsWith(String s, String t, int i);

    /**
     * startsWithAny takes its candidates as a String[] rather than varargs, and the second
     * overload adds an int position.
     */
    boolean startsWithAny(String s, String[] t);

    boolean startsWithAny(String s, String[] t, int i);
}
