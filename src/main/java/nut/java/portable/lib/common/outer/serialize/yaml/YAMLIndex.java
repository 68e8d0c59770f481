package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * An indentation of a YAML line: its value counts the line start and each indenting character (a dash of a
 * sequence entry counts as one); it remembers the value at the end of the last non-blank line, whether it opens
 * content (a key) or a sequence entry, and whether a sequence entry stands at the indentation of its key.
 * Indices are compared and equal by their values; every change gives a new index.
 */
public class YAMLIndex extends _Object {

    public static final YAMLIndex INITIAL_BLANK = new YAMLIndex(0, 0, false, false);

    public static final YAMLIndex INITIAL_CONTENT = new YAMLIndex(0, 0, true, false);

    private final int value;
    private final int lastValue;
    private final boolean content;
    private final boolean equalIndent;

    protected YAMLIndex(int value, int lastValue, boolean content, boolean equalIndent) {
        this.value = value;
        this.lastValue = lastValue;
        this.content = content;
        this.equalIndent = equalIndent;
    }

    public int value() {
        return value;
    }

    public boolean isContent() {
        return content;
    }

    public boolean isEqualIndent() {
        return equalIndent;
    }

    public YAMLIndex setContent(boolean content) {
        return new YAMLIndex(value, lastValue, content, equalIndent);
    }

    public YAMLIndex setEqualIndent(boolean equalIndent) {
        return new YAMLIndex(value, lastValue, content, equalIndent);
    }

    public YAMLIndex addTab() {
        return new YAMLIndex(value + 1, lastValue, content, equalIndent);
    }

    /**
     * @param nonBlank true when the finished line had content, whose indentation the next lines are compared to
     */
    public YAMLIndex finishLine(boolean nonBlank) {
        return new YAMLIndex(0, nonBlank ? value : lastValue, content, equalIndent);
    }

    /**
     * @return the difference to the indentation of the last non-blank line
     */
    public int compare() {
        return value - lastValue;
    }

    public int compareTo(YAMLIndex other) {
        return value - other.value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> value == ((YAMLIndex) other).value)
                .isPresent();
    }

    @Override
    public int hashCode() {
        return value;
    }
}
