/*
 * Declares, with no implementation, the operations of a regular-expression matcher, named and
 * typed as in java.util.regex.Matcher. It extends CommonMatchResult, so the start, end and group
 * accessors of a result are also available on a matcher, with name-based and no-argument forms
 * added here. The region, bounds and reset methods return a CommonMatcher.
 */
package nut.java.portable.lib.common.core;

/**
 * The engine that matches a pattern against a string.
 */
public abstract class CommonMatcher extends CommonMatchResult {

    public abstract int end(String name);

    public abstract int start(String name);

    public abstract String group();

    public abstract String group(String name);

    public abstract boolean find();

    public abstract boolean find(int start);

    public abstract boolean matches();

    public abstract boolean lookingAt();

    public abstract boolean lookingAt(int start);

    public abstract boolean hitEnd();

    public abstract boolean requireEnd();

    public abstract boolean hasAnchoringBounds();

    public abstract boolean hasTransparentBounds();

    /**
     * Returns a CommonMatcher, so configuration calls can be chained.
     */
    public abstract CommonMatcher useAnchoringBounds(boolean b);

    public abstract CommonMatcher useTransparentBounds(boolean b);

    public abstract CommonMatcher region(int start, int end);

    public abstract int regionStart();

    public abstract int regionEnd();

    public abstract String replaceAll(String replacement);

    public abstract String replaceFirst(String replacement);

    public abstract CommonMatcher reset();

    public abstract CommonMatcher reset(String input);

    public abstract CommonMatchResult toMatchResult();

}
