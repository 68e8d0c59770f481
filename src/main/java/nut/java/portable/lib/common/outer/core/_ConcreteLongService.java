/*
 * Parses longs from strings with the platform Long methods, in decimal or a given radix. It
 * rethrows NumberFormatException as a NutNumberFormatException keyed "string" with the cause and
 * input. The byte overload assembles a long from up to eight bytes.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._ILongService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutNumberFormatException;
import nut.java.portable.lib.common.lite.lite.exception.NutOverflowException;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteLongService extends _Object implements _ILongService{
	@Override
	public Long valueOf(String s){
		try{
			return Long.valueOf(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public Long valueOf(String s, int radix){
		try{
			return Long.valueOf(s, radix);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	// big-endian: the first byte is the most significant
	@Override
	public long valueOf(byte[] values){
		_HandlerObject.requireNonNull(values);
		// More than eight bytes are refused with a NutOverflowException keyed "size"; an empty
		// array yields 0.
		if(_HandlerArray.length(values) > 8){
			throw _HandlerException.newOptionInstance(NutOverflowException::new, "size");
		}
		long longValue = 0;
		for(int i = 0; i < _HandlerArray.length(values); i++){
			// The long mask 0xFFL makes the shift long arithmetic; an int shift would use only the
			// low five bits of distances up to 56 and misplace upper bytes. {0x80} gives 128, not
			// a negative value.
			longValue |= (values[i] & 0xFFL) << ((_HandlerArray.length(values) - 1 - i) * 8);
		}
		return longValue;
	}
	
	@Override
	public long parseLong(String s){
		try{
			return Long.parseLong(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public long parseLong(String s, int radix){
		try{
			return Long.parseLong(s, radix);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
}
