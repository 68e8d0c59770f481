/*
 * Parses floats from strings with the platform Float methods, rethrowing NumberFormatException as
 * a NutNumberFormatException keyed "string" with the cause and input. The byte overload reads the
 * bytes as an int through _HandlerInteger and reinterprets those bits as a float.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IFloatService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.lite.lite.exception.NutNumberFormatException;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteFloatService extends _Object implements _IFloatService{
	@Override
	public Float valueOf(String s){
		try{
			return Float.valueOf(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public float valueOf(byte[] values){
		return Float.intBitsToFloat(_HandlerInteger.valueOf(values));
	}
	
	@Override
	public float parseFloat(String s){
		try{
			return Float.parseFloat(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
}
