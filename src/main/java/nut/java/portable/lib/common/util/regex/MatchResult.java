package nut.java.portable.lib.common.util.regex;

import nut.java.portable.lib.common.core.CommonMatchResult;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

/**
 * A class representing a match result.
 */
@API
public class MatchResult extends CommonMatchResult implements _IBox<java.util.regex.MatchResult> {
    /**
     * Every query forwards to this JDK result, so its offsets and group numbering apply unchanged:
     * group 0 is the whole match.
     */
    private final java.util.regex.MatchResult internalMatchResult;

    /**
     * Creates a match result from the given match result.
     * <p>
     * Users generally shouldn't use this constructor but instead use {@link Matcher#toMatchResult}.
     *
     * @param internalMatchResult the internal match result
     */
    public MatchResult(java.util.regex.MatchResult internalMatchResult) {
        // Fixed at construction; the wrapped result cannot be swapped later.
        this.internalMatchResult = _HandlerObject.requireNonNull(internalMatchResult);
    }

    /**
     * Unboxes the match result.
     *
     * @return the match result
     */
    @Override
    public java.util.regex.MatchResult unbox() {
        // Returns the wrapped instance itself, not a copy.
        return internalMatchResult;
    }

    /**
     * Returns the start of the match.
     *
     * @return the start of the match
     */
    @Override
    public int start() {
        return internalMatchResult.start();
    }

    /**
     * Returns the start of the specified group of the match.
     *
     * @param group the group number
     * @return the start of the group
     */
    @Override
    public int start(int group) {
        // A group that took no part in the match gives -1 here and from end(group), and null from
        // group(int).
        return internalMatchResult.start(group);
    }

    /**
     * Returns the string matched by the specified group of the match.
     *
     * @param group the group number
     * @return the string matched by the group
     */
    @Override
    public String group(int group) {
        return internalMatchResult.group(group);
    }

    /**
     * Returns the number of capturing groups in the pattern.
     *
     * @return the number of capturing groups in the pattern
     */
    @Override
    public int groupCount() {
        // The count excludes group 0, so valid group numbers run from 0 up to this value.
        return internalMatchResult.groupCount();
    }

    /**
     * Returns the end of the match.
     *
     * @return the end of the match
     */
    @Override
    public int end() {
        return internalMatchResult.end();
    }

    /**
     * Returns the end of the specified group of the match.
     *
     * @param group the group number
     * @return the end of the group
     */
    @Override
    public int end(int group) {
        return internalMatchResult.end(group);
    }
}
