package nut.java.portable.lib.common.library;

/**
 * How far a library has come in its registration (see {@code _IDefaultLibrary}).
 */
public enum Step {
    ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX
}
