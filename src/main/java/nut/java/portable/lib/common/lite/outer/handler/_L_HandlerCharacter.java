/*
 * Character helpers: the surrogate tests and code point conversion call java.lang.Character
 * directly, while reverse goes through the shared _L_ICharacterService, looked up from
 * instanceFactory on every call.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import nut.java.portable.lib.common.lite.core._L_ICharacterService;

public class _L_HandlerCharacter extends _L_Handler {

    protected _L_HandlerCharacter() {
    }

    public static _L_ICharacterService lService() {
        return instanceFactory().sharedInstance(_L_ICharacterService.class, true);
    }

    /**
     * Returns one char for a code point in the basic plane and a surrogate pair for a
     * supplementary one; an invalid code point throws IllegalArgumentException.
     */
    public static char[] toChars(int codePoint) {
        return Character.toChars(codePoint);
    }

    public static boolean isSurrogate(char c) {
        return Character.isSurrogate(c);
    }

    public static boolean isHighSurrogate(char c) {
        return Character.isHighSurrogate(c);
    }

    public static boolean isLowSurrogate(char c) {
        return Character.isLowSurrogate(c);
    }

    public static char[] reverse(char[] chars, int start, int end) {
        return lService().reverse(chars, start, end);
    }

}
