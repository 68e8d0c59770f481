/*
 * Base class whose protected constructor allows subclasses but no direct instances.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.outer.core._L_Helper;

public class _Helper extends _L_Helper {

    protected _Helper() {
    }

}
