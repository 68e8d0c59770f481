package nut.java.portable.lib.common.util.regex;

import nut.java.portable.lib.common.core.CommonMatcher;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * Thin wrapper: all matching state, such as region, position and last match, lives in the wrapped
 * JDK matcher, and the mutating methods return this wrapper so calls can be chained.
 */
@API
@SuppressWarnings("unused")
public class Matcher extends CommonMatcher implements _IBox<java.util.regex.Matcher> {
    private final java.util.regex.Matcher internalMatcher;

    public Matcher(java.util.regex.Matcher internalMatcher) {
        this.internalMatcher = _HandlerObject.requireNonNull(internalMatcher);
    }

    public static String quoteReplacement(String s) {
        // Escapes both backslashes and dollar signs, so the result is inserted literally by
        // replaceAll(String) and replaceFirst(String).
        return java.util.regex.Matcher.quoteReplacement(s);
    }

    public static String quoteBacklashes(String s){
        // Only doubles each backslash, so "a\b" becomes "a\\b"; dollar signs are left alone and
        // still act as group references in a replacement.
        return _HandlerString.replace(s,"\\","\\\\");
    }
    public static String quoteDollars(String s){
        // Only prefixes each dollar sign with a backslash, so "$1" becomes "\$1". To make a whole
        // string literal, run quoteBacklashes first; the other order would double the backslashes
        // this method adds.
        return _HandlerString.replace(s,"$","\\$");
    }

    /**
     * Replaces each substring of this string that matches the given pattern with the result of
     * applying the given replacer to the matched substring.
     *
     * @param mapper the mapper function used to create the replacement string
     * @return a String resulting from replacing all matched subsequences with the result of
     * applying the mapper to each matched result
     */
    public String replaceAll(_IFunction<MatchResult, String> mapper) {
        // Each JDK match is wrapped before it reaches the mapper. The mapper's output is read as a
        // replacement string, so any $ or \ in it is interpreted unless passed through
        // quoteReplacement first. The JDK call resets this matcher before it starts.
        return internalMatcher.replaceAll(matchResult -> mapper.exec(new MatchResult(matchResult)));
    }

    /**
     * Replaces the first substring of this string that matches the given pattern with the result
     * of applying the given replacer to the matched substring.
     *
     * @param mapper the mapper function used to create the replacement string
     * @return a String with the first subsequence replaced by the result of applying the mapper to
     * the first matched subsequence
     */
    public String replaceFirst(_IFunction<MatchResult, String> mapper) {
        // Same rules as replaceAll(mapper); only the first match is handed to the mapper.
        return internalMatcher.replaceFirst(matchResult -> mapper.exec(new MatchResult(matchResult)));
    }

    /**
     * Returns a stream of match results for each subsequence of the input sequence that matches the
     * pattern.  The match results occur in the same order as the matching subsequences in the
     * input sequence.
     *
     * <p> Each match result is produced as if by {@link #toMatchResult()}.
     *
     * <p> Note that the matcher's region is used and only subsequences that match the pattern
     * entirely {@linkplain Matcher#region(int, int) within the region}
     * can be produced.
     *
     * @return a sequential stream of match results
     * @see #find()
     * @see #find(int)
     * @see #replaceAll
     * @see #replaceFirst
     */
    public Stream<MatchResult> results() {
        // The stream drives this matcher's own state and does not reset it first, so matching
        // starts where earlier find calls left off. Changing the matcher while the stream runs may
        // throw ConcurrentModificationException.
        return Stream.fromApi(internalMatcher.results()).map(MatchResult::new);
    }

    /**
     * Unboxes the matcher.
     *
     * @return the matcher
     */
    @Override
    public java.util.regex.Matcher unbox() {
        // This is the same instance the wrapper uses, so any change made through it is seen here
        // too.
        return internalMatcher;
    }

    /**
     * Gets the ending position of the matched group.
     *
     * @return the ending position of the matched group
     */
    @Override
    public int end() {
        return internalMatcher.end();
    }

    /**
     * Gets the ending position of the matched group.
     *
     * @param group the group to match
     * @return the ending position of the matched group
     */
    @Override
    public int end(int group) {
        // Gives -1 when the group took no part in the match. Like the other position and group
        // queries, it throws IllegalStateException when there is no current match.
        return internalMatcher.end(group);
    }

    /**
     * Gets the ending position of the matched group.
     *
     * @param name the name of the group to match
     * @return the ending position of the matched group
     */
    @Override
    public int end(String name) {
        return internalMatcher.end(name);
    }

    /**
     * Whether the matcher contains the pattern.
     *
     * @return whether the matcher contains the pattern
     */
    @Override
    public boolean find() {
        // Each call continues after the previous match, so repeated calls walk through the input.
        return internalMatcher.find();
    }

    /**
     * Whether the matcher contains the pattern starting from the given index.
     *
     * @param start the index to start searching from
     * @return whether the matcher contains the pattern starting from the given index
     */
    @Override
    public boolean find(int start) {
        // The JDK resets the matcher before searching, so any region set earlier is dropped.
        return internalMatcher.find(start);
    }

    /**
     * Gets the subsequence for the given group.
     *
     * @param group the group to match
     * @return the subsequence for the given group
     */
    @Override
    public String group(int group) {
        // Null when the group took no part in the match.
        return internalMatcher.group(group);
    }

    /**
     * Gets the subsequence for the given group.
     *
     * @param name the name of the group to match
     * @return the subsequence for the given group
     */
    @Override
    public String group(String name) {
        return internalMatcher.group(name);
    }

    /**
     * Gets the subsequence matched by the group.
     *
     * @return the group the subsequence matched by the group
     */
    @Override
    public String group() {
        return internalMatcher.group();
    }

    /**
     * Gets the number of capturing groups in the pattern.
     *
     * @return the number of capturing groups in the pattern
     */
    @Override
    public int groupCount() {
        return internalMatcher.groupCount();
    }

    /**
     * Whether there are any anchoring bounds.
     *
     * @return whether there are any anchoring bounds
     */
    @Override
    public boolean hasAnchoringBounds() {
        return internalMatcher.hasAnchoringBounds();
    }

    /**
     * Whether there are any transparent bounds.
     *
     * @return whether there are any transparent bounds
     */
    @Override
    public boolean hasTransparentBounds() {
        return internalMatcher.hasTransparentBounds();
    }

    /**
     * Whether the matcher is looking at the input string, with the region limits as
     * the start and end points of the input.
     *
     * @return whether the matcher is looking at the input string, with the region limits
     * as the start and end points of the input
     */
    @Override
    public boolean lookingAt() {
        return internalMatcher.lookingAt();
    }

    /**
     * Whether the entire input string matches the pattern. A good way to test if a string matches
     * the pattern.
     *
     * @return Whether the entire input string matches the pattern
     */
    @Override
    public boolean matches() {
        return internalMatcher.matches();
    }

    /**
     * Sets the region of the matcher.
     *
     * @param start the start of the region
     * @param end   the end of the region
     * @return the matcher with the new region
     */
    @Override
    public Matcher region(int start, int end) {
        // The JDK also resets the matcher here, discarding the last match.
        internalMatcher.region(start, end);
        return this;
    }

    /**
     * Gets the end of the region.
     *
     * @return the end of the region
     */
    @Override
    public int regionEnd() {
        return internalMatcher.regionEnd();
    }

    /**
     * Gets the start of the region.
     *
     * @return the start of the region
     */
    @Override
    public int regionStart() {
        return internalMatcher.regionStart();
    }

    /**
     * Replaces all the substrings of this string that matches the pattern with the replacement
     * string.
     *
     * @param replacement the replacement used to replace the subsequences
     * @return a String that results from replacing the matched subsequences with the replacement
     */
    @Override
    public String replaceAll(String replacement) {
        return internalMatcher.replaceAll(replacement);
    }

    /**
     * Replaces the first substring of this string that matches the pattern with the replacement
     * string.
     *
     * @param replacement the replacement used to replace the subsequences
     * @return a String resulting from replacing the first matched subsequence
     */
    @Override
    public String replaceFirst(String replacement) {
        return internalMatcher.replaceFirst(replacement);
    }

    /**
     * Resets this matcher. Resetting a matcher discards all of its explicit state information and
     * sets its append position to zero. The matcher's region is set to the default
     * region, which is its entire character sequence. The anchoring and transparency
     * of this matcher's region
     * bounds are unaffected.
     *
     * @return the matcher with the reset values
     */
    @Override
    public Matcher reset() {
        internalMatcher.reset();
        return this;
    }

    /**
     * Resets this matcher with a new input sequence. Resetting a matcher discards all of its
     * explicit state information and sets its append position to zero. The matcher's
     * region is set to the default
     * region, which is its entire character sequence. The anchoring and transparency of this
     * matcher's region bounds are unaffected.
     *
     * @param input the new input sequence
     * @return the matcher with the new input sequence
     */
    @Override
    public Matcher reset(String input) {
        internalMatcher.reset(input);
        return this;
    }

    /**
     * Gets the start position of the matched group.
     *
     * @return the start position of the matched group
     */
    @Override
    public int start() {
        return internalMatcher.start();
    }

    /**
     * Gets the start position of the matched group.
     *
     * @param group the group to match
     * @return the start position of the matched group
     */
    @Override
    public int start(int group) {
        return internalMatcher.start(group);
    }

    /**
     * Gets the start position of the matched group.
     *
     * @param name the name of the group to match
     * @return the start position of the matched group
     */
    @Override
    public int start(String name) {
        return internalMatcher.start(name);
    }

    /**
     * Gets a {@link MatchResult} representing the match.
     *
     * @return the {@link MatchResult} representing the match
     */
    @Override
    public MatchResult toMatchResult() {
        // A snapshot: later finds or resets on this matcher do not change it.
        return new MatchResult(internalMatcher.toMatchResult());
    }

    /**
     * Sets if the matcher has anchoring bounds.
     *
     * @param b Whether to use anchoring bounds
     * @return the matcher with the new anchoring bounds setting
     */
    @Override
    public Matcher useAnchoringBounds(boolean b) {
        internalMatcher.useAnchoringBounds(b);
        return this;
    }

    /**
     * Sets if the matcher has transparent bounds.
     *
     * @param b Whether to use transparent bounds
     * @return the matcher with the new transparent bounds setting
     */
    @Override
    public Matcher useTransparentBounds(boolean b) {
        internalMatcher.useTransparentBounds(b);
        return this;
    }

    /**
     * Gets whether the end of the input sequence has been reached.
     *
     * @return whether the end of the input sequence has been reached
     */
    @Override
    public boolean hitEnd() {
        return internalMatcher.hitEnd();
    }

    /**
     * Sets the region to start at the given index, keeping its end, and checks whether the
     * matcher is looking at the input string from there.
     *
     * @param start the index to start looking at from
     * @return whether the matcher is looking at the input string, with the region limits
     * as the start and end points of the input
     */
    @Override
    public boolean lookingAt(int start) {
        // regionEnd() is read before region is called, which keeps the old end. The new region
        // stays in place after this returns, and setting it resets the matcher.
        return region(start, regionEnd()).lookingAt();
    }

    /**
     * Gets whether a match must be present at the end of the input.
     *
     * @return whether a match must be present at the end of the input
     */
    @Override
    public boolean requireEnd() {
        return internalMatcher.requireEnd();
    }

    /**
     * Gets a string representation of the matcher.
     *
     * @return a string representation of the matcher
     */
    @Override
    public String toString() {
        return internalMatcher.toString();
    }
}
