/*
 * Empty subclass of _Odd whose protected constructor stops instances from being made outside its
 * package and subclasses.
 */
package nut.java.portable.lib.common.lite.outer.core;

import nut.java.portable.lib.common.lite.lite.core._Odd;

public class _L_Helper extends _Odd {

    protected _L_Helper() {
    }

}
