/*
 * Wraps java.lang.String operations so they tolerate null and work with adjusted indexes. A null
 * subject string gives -1, null, 0 or false, or falls back to _HandlerObject.equals when two
 * strings are compared. Indexes for lookups pass through _HandlerInteger.computeIndex before they
 * reach String. Overloads without a charset call the charset overloads with
 * Charset.defaultCharset(). The only state is the newline string and its cached length, both fixed
 * at construction.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core.LengthOption;
import nut.java.portable.lib.common.core._IStringService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.lite.core._L_ILengthOption;
import nut.java.portable.lib.common.lite.io.core._L_ICharset;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteStringService extends _Object implements _IStringService
{
	/*
	 * --------------- NEWLINE ---------------
	 */

	private final int newlineLength;
	/**
	 * Final and set once, so newline() and newlineLength() always agree.
	 */
	private final String newline;

	public _ConcreteStringService(String newline)
	{
		this.newline = newline;
		this.newlineLength = _HandlerString.length(newline);
	}

	public _ConcreteStringService()
	{
		// Uses _HandlerString.NEWLINE_STRING when no newline is supplied.
		this(_HandlerString.NEWLINE_STRING);
	}

	/*
	 * --------------- String ---------------
	 */

	@Override
	public String newInstance(byte[] bytes, _L_ICharset charset)
	{
		// The charset is unwrapped with unbox() into the form the String constructor takes.
		return new String(bytes, charset.unbox());
	}

	@Override
	public String newInstance(byte[] array, int start, int length, _L_ICharset charset)
	{
		return new String(array, start, length, charset.unbox());
	}

	@Override
	public boolean startsWith(String string, String string2)
	{
		/*
		 * 任一为 null 时按对象相等比较
		 */
		if (string == null || string2 == null)
		{
			return _HandlerObject.equals(string, string2);
		}

		return string.startsWith(string2);
	}

	@Override
	public String leadingNewline(char... sequence)
	{
		/*
		 * 返回 sequence 开头匹配的第一个换行符, 没有则返回 null
		 */
		for (String string : _HandlerString.NEWLINE_STRINGS)
		{
			char[] newlineChars = string.toCharArray();

			int index;

			// Stops at the first mismatch or at the end of either array. If the sequence is
			// shorter than the newline, index ends below the newline length and that entry is not
			// a match: a one-char sequence against a two-char newline stops at 1, not 2.
			for (index = 0; index < _HandlerArray.length(newlineChars)
					&& index < _HandlerArray.length(sequence) 
					&& newlineChars[index] == sequence[index]; index++)
			{
				// 仅推进 index
			}
			//end for length and char equals(index)

			/*
			 * 换行符的所有字符都已匹配
			 */
			 if(index == _HandlerArray.length(newlineChars))
			 {
				 return string;
			 }
		}
		//end for newline

		return null;
	}

	@Override
	public String trailingNewline(char... sequence)
	{
		/*
		 * 返回 sequence 结尾匹配的第一个换行符, 没有则返回 null
		 */
		for (String string : _HandlerString.NEWLINE_STRINGS)
		{
			char[] newlineChars = string.toCharArray();

			int index = _HandlerArray.length(newlineChars) - 1;


			int index2 = _HandlerArray.length(sequence) - 1;

			// Aligns the last char of the newline with the last char of the sequence and walks
			// both backwards, which overwrites the two starting values above. A mismatch leaves
			// index at or above 0. A sequence that is too short or empty ends with index2 at -1
			// while index is still at or above 0, so neither case matches.
			for (index = _HandlerArray.length(newlineChars) - 1, index2 = _HandlerArray.length(sequence) - 1;
					index >= 0 && index2 >= 0;
					index--, index2--)
			{
				/*
				 * 从后向前逐字符比较, 不相等时跳出
				 */
				if (newlineChars[index] != sequence[index2])
				{
					break;
				}
			}//end for loop

			/*
			 * index == -1 表示换行符的所有字符都已匹配
			 */
			if (index == -1)
			{
				return string;
			}
		}//end for loop

		return null;
	}

	@Override
	public String newline()
	{
		return this.newline;
	}

	@Override
	public int newlineLength()
	{
		return this.newlineLength;
	}

	@Override
	public boolean isNewline(String string)
	{
		// matches() requires the whole string to be a newline, not just to contain one.
		return string != null 
				&& Pattern.NEWLINE.matcher(string).matches();
	}

	@Override
	public String newInstance(byte[] array)
	{
		return newInstance(array, Charset.defaultCharset());
	}

	@Override
	public String newInstance(byte[] array, int start, int length)
	{
		return newInstance(array, start, length, Charset.defaultCharset());
	}

	@Override
	public byte[] toBytes(String string)
	{
		return toBytes(string, Charset.defaultCharset());
	}

	@Override
	public byte[] toBytes(String string, _L_ICharset charset)
	{
		// A null string gives null rather than an empty array, and length() then measures that
		// result.
		return string == null 
				? null 
				: string.getBytes(charset.unbox());
	}

	@Override
	public int length(String string, _L_ILengthOption option)
	{
		return length(string, option, Charset.defaultCharset());
	}

	@Override
	public int length(String string, _L_ILengthOption option, _L_ICharset charset)
	{
		// Null counts as 0 whatever the option.
		if (string == null)
		{
			return 0;
		}

		/*
		 * CHARS 时返回字符数, 否则返回按 charset 编码后的字节数
		 */
		if (option == LengthOption.CHARS)
		{
			return string.length();
		}

		// The byte count depends on the charset: under UTF-8, "é" is 1 char but 2 bytes.
		return _HandlerArray.length(toBytes(string, charset));
	}

	@Override
	public String substring(String string, int begin, int end)
	{
		if (string == null)
		{
			return null;
		}

		/*
		 * 负值从末尾倒数
		 */
		if (end < 0)
		{
			// Counts back from the end; for "hello", begin -3 and end -1 become 2 and 4, giving
			// "ll".
			end = string.length() + end;
		}
		if (begin < 0)
		{
			begin = string.length() + begin;
		}
		/*
		 * 结束位置不超过长度
		 */
		if (end > string.length())
		{
			end = string.length();
		}
		// Compared before clamping, so a start past the end gives "" instead of throwing. With
		// begin -10 and end 2 on "hello", begin becomes -5, passes this check, and is clamped
		// below to 0, giving "he".
		if (begin > end)
		{
			return "";
		}
		/*
		 * 倒数后仍为负值时从 0 开始
		 */
		if (begin < 0)
		{
			begin = 0;
		}
		// Reached only when begin was negative too and is now 0, so the result is "".
		if (end < 0)
		{
			end = 0;
		}

		return string.substring(begin, end);
	}

	@Override
	public String substring(String string, int begin)
	{
		if (string == null)
		{
			return null;
		}

		/*
		 * 负值从末尾倒数, 倒数后仍为负值时从 0 开始
		 */
		if (begin < 0)
		{
			// For "hello", -2 gives "lo", -9 clamps to 0 and gives the whole string, and 7 gives
			// "".
			begin = string.length() + begin;
		}
		if (begin < 0)
		{
			begin = 0;
		}
		if (begin > string.length())
		{
			return "";
		}

		return string.substring(begin);
	}

	@Override
	public char charAt(String string, int index)
	{
		// computeIndex gets false only in codePointBefore and for the end of codePointCount, where
		// String reads the index as an exclusive end; everywhere else it gets true.
		return string.charAt(_HandlerInteger.computeIndex(
				index, true, _HandlerString.length(string)));
	}

	@Override
	public int codePointAt(String string, int index)
	{
		return string.codePointAt(_HandlerInteger.computeIndex(
				index, true, _HandlerString.length(string)));
	}

	@Override
	public int codePointBefore(String string, int index)
	{
		return string.codePointBefore(_HandlerInteger.computeIndex(
				index, false, _HandlerString.length(string)));
	}

	@Override
	public int codePointCount(String string, int beginIndex, int endIndex)
	{
		int length = _HandlerString.length(string);

		return string.codePointCount(
				_HandlerInteger.computeIndex(beginIndex, true, length), 
				_HandlerInteger.computeIndex(endIndex, false, length));
	}

	@Override
	public int offsetByCodePoints(String string, int index, int codePointOffset)
	{
		return string.offsetByCodePoints(
				_HandlerInteger.computeIndex(
						index, true, _HandlerString.length(string)), codePointOffset);
	}

	@Override
	public boolean equalsIgnoringCase(String string, String string2)
	{
		if(string == null || string2 == null)
		{
			return _HandlerObject.equals(string, string2);
		}

		return string.equalsIgnoreCase(string2);
	}

	@Override
	public int indexOf(String string, char c)
	{
		return string == null ? -1 : string.indexOf(c);
	}

	@Override
	public int indexOf(String string, char c, int fromIndex)
	{
		return string == null ? -1 : string.indexOf(c, 
				_HandlerInteger.computeIndex(
						fromIndex, true, _HandlerString.length(string)));
	}

	@Override
	public int indexOf(String string, String string2)
	{
		return string == null ? -1 : string.indexOf(string2);
	}

	@Override
	public int indexOf(String string, String string2, int fromIndex)
	{
		return string == null ? -1 : string.indexOf(string2, 
				_HandlerInteger.computeIndex(
						fromIndex, true, _HandlerString.length(string)));
	}

	@Override
	public int lastIndexOf(String string, char c)
	{
		return string == null ? -1 : string.lastIndexOf(c);
	}

	@Override
	public int lastIndexOf(String string, char c, int fromIndex)
	{
		return string == null ? -1 : string.lastIndexOf(c, 
				_HandlerInteger.computeIndex(
						fromIndex, true, _HandlerString.length(string)));
	}

	@Override
	public int lastIndexOf(String string, String string2)
	{
		return string == null ? -1 : string.lastIndexOf(string2);
	}

	@Override
	public int lastIndexOf(String string, String string2, int fromIndex)
	{
		return string == null ? -1 : string.lastIndexOf(string2, 
				_HandlerInteger.computeIndex(
						fromIndex, true, _HandlerString.length(string)) );
	}

	@Override
	public boolean contains(String string, char c)
	{
		// Built on indexOf, so a null string never contains anything.
		return indexOf(string, c) > -1;
	}

	@Override
	public boolean containsAny(String string, char[] chars)
	{
		// An empty chars array gives false here, while containsAll gives true.
		for (char current : chars)
		{
			if (_HandlerString.contains(string, current))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean containsAll(String string, char[] chars)
	{
		for (char current : chars)
		{
			if (!_HandlerString.contains(string, current))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean contains(String string, String contains)
	{
		if(string == null || contains == null)
		{
			return _HandlerObject.equals(string, contains);
		}

		return string.contains(contains);
	}

	@Override
	public boolean containsAny(String string, String... contains)
	{
		// Each element goes through contains(String, String), so a null element is checked with
		// _HandlerObject.equals.
		for (String contain : contains)
		{
			if (contains(string, contain))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean containsAll(String string, String... contains)
	{
		for (String contain : contains)
		{
			if (!contains(string, contain))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public int frequency(String string, char c)
	{
		int count = 0;

		// Counts UTF-16 units, so a char equal to half of a surrogate pair is counted too.
		for (char current : _HandlerString.toCharArray(string))
		{
			if (current == c)
			{
				count++;
			}
		}

		return count;
	}

	@Override
	public boolean endsWith(String string, String string2)
	{
		/*
		 * 任一为 null 时按对象相等比较
		 */
		if (string == null || string2 == null)
		{
			return _HandlerObject.equals(string, string2);
		}

		return string.endsWith(string2);
	}

	@Override
	public boolean startsWith(String string, String string2, int offset)
	{
		/*
		 * 任一为 null 时按对象相等比较
		 */
		if (string == null || string2 == null)
		{
			return _HandlerObject.equals(string, string2);
		}

		return string.startsWith(string2, 
				_HandlerInteger.computeIndex(
						offset, true, _HandlerString.length(string)));
	}

	@Override
	public boolean startsWithAny(String string, String[] prefixes)
	{
		// The prefixes array itself must not be null, but its elements may be; an empty array
		// gives false.
		for (String prefix : _HandlerObject.requireNonNull(prefixes))
		{
			if(startsWith(string, prefix))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean startsWithAny(String string, String[] prefixes, int offset)
	{
		// The offset goes to startsWith for each prefix, where computeIndex adjusts it against the
		// string length.
		for (String prefix : _HandlerObject.requireNonNull(prefixes))
		{
			if(startsWith(string, prefix, offset))
			{
				return true;
			}
		}

		return false;
	}
}
