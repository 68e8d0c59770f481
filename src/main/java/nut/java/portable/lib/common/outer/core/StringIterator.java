package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.handler._HandlerString;

/**
 * Iterates the characters of a string.
 */
public class StringIterator extends CharArrayIterator{
	public StringIterator(String string){
		super(_HandlerString.toNonNullCharArray(string));
	}
}
