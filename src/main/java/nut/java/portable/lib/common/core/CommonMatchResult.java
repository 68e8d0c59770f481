package nut.java.portable.lib.common.core;

/**
 * The result of a match operation, as given by a matcher.
 */
public abstract class CommonMatchResult extends _Object {

    public abstract int start();

    public abstract int start(int group);

    public abstract int end();

    public abstract int end(int group);

    public abstract String group(int group);

    public abstract int groupCount();

}
