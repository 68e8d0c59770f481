/*
 * Classification methods turn a code point into its one or two chars and require a full match
 * against a shared Pattern. valueOf builds a char from a one-character string, or from bytes read
 * as a short. reverse flips a char range in place while keeping surrogate pairs in high-low order.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._ICharacterService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerCharacter;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerShort;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteCharacterService extends _Object implements _ICharacterService{
	@Override
	public boolean isWhitespace(int codePoint){
		return Pattern.WHITESPACE.matcher(_HandlerString.valueOf(_HandlerCharacter.toChars(codePoint))).matches();
	}
	
	@Override
	public boolean isLetter(int codePoint){
		return Pattern.LETTER.matcher(_HandlerString.valueOf(_HandlerCharacter.toChars(codePoint))).matches();
	}
	
	@Override
	public boolean isDigit(int codePoint){
		return Pattern.DIGIT.matcher(_HandlerString.valueOf(_HandlerCharacter.toChars(codePoint))).matches();
	}
	
	@Override
	public boolean isAlphabetic(int codePoint){
		return Pattern.ALPHABETIC.matcher(_HandlerString.valueOf(_HandlerCharacter.toChars(codePoint))).matches();
	}
	
	@Override
	public char valueOf(String s){
		// Null and any length other than one are rejected with a NutIllegalArgumentException keyed
		// "single.character.string".
		if((s != null) && (s.length() == 1)){
			return s.charAt(0);
		}
		throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "single.character.string", s);
	}
	
	@Override
	public char valueOf(byte[] values){
		return (char)_HandlerShort.valueOf(values);
	}
	
	@Override
	public char[] reverse(char[] cs, int start, int end){
		boolean hasSurrogates = false;
		// n is the last position relative to start: for start 0 and end 5, n is 4 and i runs 1
		// then 0, swapping 1 with 3 and 0 with 4. Ranges of zero or one character start i below 0
		// and swap nothing.
		int n = end - start - 1;
		
		// in normal order, high surrogate before low surrogate
		for(int i = (n - 1) >> 1; i >= 0; --i){
			int j = n - i;
			char ci = cs[start + i];
			char cj = cs[start + j];
			cs[start + i] = cj;
			cs[start + j] = ci;
			
			if((_HandlerCharacter.isSurrogate(ci)) || (_HandlerCharacter.isSurrogate(cj))){
				hasSurrogates = true;
			}
		}
		
		// in reversed order, low surrogate before high surrogate
		if(hasSurrogates){
			for(int i = start; i < (end - 1); i++){
				char low;
				char high;
				if((_HandlerCharacter.isLowSurrogate(low = cs[i])) && (_HandlerCharacter.isHighSurrogate(high = cs[i + 1]))){
					// The extra increment skips the repaired pair so it is not examined again.
					cs[i++] = high;
					cs[i] = low;
				}
			}
		}
		
		// The same array is returned, now modified.
		return cs;
	}
	
	@Override
	public char[] reverse(char[] cs){
		return reverse(cs, 0, _HandlerArray.length(cs));
	}
}
