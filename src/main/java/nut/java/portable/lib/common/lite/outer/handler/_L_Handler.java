/*
 * Base handler class; its protected constructor limits creation to subclasses and package.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import nut.java.portable.lib.common.lite.outer.core._L_Helper;

public class _L_Handler extends _L_Helper {

    protected _L_Handler() {
    }

}
