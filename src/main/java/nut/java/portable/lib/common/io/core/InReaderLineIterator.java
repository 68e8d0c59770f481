package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.reflect.common.API;

/**
 * Iterates the lines of an {@link _IInReader} without their terminators, like {@link java.io.BufferedReader#readLine()}:
 * a terminator at the end gives no empty last line. Closes the reader once it has read all lines.
 */
@API
public class InReaderLineIterator extends _Object implements _IIterator<String> {
    private final NutLock lock = new NutLock();
    private final BufferedInReader reader;
    private String nextLine;
    private boolean finished;

    public InReaderLineIterator(_IInReader reader) {
        this.reader = _HandlerIO.factory().newBufferedInReader(reader);
    }

    @Override
    public NutLock getLock() {
        return lock;
    }

    @Override
    public boolean hasNext() {
        if (nextLine == null && !finished) {
            nextLine = reader.readLine();
            if (nextLine == null) {
                finished = true;
                reader.close();
            }
        }
        return nextLine != null;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        }
        final String line = nextLine;
        nextLine = null;
        return line;
    }
}
