/*
 * Holds the canned answers of the in-memory shell, loaded from YAML text that is given inline or
 * read from a resource, as named by an annotation on the annotated element. A caller picks one
 * entry with find, using a predicate that is typically built from the entry's list and directory
 * checks, and then reads its output, error, exit value and pid. toString writes the collection
 * back as YAML through the same marshaller that fromString reads with.
 */
package nut.java.portable.lib.common.shell.memory;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.SObjectUnaryOperatorBuilder;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * The commands that the in-memory shell answers, each with its arguments, directory, input, output, error,
 * exit value and pid. Written and read as YAML, e.g.
 * <pre>
 * commands:
 *   - command: [git, status]
 *     out: clean
 *     exitValue: 0
 * </pre>
 */
public class InMemoryCommandCollection extends _Object implements _ISerializable {

    public static class Command extends _Object implements _ISerializable {
        @Order(1)
        private _IList<String> command;
        @Order(2)
        private String directory;
        @Order(3)
        private String in;
        @Order(4)
        private String out;
        @Order(5)
        private String err;
        @Order(6)
        private int exitValue;
        @Order(7)
        private long pid;

        public boolean isCommandEqual(_IList<String> command) {
            return _HandlerObject.equals(this.command, command);
        }

        /**
         * @return whether this command runs in {@code directory}; a command without a directory runs in any
         */
        public boolean isDirectoryEqual(Path directory) {
            // The stored directory is turned into a Path on each call and then compared with the
            // argument; for example, an entry with directory /tmp matches Path.of("/tmp") and no
            // other path.
            return this.directory == null || _HandlerObject.equals(Path.of(this.directory), directory);
        }

        /**
         * This is the only setter on Command, and it returns this so that calls can be chained.
         */
        public Command setIn(String in) {
            this.in = in;
            return this;
        }

        public String getOut() {
            return out;
        }

        public String getErr() {
            return err;
        }

        public int getExitValue() {
            return exitValue;
        }

        public long getPid() {
            return pid;
        }
    }

    /**
     * The list starts empty, so find on a fresh collection returns null.
     */
    @Order(1)
    private _IList<Command> commands = _HandlerCollection.factory().newArrayList();

    public static InMemoryCommandCollection fromString(String content) {
        // Parses the YAML text into a tree, maps that tree through the parse operator, and then
        // deserializes the result into a new collection.
        return _HandlerSObject.factory()
                .newYamlMarshaller()
                .map(SObjectUnaryOperatorBuilder.parse(content, 8))
                .deserialize(Clazz.of(InMemoryCommandCollection.class));
    }

    public static InMemoryCommandCollection fromAnnotation(Object annotatedElement) {
        StringCommandCollection stringCommandCollection = Clazz.from(annotatedElement).annotation(Clazz.of(StringCommandCollection.class));
        PathCommandCollection pathCommandCollection = Clazz.from(annotatedElement).annotation(Clazz.of(PathCommandCollection.class));
        // When both annotations are present, the inline string wins; when neither is present, the
        // method returns null rather than an empty collection.
        if (stringCommandCollection != null) {
            return fromString(stringCommandCollection.value());
        } else if (pathCommandCollection != null) {
            // The resource named by the annotation is read whole as a string and then parsed
            // exactly like inline text.
            return fromString(_HandlerResource.asString(pathCommandCollection.value()));
        }
        return null;
    }

    /**
     * @return the first command that matches, or {@code null}
     */
    public Command find(_IPredicate<Command> predicate) {
        // Entries are scanned in list order and the scan stops at the first match, so when two
        // entries match, the earlier one is the one returned.
        return commands.stream().filter(predicate).findFirst().orElseNull();
    }

    @Override
    public String toString() {
        return _HandlerSObject.factory()
                .newYamlMarshaller()
                .serialize(this)
                .toString();
    }
}
