/*
 * Parses bytes from strings with the platform Byte methods, in decimal or a given radix. Any
 * NumberFormatException is rethrown as a NutNumberFormatException through _HandlerException,
 * passing the key "string", the original exception and the rejected input.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IByteService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutNumberFormatException;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteByteService extends _Object implements _IByteService{
	@Override
	public Byte valueOf(String s){
		try{
			return Byte.valueOf(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public Byte valueOf(String s, int radix){
		try{
			// Values outside -128..127 fail here as well, such as "80" in radix 16, which is 128.
			return Byte.valueOf(s, radix);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public byte parseByte(String s){
		try{
			return Byte.parseByte(s);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
	
	@Override
	public byte parseByte(String s, int radix){
		try{
			return Byte.parseByte(s, radix);
		}
		catch(NumberFormatException $e){
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new, "string", $e, s);
		}
	}
}
