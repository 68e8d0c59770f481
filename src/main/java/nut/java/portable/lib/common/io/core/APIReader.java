/*
 * Presents a library _IInReader as a java.io.Reader. Each read overload packs its arguments into
 * the matching _IInReader.Directives value and passes it to the wrapped reader's single read
 * method, while skip, ready, mark, reset and close are forwarded as they are. The wrapped reader
 * is fixed at construction and returned by unbox().
 */
package nut.java.portable.lib.common.io.core;

import java.io.Reader;
import java.io.Writer;
import java.nio.CharBuffer;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

@API
@APIClass
public class APIReader extends Reader implements _I, _IBox<_IInReader> {
	private final _IInReader internalInReader;

	public APIReader(_IInReader internalInReader) {
		this.internalInReader = internalInReader;
	}

	@Override
	public _IInReader unbox() {
		return internalInReader;
	}

	@Override
	public int read(CharBuffer target) {
		// The java.nio CharBuffer is wrapped in the library's own CharBuffer type, written with
		// its full name because the simple name here refers to the java.nio import.
		return unbox().read(_IInReader.Directives.charBuffer(
				new nut.java.portable.lib.common.buffer.CharBuffer(target)
		));
	}

	@Override
	public int read(char[] cbuf, int off, int len) {
		return unbox().read(_IInReader.Directives.charArrayOffset(cbuf, off, len));
	}

	@Override
	public int read() {
		return unbox().read(_IInReader.Directives.singleChar());
	}

	@Override
	public int read(char[] cbuf) {
		return unbox().read(_IInReader.Directives.charArray(cbuf));
	}

	@Override
	public long skip(long n) {
		return unbox().skip(n);
	}

	@Override
	public boolean ready() {
		return unbox().ready();
	}

	@Override
	public boolean markSupported() {
		return unbox().markSupported();
	}

	@Override
	public void mark(int readAheadLimit) {
		unbox().mark(readAheadLimit);
	}

	@Override
	public void reset() {
		unbox().reset();
	}

	@Override
	public long transferTo(Writer out) {
		// The target Writer is given as an anonymous JavaOutWriter whose transform passes each
		// directive through unchanged and whose unbox() returns out, so output goes straight to
		// the caller's Writer.
		return unbox().transferTo(new JavaOutWriter<>() {
			@Override
			public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
				return directive;
			}

			@Override
			public Writer unbox() {
				return out;
			}
		});
	}

	@Override
	public void close() {
		unbox().close();
	}
}
