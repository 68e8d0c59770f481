/*
 * Cursor over a window of a char array that steps one character at a time with next and prev,
 * looks ahead or behind with peek and has, and can remember a mark. The offset starts at -1,
 * before the first character. The column list gains one column on each forward step and loses one
 * on each backward step, so it follows the moves made. Switching between forward and reverse mode
 * shifts the offset by one, and peek switches temporarily, then restores the mode it found.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core.CommonMatcher;
import nut.java.portable.lib.common.core.CommonPattern;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.util.collection.core.ColumnList;

/**
 * Iterates the characters [start, start + length) of an array, as {@link CharSequence.Iterator} does its nodes.
 */
public class CharArrayIterator extends _Object implements _IStringIterator{
	private boolean isReverse = false;
	/**
	 * Relative to start; at -1, and at any value outside the window, current returns 0.
	 */
	private int offset = -1;
	private int mark = -1;
	private final char[] table;
	private final int start;
	private final int length;
	private final ColumnList columns;
	public CharArrayIterator(char[] table, int start, int length){
		this.table = _HandlerObject.requireNonNull(table);
		this.start = start;
		this.length = length;
		columns = ColumnList.newList();
	}
	
	public CharArrayIterator(char[] chars){
		// chars.length is evaluated before the delegated constructor runs, so a null array fails
		// here with a NullPointerException.
		this(chars, 0, chars.length);
	}
	
	@Override
	public int offset(){
		return offset;
	}
	
	@Override
	public char current(){
		return (offset >= 0) && (offset < length) ? table[start + offset] : 0;
	}
	
	@Override
	public char next(){
		// With length 3 the valid offsets are 0 to 2, so next from offset 2 throws.
		if(offset + 1 >= length){
			throw _HandlerException.newInstance(NutNoSuchElementException::new);
		}
		offset++;
		columns().addColumn();
		return current();
	}
	
	@Override
	public char prev(){
		if(offset - 1 < 0){
			throw _HandlerException.newInstance(NutNoSuchElementException::new);
		}
		offset--;
		columns().removeColumn();
		return current();
	}
	
	@Override
	public char peek(int n){
		// Local copy of the mode, so the finally block can put it back whichever branch ran or
		// whether an exception was thrown.
		boolean isReverse = isReverse();
		try{
			if(n > 0){
				forward();
			}
			else if(n < 0){
				reverse();
			}
			return has(n) ? table[start + offset + n] : 0;
		}
		finally{
			if(isReverse){
				reverse();
			}
			else{
				forward();
			}
		}
	}
	
	@Override
	public boolean has(int n){
		if(n == 0){
			return true;
		}
		if(n < 0){
			throwIfForward();
			return offset + n + 1 > 0;
		}
		throwIfReverse();
		return offset + n - length < 0;
	}
	
	@Override
	public boolean isReverse(){
		return isReverse;
	}
	
	@Override
	public void reverse(){
		// Only a switch from forward mode shifts the offset, so calling reverse twice doesn't move
		// it twice; forward undoes exactly this shift.
		if(!isReverse){
			offset++;
			columns().addColumn();
		}
		isReverse = true;
	}
	
	@Override
	public void forward(){
		if(isReverse){
			offset--;
			columns().removeColumn();
		}
		isReverse = false;
	}
	
	@Override
	public CommonMatcher toMatcher(CommonPattern pattern){
		return pattern.matcher(_HandlerString.valueOf(table, start, length));
	}
	
	@Override
	public void mark(){
		mark = offset;
	}
	
	@Override
	public void resetToMark(){
		seek(mark);
	}
	
	@Override
	public _IColumnList columns(){
		return columns;
	}
}
