/*
 * String manager that keeps its text in a linked CharSequence and forwards edits, lookups, state
 * and iteration to it. Edits return the manager itself for chaining. The range methods substring
 * and delete first normalise both bounds with computeIndex, with the first flagged as the start
 * bound, then reject a start after the end.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;

/**
 * A string manager over a linked {@link CharSequence}.
 */
public class CharSequenceStringManager extends _Object implements _IStringManager{
	/**
	 * Each manager owns a fresh sequence, and nothing is shared between instances.
	 */
	private final CharSequence sequence = new CharSequence();
	
	@Override
	public State getState(){
		return sequence.getState();
	}
	
	@Override
	public void setState(State state){
		sequence.setState(state);
	}
	
	@Override
	public char charAt(int index){
		return sequence.charAt(index);
	}
	
	@Override
	public int length(){
		return sequence.size();
	}
	
	@Override
	public _IStringManager add(int index, char c){
		sequence.add(index, c);
		return this;
	}
	
	@Override
	public _IStringManager add(int index, char[] chars, int offset, int length){
		sequence.addAll(index, chars, offset, length);
		return this;
	}
	
	@Override
	public _IStringManager replace(int index, char c){
		sequence.replace(index, c);
		return this;
	}
	
	@Override
	public String substring(int start, int end){
		start = computeIndex(start, true);
		end = computeIndex(end, false);
		if(start > end){
			throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "index", start, end);
		}
		// The whole sequence becomes a String before the cut, so each call costs the full length,
		// not just the range.
		return sequence.toString().substring(start, end);
	}
	
	@Override
	public _IStringManager clear(){
		sequence.clear();
		return this;
	}
	
	@Override
	public _IStringManager reverse(){
		sequence.reverse();
		return this;
	}
	
	@Override
	public _IStringManager delete(int start, int end){
		start = computeIndex(start, true);
		end = computeIndex(end, false);
		if(start > end){
			throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "index", start, end);
		}
		// Equal bounds are an empty range, so no exception is thrown and nothing is removed; for
		// example delete(2, 2) leaves the text unchanged.
		if(start < end){
			sequence.removeAll(start, end);
		}
		return this;
	}
	
	@Override
	public _IStringManager deleteCharAt(int index){
		sequence.remove(index);
		return this;
	}
	
	@Override
	public _IStringIterator iterator(){
		// The iterator comes straight from the sequence, so it walks the same nodes that these
		// edits change.
		return sequence.iterator();
	}
	
	@Override
	public String toString(){
		return sequence.toString();
	}
}
