/*
 * A builder whose build() produces the finished value of type T.
 */
package nut.java.portable.lib.common.core;

public interface _IBuilder<T> extends _I {

    T build();

}
