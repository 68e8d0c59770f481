/*
 * Parses doubles from strings with the platform Double methods, rethrowing NumberFormatException
 * as a NutNumberFormatException keyed "string" with the cause and input. The byte overload reads
 * the bytes as a long through _HandlerLong and reinterprets those bits as a double.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IDoubleService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerLong;
import nut.java.portable.lib.common.lite.lite.exception.NutNumberFormatException;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteDoubleService extends _Object implements _IDoubleService{
	@Override
	public Double valueOf(String s){
		try{
			return Double.valueOf(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public double valueOf(byte[] values){
		return Double.longBitsToDouble(_HandlerLong.valueOf(values));
	}
	
	@Override
	public double parseDouble(String s){
		try{
			return Double.parseDouble(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
}
