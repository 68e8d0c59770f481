package nut.java.portable.lib.common.io.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.io.core._L_IIOFactory;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.Field;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.reflect.common.API;

/**
 * <p>
 * Interface defining a factory for creating various types of input and output streams and readers
 * and writers. This interface enhances {@link _L_IIOFactory} by providing factory methods for more
 * advanced I/O classes.
 * <p>
 * Extends {@link _L_IIOFactory}.
 * <p>
 * To get the shared instance of {@link _IIOFactory}, use {@link _IIOFactory#sharedInstance()}.
 *
 * @see _L_IIOFactory For basic I/O objects
 * @see _IIOService For I/O operation support
 */
@API
public interface _IIOFactory extends _I, _L_IIOFactory {
    /**
     * Returns the shared instance of the {@link _IIOFactory}.
     *
     * @return the shared instance of {@link _IIOFactory}.
     */
    static _IIOFactory sharedInstance() {
        // Resolution is left to Clazz; this interface keeps no instance of its own. _IFileSystem
        // calls this on every byte-array or string write.
        return Clazz.of(_IIOFactory.class)
                    .sharedInstance();
    }

    /**
     * Creates a new {@link NullOutStream} instance.
     *
     * @return a new {@link NullOutStream} instance.
     */
    NullOutStream newNullOutStream();

    /**
     * Creates a new {@link NullOutWriter} instance.
     *
     * @return a new {@link NullOutWriter} instance.
     */
    NullOutWriter newNullOutWriter();

    /**
     * Creates a new {@link ByteArrayOutStream} instance with a default buffer size.
     *
     * @return a new {@link ByteArrayOutStream} instance.
     */
    ByteArrayOutStream newByteArrayOutStream();

    /**
     * Creates a new {@link ByteArrayOutStream} instance.
     *
     * @param initialBufferSize the initial size of the internal buffer
     * @return a new {@link ByteArrayOutStream} instance.
     */
    ByteArrayOutStream newByteArrayOutStream(int initialBufferSize);

    /**
     * Creates a new {@link CharArrayOutWriter} instance with a default buffer size.
     *
     * @return a new {@link CharArrayOutWriter} instance.
     */
    CharArrayOutWriter newCharArrayOutWriter();

    /**
     * Creates a new {@link CharArrayOutWriter} instance.
     *
     * @param initialBufferSize the initial size of the internal buffer
     * @return a new {@link CharArrayOutWriter} instance.
     */
    CharArrayOutWriter newCharArrayOutWriter(int initialBufferSize);

    /**
     * Creates a new {@link StringOutWriter} instance.
     *
     * @param initialBufferSize the initial buffer capacity in characters
     * @return a new {@link StringOutWriter} instance.
     */
    StringOutWriter newStringOutWriter(int initialBufferSize);

    /**
     * Creates a new {@link BufferedOutStream} instance.
     *
     * @param outStream the output stream to buffer
     * @param size      the size of the buffer
     * @return a new {@link BufferedOutStream} instance.
     */
    BufferedOutStream newBufferedOutStream(_IOutStream outStream, int size);

    /**
     * Creates a new {@link BufferedOutWriter} instance.
     *
     * @param outWriter the output writer to buffer
     * @param size      the size of the buffer
     * @return a new {@link BufferedOutWriter} instance.
     */
    BufferedOutWriter newBufferedOutWriter(_IOutWriter outWriter, int size);

    /**
     * Creates a new {@link OutWriterOutStream} instance.
     *
     * @param outWriter the output writer to wrap
     * @param charset   the character set to use
     * @return a new {@link OutWriterOutStream} instance.
     */
    OutWriterOutStream newOutWriterOutStream(_IOutWriter outWriter, Charset charset);

    /**
     * Creates a new {@link OutStreamOutWriter} instance.
     *
     * @param outStream the output stream to wrap
     * @param charset   the character set to use
     * @return a new {@link OutStreamOutWriter} instance.
     */
    OutStreamOutWriter newOutStreamOutWriter(_IOutStream outStream, Charset charset);

    /**
     * Creates a new {@link NullInStream} instance.
     *
     * @return a new {@link NullInStream} instance.
     */
    NullInStream newNullInStream();

    /**
     * Creates a new {@link NullInReader} instance.
     *
     * @return a new {@link NullInReader} instance.
     */
    NullInReader newNullInReader();

    /**
     * Creates a new {@link ByteArrayInStream} instance.
     *
     * @param buffer the byte array to read from
     * @return a new {@link ByteArrayInStream} instance.
     */
    ByteArrayInStream newByteArrayInStream(byte[] buffer);

    /**
     * Creates a new {@link ByteArrayInStream} instance.
     *
     * @param buffer the byte array to read from
     * @param offset the offset of the data in the buffer
     * @param length the length of the data to read
     * @return a new {@link ByteArrayInStream} instance.
     */
    ByteArrayInStream newByteArrayInStream(byte[] buffer, int offset, int length);

    /**
     * Creates a new {@link CharArrayInReader} instance.
     *
     * @param buffer the character array to read from
     * @return a new {@link CharArrayInReader} instance.
     */
    CharArrayInReader newCharArrayInReader(char[] buffer);

    /**
     * Creates a new {@link CharArrayInReader} instance.
     *
     * @param buffer the character array to read from
     * @param offset the offset of the data in the buffer
     * @param length the length of the data to read
     * @return a new {@link CharArrayInReader} instance.
     */
    CharArrayInReader newCharArrayInReader(char[] buffer, int offset, int length);

    /**
     * Creates a new {@link StringInReader} instance.
     *
     * @param data the string to read from
     * @return a new {@link StringInReader} instance.
     */
    StringInReader newStringInReader(String data);

    /**
     * Creates a new {@link BufferedInStream} instance.
     *
     * @param inStream the input stream to buffer
     * @param size     the size of the buffer
     * @return a new {@link BufferedInStream} instance.
     */
    BufferedInStream newBufferedInStream(_IInStream inStream, int size);

    /**
     * Creates a new {@link BufferedInReader} instance.
     *
     * @param inReader the input reader to buffer
     * @param size     the size of the buffer
     * @return a new {@link BufferedInReader} instance.
     */
    BufferedInReader newBufferedInReader(_IInReader inReader, int size);

    /**
     * Creates a new {@link InReaderInStream} instance.
     *
     * @param inReader the input reader to wrap
     * @param charset  the character set to use
     * @return a new {@link InReaderInStream} instance.
     */
    InReaderInStream newInReaderInStream(_IInReader inReader, Charset charset);

    /**
     * Creates a new {@link InStreamInReader} instance.
     *
     * @param inStream the input stream to wrap
     * @param charset  the character set to use
     * @return a new {@link InStreamInReader} instance.
     */
    InStreamInReader newInStreamInReader(_IInStream inStream, Charset charset);

    /**
     * Creates a new {@link _IOutStream} instance to redirect written data based on a level.
     *
     * @param outStream      the output stream to redirect to
     * @param redirectLevel  the level at which to redirect
     * @return a new {@link _IOutStream} instance.
     */
    _IOutStream newRedirectOutStream(_ILevelOutStream outStream, int redirectLevel);

    /**
     * Creates a new {@link _IOutWriter} instance to redirect written data based on a level.
     *
     * @param outWriter      the output writer to redirect to
     * @param redirectLevel  the level at which to redirect
     * @return a new {@link _IOutWriter} instance.
     */
    _IOutWriter newRedirectOutWriter(_ILevelOutWriter outWriter, int redirectLevel);

    /**
     * Creates a new {@link _IOutStream} instance that flushes after each write.
     *
     * @param outStream the output stream to wrap
     * @return a new {@link _IOutStream} instance.
     */
    _IOutStream newFlushOutStream(_IOutStream outStream);

    /**
     * Creates a new {@link _IOutWriter} instance that flushes after each write.
     *
     * @param outWriter the output writer to wrap
     * @return a new {@link _IOutWriter} instance.
     */
    _IOutWriter newFlushOutWriter(_IOutWriter outWriter);

    /**
     * Creates a new {@link _IOutStream} instance that closes after each write.
     *
     * @param outStream the output stream to wrap
     * @return a new {@link _IOutStream} instance.
     */
    _IOutStream newCloseOutStream(_IOutStream outStream);

    /**
     * Creates a new {@link _IOutWriter} instance that closes after each write.
     *
     * @param outWriter the output writer to wrap
     * @return a new {@link _IOutWriter} instance.
     */
    _IOutWriter newCloseOutWriter(_IOutWriter outWriter);

    /**
     * Creates a new {@link _IOutStream} instance to write to a field.
     *
     * @param field            the field to write to
     * @param context          the object containing the field
     * @param initialBufferSize the initial size of the internal buffer
     * @return a new {@link _IOutStream} instance.
     */
    _IOutStream newFieldOutStream(Field field, Object context, int initialBufferSize);

    /**
     * Creates a new {@link _IOutWriter} instance to write to a field.
     *
     * @param field             the field to write to
     * @param context           the object containing the field
     * @param initialBufferSize the initial size of the internal buffer in characters
     * @return a new {@link _IOutWriter} instance.
     */
    _IOutWriter newFieldOutWriter(Field field, Object context, int initialBufferSize);

    /**
     * Creates a new {@link _IInStream} instance to read from a field.
     *
     * @param field   the field to read from
     * @param context the object containing the field
     * @return a new {@link _IInStream} instance.
     */
    _IInStream newFieldInStream(Field field, Object context);

    /**
     * Creates a new {@link _IInReader} instance to read from a field.
     *
     * @param field   the field to read from
     * @param context the object containing the field
     * @return a new {@link _IInReader} instance.
     */
    _IInReader newFieldInReader(Field field, Object context);

    /**
     * Creates a new {@link _IOutStream} instance that writes to multiple output streams.
     *
     * @param outStreams the list of output streams to write to
     * @return a new {@link _IOutStream} instance.
     */
    _IOutStream newTeeOutStream(_ICollection<_IOutStream> outStreams);

    /**
     * Creates a new {@link _IOutWriter} instance that writes to multiple output writers.
     *
     * @param outWriters the list of output writers to write to
     * @return a new {@link _IOutWriter} instance.
     */
    _IOutWriter newTeeOutWriter(_ICollection<_IOutWriter> outWriters);

    /**
     * Creates a new {@link _IOutStream} instance from a Java standard output stream.
     *
     * @param outStream the Java standard output stream
     * @return a new {@link _IOutStream} instance.
     */
    _IOutStream newJavaOutStream(OutputStream outStream);

    /**
     * Creates a new {@link _IOutWriter} instance from a Java standard writer.
     *
     * @param writer the Java standard writer
     * @return a new {@link _IOutWriter} instance.
     */
    _IOutWriter newJavaOutWriter(Writer writer);

    /**
     * Creates a new {@link _IInStream} instance from a Java standard input stream.
     *
     * @param inStream the Java standard input stream
     * @return a new {@link _IInStream} instance.
     */
    _IInStream newJavaInStream(InputStream inStream);

    /**
     * Creates a new {@link _IInReader} instance from a Java standard reader.
     *
     * @param reader the Java standard reader
     * @return a new {@link _IInReader} instance.
     */
    _IInReader newJavaInReader(Reader reader);

    /**
     * Creates a new {@link PrintOutWriter} instance.
     *
     * @param writer the writer to wrap
     * @return a new {@link PrintOutWriter} instance.
     */
    PrintOutWriter newPrintOutWriter(_IOutWriter writer);

    /**
     * Creates a new {@link SynchronizedOutStream} instance.
     *
     * @param outStream the output stream to synchronize
     * @return a new {@link SynchronizedOutStream} instance.
     */
    SynchronizedOutStream newSynchronizedOutStream(_IOutStream outStream);

    /**
     * Creates a new {@link SynchronizedOutWriter} instance.
     *
     * @param outWriter the output writer to synchronize
     * @return a new {@link SynchronizedOutWriter} instance.
     */
    SynchronizedOutWriter newSynchronizedOutWriter(_IOutWriter outWriter);

    /**
     * Creates a new {@link SynchronizedInStream} instance.
     *
     * @param inStream the input stream to synchronize
     * @return a new {@link SynchronizedInStream} instance.
     */
    SynchronizedInStream newSynchronizedInStream(_IInStream inStream);

    /**
     * Creates a new {@link SynchronizedInReader} instance.
     *
     * @param inReader the input reader to synchronize
     * @return a new {@link SynchronizedInReader} instance.
     */
    SynchronizedInReader newSynchronizedInReader(_IInReader inReader);

    /**
     * Creates a new {@link SynchronizedLevelOutStream} instance.
     *
     * @param outStream the level output stream to synchronize
     * @return a new {@link SynchronizedLevelOutStream} instance.
     */
    SynchronizedLevelOutStream newSynchronizedLevelOutStream(_ILevelOutStream outStream);

    /**
     * Creates a new {@link SynchronizedLevelOutWriter} instance.
     *
     * @param outWriter the level output writer to synchronize
     * @return a new {@link SynchronizedLevelOutWriter} instance.
     */
    SynchronizedLevelOutWriter newSynchronizedLevelOutWriter(_ILevelOutWriter outWriter);

    /**
     * Creates a new {@link StringOutWriter} instance with a default buffer size.
     *
     * @return a new {@link StringOutWriter} instance.
     */
    default StringOutWriter newStringOutWriter() {
        // Character-based types take their default size from numberOfCharacters and byte-based
        // ones from numberOfBytes. Keep that pairing in new overloads, since the two sizes count
        // different units.
        return newStringOutWriter(_L_HandlerIO.numberOfCharacters());
    }

    /**
     * Creates a new {@link BufferedOutStream} instance with a default buffer size.
     *
     * @param outStream the output stream to buffer
     * @return a new {@link BufferedOutStream} instance.
     */
    default BufferedOutStream newBufferedOutStream(_IOutStream outStream) {
        // This is a byte buffer, so the default comes from numberOfBytes.
        return newBufferedOutStream(outStream, _L_HandlerIO.numberOfBytes());
    }

    /**
     * Creates a new {@link BufferedOutWriter} instance with a default buffer size.
     *
     * @param outWriter the output writer to buffer
     * @return a new {@link BufferedOutWriter} instance.
     */
    default BufferedOutWriter newBufferedOutWriter(_IOutWriter outWriter) {
        // This is a character buffer, so the default comes from numberOfCharacters.
        return newBufferedOutWriter(outWriter, _L_HandlerIO.numberOfCharacters());
    }

    /**
     * Creates a new {@link OutWriterOutStream} instance with the default character set.
     *
     * @param outWriter the output writer to wrap
     * @return a new {@link OutWriterOutStream} instance.
     */
    default OutWriterOutStream newOutWriterOutStream(_IOutWriter outWriter) {
        // Every charset-less bridge here uses Charset.defaultCharset(). Bytes encoded through one
        // of them therefore decode with the same charset through its counterpart, but an explicit
        // charset is needed to match data from other sources.
        return newOutWriterOutStream(outWriter, Charset.defaultCharset());
    }

    /**
     * Creates a new {@link OutStreamOutWriter} instance with the default character set.
     *
     * @param outStream the output stream to wrap
     * @return a new {@link OutStreamOutWriter} instance.
     */
    default OutStreamOutWriter newOutStreamOutWriter(_IOutStream outStream) {
        // This uses the same default charset as the other bridges in this interface.
        return newOutStreamOutWriter(outStream, Charset.defaultCharset());
    }

    /**
     * Creates a new {@link BufferedInStream} instance with a default buffer size.
     *
     * @param inStream the input stream to buffer
     * @return a new {@link BufferedInStream} instance.
     */
    default BufferedInStream newBufferedInStream(_IInStream inStream) {
        // This is a byte buffer, so the default comes from numberOfBytes.
        return newBufferedInStream(inStream, _L_HandlerIO.numberOfBytes());
    }

    /**
     * Creates a new {@link BufferedInReader} instance with a default buffer size.
     *
     * @param inReader the input reader to buffer
     * @return a new {@link BufferedInReader} instance.
     */
    default BufferedInReader newBufferedInReader(_IInReader inReader) {
        // This is a character buffer, so the default comes from numberOfCharacters.
        return newBufferedInReader(inReader, _L_HandlerIO.numberOfCharacters());
    }

    /**
     * Creates a new {@link InReaderInStream} instance with the default character set.
     *
     * @param inReader the input reader to wrap
     * @return a new {@link InReaderInStream} instance.
     */
    default InReaderInStream newInReaderInStream(_IInReader inReader) {
        // This decodes with Charset.defaultCharset(), like the other charset-less bridges.
        return newInReaderInStream(inReader, Charset.defaultCharset());
    }

    /**
     * Creates a new {@link InStreamInReader} instance with the default character set.
     *
     * @param inStream the input stream to wrap
     * @return a new {@link InStreamInReader} instance.
     */
    default InStreamInReader newInStreamInReader(_IInStream inStream) {
        // This decodes with Charset.defaultCharset(), like the other charset-less bridges.
        return newInStreamInReader(inStream, Charset.defaultCharset());
    }

    /**
     * Creates a new {@link _IOutStream} instance to write to a field with a default buffer size.
     *
     * @param field   the field to write to
     * @param context the object containing the field
     * @return a new {@link _IOutStream} instance.
     */
    default _IOutStream newFieldOutStream(Field field, Object context) {
        // The size counts bytes here and characters in the writer variant below.
        return newFieldOutStream(field, context, _L_HandlerIO.numberOfBytes());
    }

    /**
     * Creates a new {@link _IOutWriter} instance to write to a field with a default buffer size.
     *
     * @param field   the field to write to
     * @param context the object containing the field
     * @return a new {@link _IOutWriter} instance.
     */
    default _IOutWriter newFieldOutWriter(Field field, Object context) {
        // The size counts characters, unlike the stream variant above.
        return newFieldOutWriter(field, context, _L_HandlerIO.numberOfCharacters());
    }

    /**
     * Creates a new {@link _IOutStream} instance that writes to multiple output streams.
     *
     * @param outStreams the output streams to write to
     * @return a new {@link _IOutStream} instance.
     */
    default _IOutStream newTeeOutStream(_IOutStream... outStreams) {
        // The varargs become a list in the given order, and no arguments give an empty list.
        // Passing one _ICollection binds to the abstract overload instead.
        return newTeeOutStream(_HandlerCollection.asList(outStreams));
    }

    /**
     * Creates a new {@link _IOutWriter} instance that writes to multiple output writers.
     *
     * @param outWriters the output writers to write to
     * @return a new {@link _IOutWriter} instance.
     */
    default _IOutWriter newTeeOutWriter(_IOutWriter... outWriters) {
        // As with the stream variant, the order is kept and no arguments give an empty list.
        return newTeeOutWriter(_HandlerCollection.asList(outWriters));
    }

}
