package nut.java.portable.lib.common.serialize.toml;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.regex.Pattern;

/**
 * The key path a TOML reader is at. A level starts where a table header, an inline table or an inline array starts
 * its keys; the keys of a level are replaced by each new key of the level, and the containers read for the replaced
 * keys have to be left first (the count that {@link #replace} gives). The index points at the next key for a container.
 */
public class TOMLKeys extends _Object {

    public static class ReplaceParameters extends _Object {
        private String key;
        private Pattern pattern;

        public ReplaceParameters setKey(String key) {
            this.key = key;
            return this;
        }

        public ReplaceParameters setPattern(Pattern pattern) {
            this.pattern = pattern;
            return this;
        }
    }

    private final _IList<TOMLKey> keys = _HandlerCollection.factory().newArrayList();
    private final _IList<Integer> levels = _HandlerCollection.factory().newArrayList();
    private int index;

    public TOMLKeys() {
        clear();
    }

    public void clear() {
        keys.clear();
        levels.clear();
        levels.add(0);
        index = 0;
    }

    public void resetIndex() {
        index = levels.last();
    }

    public int computeIndex(int i) {
        return levels.last() + i;
    }

    public TOMLKey find(int i) {
        return i >= 0 && i < keys.size() ? keys.find(i) : null;
    }

    public TOMLKey next() {
        return keys.find(index++);
    }

    public int remaining() {
        return keys.size() - index;
    }

    public boolean hasRemaining() {
        return remaining() > 0;
    }

    public void increaseLevel() {
        levels.add(index);
    }

    /**
     * Leaves the level; the inline table or array that started it is over.
     */
    public void decreaseLevel() {
        if (levels.size() > 1) {
            TOMLKey key = find(levels.remove(levels.size() - 1) - 1);
            if (key != null && key.isInlineSyntax()) {
                key.close();
            }
        }
    }

    /**
     * Replaces the keys of the level by the key of the parameters, if any.
     *
     * @return the count of containers to leave
     */
    public int replace(ReplaceParameters parameters) {
        int exitCount = 0;
        while (keys.size() > levels.last()) {
            exitCount += keys.remove(keys.size() - 1).countOpenContainers();
        }
        if (parameters.key != null) {
            keys.add(new TOMLKey(parameters.key, parameters.pattern));
        }
        index = levels.last();
        return exitCount;
    }

    /**
     * Adds the next part of a dotted key.
     *
     * @return the count of containers to leave: none
     */
    public int add(String key, Pattern pattern) {
        keys.add(new TOMLKey(key, pattern));
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (TOMLKey key : keys) {
            builder.append(builder.length() > 0 ? "." : "").append(key);
        }
        return builder.toString();
    }
}
