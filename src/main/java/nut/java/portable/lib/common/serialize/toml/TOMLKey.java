package nut.java.portable.lib.common.serialize.toml;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.util.regex.Pattern;

/**
 * One part of a TOML key path, and what the reader made of it: the type value and syntax of the node stored under it,
 * and whether the reading of that node is over.
 */
public class TOMLKey extends _Object {

    /**
     * What the reader last read of a key: nothing, a part, or the dot before the next part.
     */
    public static class State extends _Enum implements _IStringReader._IState {
        public static final State INITIAL = new State();
        public static final State BARE = new State();
        public static final State SUBSEQUENT = new State();

        protected State() {
        }
    }

    /**
     * The key as the containers see it while they store the nodes read.
     */
    public static class Coordinator extends _Object {
        private final TOMLKey key;

        public Coordinator(TOMLKey key) {
            this.key = key;
        }

        public String keyString() {
            return key.key;
        }

        /**
         * Records the node stored under the key.
         */
        public void replace(int typeValue, boolean inlineSyntax) {
            key.typeValue = typeValue;
            key.inlineSyntax = inlineSyntax;
            key.closed = false;
        }
    }

    private final String key;
    private final Pattern pattern;
    private int typeValue;
    private boolean inlineSyntax;
    private boolean closed;

    /**
     * @param pattern the separator of a bare key, null for a quoted key
     */
    public TOMLKey(String key, Pattern pattern) {
        this.key = key;
        this.pattern = pattern;
    }

    public boolean isInlineSyntax() {
        return inlineSyntax;
    }

    /**
     * Marks the reading of the node as over (an inline table or array was closed).
     */
    public void close() {
        this.closed = true;
    }

    /**
     * @return how many readings of containers the node stored under the key keeps open: an array of tables keeps
     * the array and its last table open
     */
    public int countOpenContainers() {
        if (closed) {
            return 0;
        }
        if (typeValue == 8) {
            return 1;
        }
        if (typeValue == 7) {
            return inlineSyntax ? 1 : 2;
        }
        return 0;
    }

    @Override
    public String toString() {
        return pattern == null ? _ITOMLObject.toSimpleTomlString(key) : key;
    }
}
