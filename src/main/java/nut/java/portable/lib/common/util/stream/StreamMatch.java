package nut.java.portable.lib.common.util.stream;

/**
 * How the elements of a stream matched a predicate.
 */
public enum StreamMatch {
    /** No element was tested. */
    EMPTY,
    /** Every element matched. */
    ALL,
    /** No element matched. */
    NONE,
    /** Some elements matched, others did not. */
    SOME;

    /**
     * @param matched whether one more element matched
     * @return the match after that element
     */
    public StreamMatch with(boolean matched) {
        return with(matched ? ALL : NONE);
    }

    /**
     * @param other the match of the following elements
     * @return the match of both parts
     */
    public StreamMatch with(StreamMatch other) {
        if (this == EMPTY || this == other)
            return other;
        return other == EMPTY ? this : SOME;
    }
}
