/*
 * Factory for mutable strings and string cursors: managers backed by a char sequence or by a char
 * array with a limit, and iterators over a String or a char array.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IStringFactory;

public interface _IStringFactory extends _IFactory, _L_IStringFactory {

    _IStringManager newCharSequenceStringManager();

    _IStringManager newCharArrayStringManager(int limit);

    _IStringIterator newStringIterator(String s);

    _IStringIterator newCharArrayIterator(char[] chars);

}
