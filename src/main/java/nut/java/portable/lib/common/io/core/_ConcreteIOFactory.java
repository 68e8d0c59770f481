/*
 * Builds the library's portable byte streams, writers and readers, each backed by a java.io
 * object. Most methods create that object once and capture it in an anonymous subclass of the
 * requested wrapper. The subclass exposes the object through unbox and returns directives
 * unchanged from transform, leaving the actual I/O to the wrapper base type. Library streams
 * passed in are adapted to java.io through APIOutputStream, APIWriter, APIInputStream or APIReader
 * before buffering, charset or synchronizing classes are stacked on them. Box-based methods add
 * level redirection, flush or close handling, or field capture to an existing stream, and the
 * synchronized level wrappers hold lock() around each delegated call.
 */
package nut.java.portable.lib.common.io.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.io.core._L_IInStream;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.Field;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.reflect.common.API;

/**
 * IO Factory of the IO layer.
 */
@API
public class _ConcreteIOFactory extends _Object implements _IIOFactory {

    /**
     * A fresh APINullOutputStream is made per call and captured by the anonymous wrapper, so two
     * null streams never share a sink; the identity transform lets directives reach it exactly as
     * written.
     */
    @Override
    public NullOutStream newNullOutStream() {
        final APINullOutputStream internalOutputStream = new APINullOutputStream();
        return new NullOutStream() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public APINullOutputStream unbox() {
                return internalOutputStream;
            }
        };
    }

    /**
     * Same shape as the null output stream but for characters; unbox is declared as plain Writer,
     * so callers see only the java.io Writer API of the APINullWriter.
     */
    @Override
    public NullOutWriter newNullOutWriter() {
        final APINullWriter internalWriter = new APINullWriter();
        return new NullOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public Writer unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * Uses ByteArrayOutputStream's default capacity; the buffer grows as bytes arrive, and unbox
     * returns the live buffer so its contents can be read after writing.
     */
    @Override
    public ByteArrayOutStream newByteArrayOutStream() {
        final ByteArrayOutputStream internalOutputStream = new ByteArrayOutputStream();
        return new ByteArrayOutStream() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public ByteArrayOutputStream unbox() {
                return internalOutputStream;
            }
        };
    }

    /**
     * size is only the starting capacity handed to ByteArrayOutputStream, which throws
     * IllegalArgumentException when it is negative; zero is accepted and the buffer grows on the
     * first write.
     */
    @Override
    public ByteArrayOutStream newByteArrayOutStream(int size) {
        final ByteArrayOutputStream internalOutputStream = new ByteArrayOutputStream(size);
        return new ByteArrayOutStream() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public ByteArrayOutputStream unbox() {
                return internalOutputStream;
            }
        };
    }

    /**
     * Character counterpart of the byte array stream, collecting written chars in a growable
     * CharArrayWriter reachable through unbox.
     */
    @Override
    public CharArrayOutWriter newCharArrayOutWriter() {
        final CharArrayWriter internalWriter = new CharArrayWriter();
        return new CharArrayOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public CharArrayWriter unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * initialSize goes straight to CharArrayWriter, which rejects a negative value with
     * IllegalArgumentException.
     */
    @Override
    public CharArrayOutWriter newCharArrayOutWriter(int initialSize) {
        final CharArrayWriter internalWriter = new CharArrayWriter(initialSize);
        return new CharArrayOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public CharArrayWriter unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * Text is accumulated in a StringWriter, whose constructor throws IllegalArgumentException for
     * a negative initialSize; newFieldOutWriter builds on this method and reads the text back on
     * close.
     */
    @Override
    public StringOutWriter newStringOutWriter(int initialSize) {
        final StringWriter internalWriter = new StringWriter(initialSize);
        return new StringOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public StringWriter unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * initialSize is the buffer length of BufferedOutputStream, not a growth hint: zero or
     * negative makes the constructor throw IllegalArgumentException, and bytes can sit in that
     * buffer until it fills or is flushed.
     */
    @Override
    public BufferedOutStream newBufferedOutStream(_IOutStream stream, int initialSize) {
        // APIOutputStream adapts the library stream to java.io.OutputStream so the JDK buffering
        // class can sit on top of it.
        final BufferedOutputStream internalOutputStream = new BufferedOutputStream(new APIOutputStream(stream), initialSize);
        return new BufferedOutStream() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public BufferedOutputStream unbox() {
                return internalOutputStream;
            }
        };
    }

    /**
     * Same layering for characters: the library writer is adapted by APIWriter and buffered by
     * BufferedWriter, whose size must be positive or the constructor throws
     * IllegalArgumentException.
     */
    @Override
    public BufferedOutWriter newBufferedOutWriter(_IOutWriter writer, int initialSize) {
        final BufferedWriter internalWriter = new BufferedWriter(new APIWriter(writer), initialSize);
        return new BufferedOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public BufferedWriter unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * Turns a character writer into a byte sink: bytes written here go to APIWriterOutputStream,
     * which holds the adapted writer together with the library Charset rather than its unboxed
     * form.
     */
    @Override
    public OutWriterOutStream newOutWriterOutStream(_IOutWriter writer, Charset charset) {
        final APIWriterOutputStream internalOutputStream = new APIWriterOutputStream(new APIWriter(writer), charset);
        return new OutWriterOutStream() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public APIWriterOutputStream unbox() {
                return internalOutputStream;
            }
        };
    }

    @Override
    public OutStreamOutWriter newOutStreamOutWriter(_IOutStream stream, Charset charset) {
        // The reverse direction uses the JDK OutputStreamWriter, so the library Charset is unboxed
        // for its constructor; it encodes characters with that charset into the adapted stream and
        // buffers internally, so output may wait until flush.
        final OutputStreamWriter internalWriter = new OutputStreamWriter(new APIOutputStream(stream), charset.unbox());
        return new OutStreamOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public OutputStreamWriter unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * Input wrappers override two transform methods, one for single-int read directives and one
     * for byte-array directives, both identities here; unbox widens the APINullInputStream to
     * InputStream.
     */
    @Override
    public NullInStream newNullInStream() {
        final InputStream internalInputStream = new APINullInputStream();
        return new NullInStream() {
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
                return directive;
            }

            @Override
            public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
                return directive;
            }

            @Override
            public InputStream unbox() {
                return internalInputStream;
            }
        };
    }

    /**
     * Readers have only the int-directive transform, unlike byte input streams, which also take a
     * byte-array one.
     */
    @Override
    public NullInReader newNullInReader() {
        final Reader internalReader = new APINullReader();
        return new NullInReader() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public Reader unbox() {
                return internalReader;
            }
        };
    }

    /**
     * ByteArrayInputStream reads the caller's array itself, not a copy, so later changes to unread
     * positions of buffer are seen; a null buffer makes the constructor throw
     * NullPointerException.
     */
    @Override
    public ByteArrayInStream newByteArrayInStream(byte[] buffer) {
        final ByteArrayInputStream internalInputStream = new ByteArrayInputStream(buffer);
        return new ByteArrayInStream() {
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
                return directive;
            }

            @Override
            public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
                return directive;
            }

            @Override
            public ByteArrayInputStream unbox() {
                return internalInputStream;
            }
        };
    }

    /**
     * ByteArrayInputStream does not check the range: it starts at offset and stops at the smaller
     * of offset+length and buffer.length, so a 10-byte array with offset 4 and length 10 yields 6
     * bytes.
     */
    @Override
    public ByteArrayInStream newByteArrayInStream(byte[] buffer, int offset, int length) {
        final ByteArrayInputStream internalInputStream = new ByteArrayInputStream(buffer, offset, length);
        return new ByteArrayInStream() {
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
                return directive;
            }

            @Override
            public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
                return directive;
            }

            @Override
            public ByteArrayInputStream unbox() {
                return internalInputStream;
            }
        };
    }

    /**
     * CharArrayReader reads directly from cbuffer without copying it.
     */
    @Override
    public CharArrayInReader newCharArrayInReader(char[] cbuffer) {
        final CharArrayReader internalReader = new CharArrayReader(cbuffer);
        return new CharArrayInReader() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public CharArrayReader unbox() {
                return internalReader;
            }
        };
    }

    /**
     * CharArrayReader throws IllegalArgumentException when offset is negative or past the array
     * end or length is negative, and otherwise clamps the end like the byte version: 8 chars,
     * offset 5, length 10 gives 3 chars.
     */
    @Override
    public CharArrayInReader newCharArrayInReader(char[] cbuffer, int offset, int length) {
        final CharArrayReader internalReader = new CharArrayReader(cbuffer, offset, length);
        return new CharArrayInReader() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public CharArrayReader unbox() {
                return internalReader;
            }
        };
    }

    /**
     * StringReader holds the string and reads from position zero; passing null fails at
     * construction with NullPointerException.
     */
    @Override
    public StringInReader newStringInReader(String s) {
        final StringReader internalReader = new StringReader(s);
        return new StringInReader() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public StringReader unbox() {
                return internalReader;
            }
        };
    }

    /**
     * As on the output side, the library stream is adapted by APIInputStream and buffered;
     * BufferedInputStream rejects a non-positive initialSize with IllegalArgumentException and may
     * read ahead up to that many bytes from the source.
     */
    @Override
    public BufferedInStream newBufferedInStream(_IInStream stream, int initialSize) {
        final BufferedInputStream internalInputStream =
                new BufferedInputStream(new APIInputStream(stream), initialSize);
        return new BufferedInStream() {
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
                return directive;
            }

            @Override
            public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
                return directive;
            }

            @Override
            public BufferedInputStream unbox() {
                return internalInputStream;
            }
        };
    }

    /**
     * BufferedReader over the adapted library reader; a non-positive initialSize makes it throw
     * IllegalArgumentException, and it can pull more characters from the source than the caller
     * has asked for.
     */
    @Override
    public BufferedInReader newBufferedInReader(_IInReader reader, int initialSize) {
        final BufferedReader internalReader = new BufferedReader(new APIReader(reader), initialSize);
        return new BufferedInReader() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public BufferedReader unbox() {
                return internalReader;
            }
        };
    }

    /**
     * Exposes a reader as bytes: APIReaderInputStream takes the adapted reader and the library
     * Charset, and unbox reports it only as InputStream.
     */
    @Override
    public InReaderInStream newInReaderInStream(_IInReader reader, Charset charset) {
        final APIReaderInputStream internalInputStream = new APIReaderInputStream(new APIReader(reader), charset);
        return new InReaderInStream() {
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
                return directive;
            }

            @Override
            public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
                return directive;
            }

            @Override
            public InputStream unbox() {
                return internalInputStream;
            }
        };
    }

    /**
     * InputStreamReader decodes bytes from the adapted stream with the unboxed charset and may
     * read ahead of the characters it returns.
     */
    @Override
    public InStreamInReader newInStreamInReader(_IInStream stream, Charset charset) {
        final InputStreamReader internalReader = new InputStreamReader(new APIInputStream(stream), charset.unbox());
        return new InStreamInReader() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public InputStreamReader unbox() {
                return internalReader;
            }
        };
    }

    /**
     * Binds a level-aware stream to one level: the returned stream accepts ordinary write
     * directives and forwards each with the level given here. Only write is overridden, so other
     * calls go through BoxOutStream's handling of the boxed stream.
     */
    @Override
    public _IOutStream newRedirectOutStream(_ILevelOutStream stream, int level) {
        return new BoxOutStream<_ILevelOutStream>(stream) {
            @Override
            public void write(_L_IOutStream._IDirective directive) {
                // The level passed on is the one captured at creation, fixed for this wrapper's
                // lifetime.
                stream.write(level, directive);
            }
        };
    }

    /**
     * Writer version forwards both write and writeln with the captured level, so line writes carry
     * the same level as plain ones.
     */
    @Override
    public _IOutWriter newRedirectOutWriter(_ILevelOutWriter writer, int level) {
        return new BoxOutWriter<_ILevelOutWriter>(writer) {
            @Override
            public void write(_L_IOutWriter._IDirective directive) {
                writer.write(level, directive);
            }

            @Override
            public void writeln(_L_IOutWriter._IDirective directive) {
                writer.writeln(level, directive);
            }
        };
    }

    /**
     * Overrides box so the boxed stream is paired in an _IACABox with its flush method, in place
     * of the box BoxOutStream would otherwise build.
     */
    @Override
    public _IOutStream newFlushOutStream(_IOutStream stream) {
        return new BoxOutStream<_IOutStream>(stream) {
            @Override
            public _IACABox<_IOutStream> box(_IOutStream internalOutStream) {
                return _IACABox.of(internalOutStream, _L_IOutStream::flush);
            }
        };
    }

    @Override
    public _IOutWriter newFlushOutWriter(_IOutWriter writer) {
        return new BoxOutWriter<_IOutWriter>(writer) {
            @Override
            public _IACABox<_IOutWriter> box(_IOutWriter internalOutWriter) {
                return _IACABox.of(internalOutWriter, _L_IOutWriter::flush);
            }
        };
    }

    /**
     * Here the box is built with ofClose, attaching closing rather than flushing to the boxed
     * stream; newFlushOutStream is the same shape with flush.
     */
    @Override
    public _IOutStream newCloseOutStream(_IOutStream stream) {
        return new BoxOutStream<_IOutStream>(stream) {
            @Override
            public _IACABox<_IOutStream> box(_IOutStream internalOutStream) {
                return _IACABox.ofClose(internalOutStream);
            }
        };
    }

    /**
     * Writer counterpart of newCloseOutStream, using ofClose on the boxed writer.
     */
    @Override
    public _IOutWriter newCloseOutWriter(_IOutWriter writer) {
        return new BoxOutWriter<_IOutWriter>(writer) {
            @Override
            public _IACABox<_IOutWriter> box(_IOutWriter internalOutWriter) {
                return _IACABox.ofClose(internalOutWriter);
            }
        };
    }

    /**
     * Collects bytes in memory and stores them into field of o only when close is called, so the
     * field keeps its old value until then; a second close stores the bytes again.
     */
    @Override
    public _IOutStream newFieldOutStream(Field field, Object o, int initialSize) {
        return new BoxOutStream<ByteArrayOutStream>(newByteArrayOutStream(initialSize)) {
            @Override
            public void close() {
                // super.close runs first so the boxed stream is closed before the bytes are
                // copied; closing a ByteArrayOutputStream leaves its contents intact, so the copy
                // still sees everything written.
                super.close();
                field.set(o, unbox().toByteArray());
            }
        };
    }

    /**
     * Same pattern for text: characters go to a StringOutWriter sized by initialSize and are
     * stored as one String in field of o on close.
     */
    @Override
    public _IOutWriter newFieldOutWriter(Field field, Object o, int initialSize) {
        return new BoxOutWriter<StringOutWriter>(newStringOutWriter(initialSize)) {
            @Override
            public void close() {
                // Closing first matches newFieldOutStream; the String is read afterwards, so all
                // characters written before close are included.
                super.close();
                field.set(o, unbox().toString());
            }
        };
    }

    /**
     * The field is read once, at creation, as byte[]; a null value makes the ByteArrayInputStream
     * constructor behind newByteArrayInStream throw NullPointerException.
     */
    @Override
    public _IInStream newFieldInStream(Field field, Object o) {
        return newByteArrayInStream(field.get(Clazz.of(byte[].class), o));
    }

    /**
     * String counterpart: the field is read once as a String at creation, and null makes
     * StringReader's constructor throw NullPointerException.
     */
    @Override
    public _IInReader newFieldInReader(Field field, Object o) {
        return newStringInReader(field.get(Clazz.of(String.class), o));
    }

    /**
     * The tee wrapper is given the caller's collection reference as is; unbox returns that same
     * reference, and the identity transform passes directives on unchanged.
     */
    @Override
    public _IOutStream newTeeOutStream(_ICollection<_IOutStream> streams) {
        return new TeeOutStream() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public _ICollection<_IOutStream> unbox() {
                return streams;
            }
        };
    }

    /**
     * Same as newTeeOutStream, for writers.
     */
    @Override
    public _IOutWriter newTeeOutWriter(_ICollection<_IOutWriter> writers) {
        return new TeeOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public _ICollection<_IOutWriter> unbox() {
                return writers;
            }
        };
    }

    /**
     * Wraps an existing java.io OutputStream directly, with no adapter or buffering layer; unbox
     * returns the caller's object itself, so caller and wrapper share it.
     */
    @Override
    public _IOutStream newJavaOutStream(OutputStream stream) {
        return new JavaOutStream<OutputStream>() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public OutputStream unbox() {
                return stream;
            }
        };
    }

    /**
     * Writer version of newJavaOutStream, returning the caller's Writer from unbox.
     */
    @Override
    public _IOutWriter newJavaOutWriter(Writer writer) {
        return new JavaOutWriter<Writer>() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public Writer unbox() {
                return writer;
            }
        };
    }

    /**
     * Input stream counterpart, with both the int and byte-array transforms as identities around
     * the caller's InputStream.
     */
    @Override
    public _IInStream newJavaInStream(InputStream stream) {
        return new JavaInStream<InputStream>() {
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
                return directive;
            }

            @Override
            public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
                return directive;
            }

            @Override
            public InputStream unbox() {
                return stream;
            }
        };
    }

    /**
     * Reader counterpart, wrapping the caller's Reader with the single int-directive transform.
     */
    @Override
    public _IInReader newJavaInReader(Reader reader) {
        return new JavaInReader<Reader>() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public Reader unbox() {
                return reader;
            }
        };
    }

    /**
     * Each delegating method takes lock() in try-with-resources, so the NutLock is released on
     * return or on exception; which lock that is comes from SynchronizedLevelOutStream.
     */
    @Override
    public SynchronizedLevelOutStream newSynchronizedLevelOutStream(_ILevelOutStream stream) {
        return new SynchronizedLevelOutStream() {
            @Override
            public int getLevel() {
                // Even the getter is locked, so reading the level cannot interleave with a
                // setLevel or leveled write made under the same lock.
                try (NutLock ignored = lock()) {
                    return stream.getLevel();
                }
            }

            @Override
            public void setLevel(int level) {
                try (NutLock ignored = lock()) {
                    stream.setLevel(level);
                }
            }

            @Override
            public void write(int level, _L_IOutStream._IDirective directive) {
                try (NutLock ignored = lock()) {
                    stream.write(level, directive);
                }
            }

            @Override
            public boolean isLevelShared() {
                try (NutLock ignored = lock()) {
                    return stream.isLevelShared();
                }
            }

            // transform needs no lock because it only returns its argument.
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public void write(_L_IOutStream._IDirective directive) {
                try (NutLock ignored = lock()) {
                    // transform is applied inside the locked block, then the directive goes to the
                    // inner stream's unleveled write.
                    stream.write(transform(directive));
                }
            }

            @Override
            public void flush() {
                try (NutLock ignored = lock()) {
                    stream.flush();
                }
            }

            @Override
            public void close() {
                try (NutLock ignored = lock()) {
                    stream.close();
                }
            }
        };
    }

    /**
     * Writer version of the synchronized level wrapper; besides the stream methods it also locks
     * writeln, both with and without a level.
     */
    @Override
    public SynchronizedLevelOutWriter newSynchronizedLevelOutWriter(_ILevelOutWriter writer) {
        return new SynchronizedLevelOutWriter() {
            @Override
            public int getLevel() {
                try (NutLock ignored = lock()) {
                    return writer.getLevel();
                }
            }

            @Override
            public void setLevel(int level) {
                try (NutLock ignored = lock()) {
                    writer.setLevel(level);
                }
            }

            @Override
            public void write(int level, _L_IOutWriter._IDirective directive) {
                try (NutLock ignored = lock()) {
                    writer.write(level, directive);
                }
            }

            @Override
            public void writeln(int level, _L_IOutWriter._IDirective directive) {
                try (NutLock ignored = lock()) {
                    writer.writeln(level, directive);
                }
            }

            @Override
            public boolean isLevelShared() {
                try (NutLock ignored = lock()) {
                    return writer.isLevelShared();
                }
            }

            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            // As with the stream, transform runs under the lock before forwarding; writeln below
            // follows the same order.
            @Override
            public void write(_L_IOutWriter._IDirective directive) {
                try (NutLock ignored = lock()) {
                    writer.write(transform(directive));
                }
            }

            @Override
            public void writeln(_L_IOutWriter._IDirective directive) {
                try (NutLock ignored = lock()) {
                    writer.writeln(transform(directive));
                }
            }

            @Override
            public void flush() {
                try (NutLock ignored = lock()) {
                    writer.flush();
                }
            }

            @Override
            public void close() {
                try (NutLock ignored = lock()) {
                    writer.close();
                }
            }
        };
    }

    /**
     * Wraps the adapted library writer in a JDK PrintWriter without automatic flushing;
     * PrintWriter's print methods do not throw IOException but record errors for checkError.
     */
    @Override
    public PrintOutWriter newPrintOutWriter(_IOutWriter writer) {
        final PrintWriter internalWriter = new PrintWriter(new APIWriter(writer));
        return new PrintOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public PrintWriter unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * Adapts the library stream and wraps it in APISynchronizedOutputStream, which unbox returns
     * with its own declared type.
     */
    @Override
    public SynchronizedOutStream newSynchronizedOutStream(_IOutStream stream) {
        final APISynchronizedOutputStream internalOutputStream =
                new APISynchronizedOutputStream(new APIOutputStream(stream));
        return new SynchronizedOutStream() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public APISynchronizedOutputStream unbox() {
                return internalOutputStream;
            }
        };
    }

    /**
     * Writer version: the APIWriter adapter inside APISynchronizedWriter.
     */
    @Override
    public SynchronizedOutWriter newSynchronizedOutWriter(_IOutWriter writer) {
        final APISynchronizedWriter internalWriter = new APISynchronizedWriter(new APIWriter(writer));
        return new SynchronizedOutWriter() {
            @Override
            public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
                return directive;
            }

            @Override
            public APISynchronizedWriter unbox() {
                return internalWriter;
            }
        };
    }

    /**
     * Input version, with APIInputStream inside APISynchronizedInputStream and both transform
     * overloads as identities.
     */
    @Override
    public SynchronizedInStream newSynchronizedInStream(_IInStream stream) {
        final APISynchronizedInputStream internalInputStream =
                new APISynchronizedInputStream(new APIInputStream(stream));
        return new SynchronizedInStream() {
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
                return directive;
            }

            @Override
            public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
                return directive;
            }

            @Override
            public APISynchronizedInputStream unbox() {
                return internalInputStream;
            }
        };
    }

    /**
     * Reader version: the APIReader adapter wrapped in APISynchronizedReader.
     */
    @Override
    public SynchronizedInReader newSynchronizedInReader(_IInReader reader) {
        final APISynchronizedReader internalReader = new APISynchronizedReader(new APIReader(reader));
        return new SynchronizedInReader() {
            @Override
            public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
                return directive;
            }

            @Override
            public APISynchronizedReader unbox() {
                return internalReader;
            }
        };
    }

}
