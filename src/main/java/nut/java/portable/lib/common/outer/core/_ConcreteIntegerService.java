/*
 * Parses ints from strings with the platform Integer methods, in decimal or a given radix. It
 * rethrows NumberFormatException as a NutNumberFormatException keyed "string" with the cause and
 * input. The byte overload assembles an int from up to four bytes.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IIntegerService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutNumberFormatException;
import nut.java.portable.lib.common.lite.lite.exception.NutOverflowException;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteIntegerService extends _Object implements _IIntegerService{
	@Override
	public Integer valueOf(String s){
		try{
			return Integer.valueOf(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public Integer valueOf(String s, int radix){
		try{
			return Integer.valueOf(s, radix);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	// big-endian: the first byte is the most significant
	@Override
	public Integer valueOf(byte[] values){
		_HandlerObject.requireNonNull(values);
		// More than four bytes cannot fit an int and are refused with a NutOverflowException keyed
		// "size"; an empty array yields 0.
		if(_HandlerArray.length(values) > 4){
			throw _HandlerException.newOptionInstance(NutOverflowException::new, "size");
		}
		int intValue = 0;
		for(int i = 0; i < _HandlerArray.length(values); i++){
			// Masking with 0xFF stops a negative byte from sign-extending into the upper bits.
			// Short arrays are not sign-extended either: {0x01, 0x02} gives 258 and {0xFF} gives
			// 255, while four 0xFF bytes give -1.
			intValue |= (values[i] & 0xFF) << ((_HandlerArray.length(values) - 1 - i) * 8);
		}
		return intValue;
	}
	
	@Override
	public int parseInteger(String s){
		try{
			return Integer.parseInt(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public int parseInteger(String s, int radix){
		try{
			return Integer.parseInt(s, radix);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
}
