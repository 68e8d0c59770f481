package nut.java.portable.lib.common;

/**
 * Marks the library's package: {@code Clazz.libraryName()} takes the shortest package prefix that holds a class of this name.
 */
public class Dummy {
}
