/*
 * Keeps characters in a circular doubly linked list around the sentinel node blank, so first() is
 * blank.next, last() is blank.prev and an empty sequence has blank linked to itself. Each
 * content-changing method first goes through the state's throwIfImmutable check and only proceeds
 * when isMutable holds. Index-based methods resolve a position with computeIndex and then walk to
 * it with find. Most of them bump modificationCount, which an Iterator captures once and compares
 * before it moves.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core.CommonMatcher;
import nut.java.portable.lib.common.core.CommonPattern;
import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerCharacter;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core.ColumnList;
import nut.java.portable.reflect.common.IncompleteCoverage;

public class CharSequence extends _Object{
	/**
	 * Starts on the sentinel at offset -1, so the first next() lands on the first character at
	 * offset 0. The column list gains a column per forward step and loses one per backward step.
	 * The String snapshot taken in the constructor is what toMatcher matches, so later edits are
	 * not seen there. In reverse mode current is kept one node ahead of the forward position.
	 */
	public static class Iterator extends _Object implements _IStringIterator{
		private boolean isReverse = false;
		private int offset = -1;
		private int mark;
		private CharNode current;
		private final int modificationCount;
		private final String content;
		private final CharSequence internalSequence;
		private final ColumnList columns;
		public Iterator(CharSequence internalSequence){
			this.internalSequence = _HandlerObject.requireNonNull(internalSequence);
			content = internalSequence.toString();
			current = internalSequence.blank;
			modificationCount = internalSequence.modificationCount;
			columns = ColumnList.newList();
		}
		@Override
		public int offset(){
			return offset;
		}
		
		@Override
		public char current(){
			return current.c;
		}
		
		@Override
		public char next(){
			internalSequence.throwIfModified(modificationCount);
			// Throws when the node after current is the sentinel, which covers the last character
			// and also an empty sequence where current is still blank.
			throwIfLast(current);
			offset++;
			current = current.next;
			columns().addColumn();
			return current();
		}
		
		@Override
		public char prev(){
			internalSequence.throwIfModified(modificationCount);
			// At offset 0 current.prev is blank, so prev() never steps back onto the starting
			// sentinel position.
			throwIfFirst(current.prev);
			offset--;
			current = current.prev;
			columns().removeColumn();
			return current();
		}
		@IncompleteCoverage
		@Override
		public char peek(int n){
			// The entry direction is saved so the finally block can restore it; since forward()
			// and reverse() each move current by one node, restoring the direction also undoes
			// that move.
			boolean isReverse = isReverse();
			try{
				internalSequence.throwIfModified(modificationCount);
				if(n > 0){
					forward();
				}
				else if(n < 0){
					reverse();
				}
				
				// boundary protection
				if(!has(n)){
					return 0;
				}
				
				// Walks |n| links without moving the iterator; at offset 0 in "abc", peek(2)
				// follows next twice and returns 'c'.
				CharNode search = current;
				while(n != 0){
					if(n > 0){
						search = search.next;
						n--;
					}
					else{
						search = search.prev;
						n++;
					}
				}
				return search.c;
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
				// With offset 2, n = -2 gives 2 - 2 + 1 = 1 > 0 and passes, while n = -3 gives 0
				// and fails, so a backward walk reaches offset 0 but never the sentinel.
				return offset() + n + 1 > 0;
			}
			throwIfReverse();
			// This is offset + n < size: in a 3-character sequence at offset -1, has(3) is true
			// (reaching offset 2) and has(4) is false.
			return offset() + n - internalSequence.size() < 0;
		}
		
		@Override
		public boolean isReverse(){
			return isReverse;
		}
		
		@Override
		public void reverse(){
			// Stepping one node ahead means a later peek(-1) lands back on the node that was
			// current in forward mode; forward() undoes this step.
			if(!isReverse){
				offset++;
				current = current.next;
				columns().addColumn();
			}
			isReverse = true;
		}
		
		@Override
		public void forward(){
			if(isReverse){
				offset--;
				current = current.prev;
				columns().removeColumn();
			}
			isReverse = false;
		}
		
		@Override
		public CommonMatcher toMatcher(CommonPattern pattern){
			return pattern.matcher(content);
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
		
		protected void throwIfLast(CharNode node){
			if(node.next == internalSequence.blank){
				throw _HandlerException.newInstance(NutNoSuchElementException::new);
			}
		}
		
		protected void throwIfFirst(CharNode node){
			if(node == internalSequence.blank){
				throw _HandlerException.newInstance(NutNoSuchElementException::new);
			}
		}
	}
	protected static class CharNode extends _Object{
		public char c;
		public CharNode next;
		public CharNode prev;
		public CharNode(char c, CharNode next, CharNode prev){
			this.c = c;
			this.next = next;
			this.prev = prev;
		}
		public CharNode(){
			
		}
	}
	
	
	private int size;
	private State state = State.MUTABLE;
	private int modificationCount;
	private final CharNode blank = new CharNode();
	
	public State getState(){
		return state;
	}
	
	public void setState(State state){
		this.state = _HandlerObject.requireNonNull(state);
	}
	
	public CharSequence(){
		blank.next = blank;
		blank.prev = blank;
	}
	
	public void reverse(){
		if(getState().throwIfImmutable().isMutable()){
			boolean hasSurrogates = false;
			CharNode forward = first();
			CharNode reverse = last();
			// Swaps from both ends toward the middle for size/2 pairs, so 5 characters give 2
			// swaps and the middle one stays; only swapped characters are checked for surrogates.
			for(int i = 0; i < size() >> 1; i++){
				char cf = forward.c;
				char cr = reverse.c;
				forward.c = cr;
				reverse.c = cf;
				
				if((_HandlerCharacter.isSurrogate(cf)) || (_HandlerCharacter.isSurrogate(cr))){
					hasSurrogates = true;
				}
				
				forward = forward.next;
				reverse = reverse.prev;
			}
			
			// in reversed order, low surrogate before high surrogate
			if(hasSurrogates){
				// Restores pair order: "aHLb" becomes "bLHa" after the swaps and "bHLa" here. On
				// the last node, next is blank, whose 0 char is not a high surrogate, so the scan
				// ends without a swap.
				forward = first();
				do{
					if((_HandlerCharacter.isLowSurrogate(forward.c)) && (_HandlerCharacter.isHighSurrogate(forward.next.c))){
						char tmp = forward.c;
						forward.c = forward.next.c;
						forward.next.c = tmp;
					}
					forward = forward.next;
				}
				while(forward != blank);
			}
		}
	}
	
	public int size(){
		return size;
	}
	
	public void add(char c){
		if(getState().throwIfImmutable().isMutable()){
			// last().next must be set before blank.prev, because last() reads blank.prev and would
			// otherwise return the new node.
			CharNode node = new CharNode(c, blank, last());
			last().next = node;
			blank.prev = node;
			size++;
			modificationCount++;
		}
	}
	
	public void remove(int index){
		if(getState().throwIfImmutable().isMutable()){
			CharNode node = find(computeIndex(index, true));
			node.prev.next = node.next;
			node.next.prev = node.prev;
			size--;
			modificationCount++;
		}
	}
	
	public void replace(int index, char c){
		if(getState().throwIfImmutable().isMutable()){
			find(computeIndex(index, true)).c = c;
			modificationCount++;
		}
	}
	
	public void removeAll(int start, int end){
		if(getState().throwIfImmutable().isMutable()){
			// Unlinks start through end - 1 in one splice, e.g. start 1 and end 3 on "abcde" drop
			// b and c, leaving "ade".
			CharNode prevNode = find(computeIndex(start, true));
			CharNode nextNode = find(computeIndex(end - 1, true));
			prevNode.prev.next = nextNode.next;
			nextNode.next.prev = prevNode.prev;
			size -= end - start;
			modificationCount++;
		}
	}
	
	public void addAll(String s){
		if(getState().throwIfImmutable().isMutable()){
			addAll(_HandlerString.toNonNullCharArray(s));
		}
	}
	
	public void addAll(char[] cbuffer){
		if(getState().throwIfImmutable().isMutable()){
			addAll(cbuffer, 0, _HandlerArray.length(cbuffer));
		}
	}
	
	public void addAll(char[] cbuffer, int offset, int length){
		if(getState().throwIfImmutable().isMutable()){
			for(int i = 0; i < length; i++){
				add(cbuffer[offset + i]);
			}
		}
	}
	
	public void add(int index, char c){
		if(getState().throwIfImmutable().isMutable()){
			CharNode node = find(computeIndex(index, false));
			CharNode newNode = new CharNode(c, node, node.prev);
			node.prev.next = newNode;
			node.prev = newNode;
			size++;
			modificationCount++;
		}
	}
	
	public void addAll(int index, String s){
		if(getState().throwIfImmutable().isMutable()){
			addAll(computeIndex(index, false), _HandlerString.toNonNullCharArray(s));
		}
	}
	
	public void addAll(int index, char[] cbuffer){
		if(getState().throwIfImmutable().isMutable()){
			addAll(index, cbuffer, 0, _HandlerArray.length(cbuffer));
		}
	}
	
	public void addAll(int index, char[] cbuffer, int offset, int length){
		if(getState().throwIfImmutable().isMutable()){
			// Each new node goes just before the same node, so order is kept: inserting "xy" at 1
			// in "ab" gives "axb", then "axyb". The counter rises once for the whole batch.
			CharNode node = find(computeIndex(index, false));
			for(int i = 0; i < length; i++){
				CharNode newNode = new CharNode(cbuffer[offset + i], node, node.prev);
				node.prev.next = newNode;
				node.prev = newNode;
			}
			size += length;
			modificationCount++;
		}
	}
	
	public void clear(){
		if(getState().throwIfImmutable().isMutable()){
			blank.next = blank;
			blank.prev = blank;
			size = 0;
			modificationCount++;
		}
	}
	
	public Iterator iterator(){
		return new Iterator(this);
	}
	
	public char charAt(int index){
		return find(computeIndex(index, true)).c;
	}
	
	@Override
	public String toString(){
		int i = -1;
		char[] cbuffer = new char[size()];
		CharNode blank = this.blank;
		CharNode node = this.blank;
		while((node = node.next) != blank){
			i++;
			cbuffer[i] = node.c;
		}
		return _HandlerString.valueOf(cbuffer, 0, size());
	}
	
	protected CharNode first(){
		return blank.next;
	}
	
	protected CharNode last(){
		return blank.prev;
	}
	
	// an index equal to size() yields the blank node, so insertions there append
	protected CharNode find(int index){
		CharNode node;
		// Walks from the nearer end: with size 5, index 4 takes one prev step from blank, and
		// index 2 takes two next steps from first().
		if(index > size() / 2){
			node = blank;
			for(int i = size(); i > index; i--){
				node = node.prev;
			}
		}
		else{
			node = first();
			for(int i = 0; i < index; i++){
				node = node.next;
			}
		}
		return node;
	}
	
	protected int computeIndex(int index, boolean sizeExclusive){
		return _HandlerInteger.computeIndex(index, sizeExclusive, size());
	}
	
	protected void throwIfModified(int modificationCount){
		if(this.modificationCount != modificationCount){
			throw _HandlerException.newInstance(NutConcurrentModificationException::new);
		}
	}
}
