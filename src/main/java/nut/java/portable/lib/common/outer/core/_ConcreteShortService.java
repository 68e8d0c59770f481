/*
 * Turns strings and big-endian byte arrays into short values. String parsing goes to
 * java.lang.Short, and any NumberFormatException it throws is rethrown as a
 * NutNumberFormatException built by _HandlerException. The class keeps no state, so its methods
 * work alone and can be called in any order.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IShortService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutNumberFormatException;
import nut.java.portable.lib.common.lite.lite.exception.NutOverflowException;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteShortService extends _Object implements _IShortService
{
	public _ConcreteShortService()
	{
		//default constructor
	}

	@Override
	public Short valueOf(String string)
	{
		try
		{
			return Short.valueOf(string);
		}
		catch (NumberFormatException exc)
		{
			// Passes the caught exception and the rejected input to the new exception under the
			// label "string", so the caller sees what failed to parse.
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new
					, "string", exc
					, string);
		}
	}

	@Override
	public Short valueOf(String string, int radix)
	{
		try
		{
			return Short.valueOf(string, radix);
		}
		catch (NumberFormatException exc)
		{
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new
					, "string", exc
					, string);
		}
	}

	@Override
	public short valueOf(byte[] values)
	{
		/*
		 * 数组长度超过 short 的字节数(2)时抛出 NutOverflowException
		 */

		short shortValue = 0;

		_HandlerObject.requireNonNull(values);
		// Only zero, one or two bytes fit in a short; an empty array skips the loop and returns 0.
		if (_HandlerArray.length(values) > 2)
		{
			throw _HandlerException.newOptionInstance(NutOverflowException::new, "size");
		}

		/*
		 * 按大端序组合: values[0] 为最高字节, 每个字节占 8 bit
		 */
		for (int i = 0; i < _HandlerArray.length(values); i++)
		{
			// Each byte is masked with 0xff so its sign does not spread into the higher bits, then
			// shifted into place. {0x12, 0x34} gives 0x1200 | 0x34 = 0x1234, and a single
			// {(byte)0xff} gives 255. {(byte)0xff, (byte)0xff} builds the int 0xffff, which the
			// compound assignment narrows to the short -1.
			shortValue |= ((values[i] & 0xff) << (8 * (_HandlerArray.length(values) - 1 - i)));
		}

		return shortValue;
	}

	@Override
	public short parseShort(String string)
	{
		try
		{
			return Short.parseShort(string);
		}
		catch (NumberFormatException exc)
		{
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new
					, "string", exc
					, string);
		}
	}

	@Override
	public short parseShort(String string, int radix)
	{
		try
		{
			return Short.parseShort(string, radix);
		}
		catch (NumberFormatException exc)
		{
			throw _HandlerException.newOptionInstance(NutNumberFormatException::new
					, "string", exc
					, string);
		}
	}
}
