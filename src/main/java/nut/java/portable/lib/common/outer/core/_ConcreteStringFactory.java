/*
 * Hands out string managers and character iterators, building a fresh object of the matching class
 * from this package on each call. Arguments are forwarded unchanged, and the factory itself keeps
 * no state.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IStringFactory;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteStringFactory extends _Object implements _IStringFactory
{
	public _ConcreteStringFactory()
	{
		//default constructor
	}

	@Override
	public _IStringManager newCharSequenceStringManager()
	{
		return new CharSequenceStringManager();
	}

	@Override
	public _IStringManager newCharArrayStringManager()
	{
		return new CharArrayStringManager();
	}

	@Override
	public _IStringManager newCharArrayStringManager(int limit)
	{
		// The limit goes to the CharArrayStringManager constructor as given; this factory does not
		// check it.
		return new CharArrayStringManager(limit);
	}

	@Override
	public _IStringIterator newStringIterator(String string)
	{
		return new StringIterator(string);
	}

	@Override
	public _IStringIterator newCharArrayIterator(char[] chars)
	{
		return new CharArrayIterator(chars);
	}
}
