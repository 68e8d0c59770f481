/*
 * Wraps a java.io.OutputStream so that each write, flush and close runs inside a
 * try-with-resources block on lock(), which closes the returned NutLock on exit, whether normally
 * or by exception. Each call goes through a static TryFunctions constant that pairs an
 * OutputStream method reference with a transformer built from IOException's class and the
 * NutIOException constructor, so no override declares IOException. getLock() returns the wrapper's
 * own lock for the _ILockAble interface.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.OutputStream;

import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;
import nut.java.portable.reflect.common.AccessPoint;

@API
@APIClass
public class APISynchronizedOutputStream extends OutputStream implements _ILockAble {
	private static final _IConsumer<OutputStream> CLOSER =
			TryFunctions.consumer(OutputStream::close, ExceptionTransformers.sourceMessage(
					Clazz.ofLazy(IOException.class),
					NutIOException::new
			));
	private static final _IConsumer<OutputStream> FLUSHER =
			TryFunctions.consumer(OutputStream::flush, ExceptionTransformers.sourceMessage(
					Clazz.ofLazy(IOException.class),
					NutIOException::new
			));
	/**
	 * OutputStream::write resolves to write(int) because the second argument is an Integer; the
	 * stream writes only the low eight bits, so write(256) writes the same byte as write(0).
	 */
	private static final _IBiConsumer<OutputStream, Integer> SINGLE_BYTE_WRITER =
			TryFunctions.biConsumer(OutputStream::write, ExceptionTransformers.sourceMessage(
					Clazz.ofLazy(IOException.class),
					NutIOException::new
			));
	private static final _IBiConsumer<OutputStream, byte[]> BYTE_ARRAY_WRITER =
			TryFunctions.biConsumer(OutputStream::write, ExceptionTransformers.sourceMessage(
					Clazz.ofLazy(IOException.class),
					NutIOException::new
			));
	/**
	 * The four-argument shape selects write(byte[], int, int), which writes len bytes of b
	 * starting at off.
	 */
	private static final _ITetraConsumer<OutputStream, byte[], Integer, Integer> BYTE_ARRAY_OFFSET_WRITER =
			TryFunctions.tetraConsumer(
					OutputStream::write,
					ExceptionTransformers.sourceMessage(
							Clazz.ofLazy(IOException.class),
							NutIOException::new
					)
			);
	/**
	 * Created once per wrapper, so two wrappers around one OutputStream have separate locks.
	 */
	private final NutLock lock = new NutLock();
	private final OutputStream internalOutputStream;

	@AccessPoint
	@Override
	public NutLock getLock() {
		return lock;
	}

	public APISynchronizedOutputStream(OutputStream internalOutputStream) {
		this.internalOutputStream = internalOutputStream;
	}

	@Override
	public void write(byte[] b) {
		try (NutLock ignored = lock()) {
			BYTE_ARRAY_WRITER.perform(internalOutputStream, b);
		}
	}

	@Override
	public void write(byte[] b, int off, int len) {
		try (NutLock ignored = lock()) {
			BYTE_ARRAY_OFFSET_WRITER.perform(internalOutputStream, b, off, len);
		}
	}

	@Override
	public void flush() {
		try (NutLock ignored = lock()) {
			FLUSHER.perform(internalOutputStream);
		}
	}

	@Override
	public void close() {
		try (NutLock ignored = lock()) {
			// close takes the lock too, so it does not start while a write on this wrapper is in
			// progress.
			CLOSER.perform(internalOutputStream);
		}
	}

	@Override
	public void write(int b) {
		try (NutLock ignored = lock()) {
			SINGLE_BYTE_WRITER.perform(internalOutputStream, b);
		}
	}
}
