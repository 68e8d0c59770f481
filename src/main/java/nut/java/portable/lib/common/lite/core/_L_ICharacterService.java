/*
 * Declares code-point character tests, conversion of a String or byte array to one char, and
 * char-array reversal.
 */
package nut.java.portable.lib.common.lite.core;

public interface _L_ICharacterService extends _L_IService
{
    boolean isWhitespace(int codePoint);

    boolean isLetter(int codePoint);

    boolean isDigit(int codePoint);

    boolean isAlphabetic(int codePoint);

    char valueOf(String s);

    char valueOf(byte[] s);

    char[] reverse(char[] chars, int start, int end);

    char[] reverse(char[] str);
}
