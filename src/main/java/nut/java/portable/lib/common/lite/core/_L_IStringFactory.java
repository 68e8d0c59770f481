/*
 * Factory declaring one method that returns a new _IStringManager.
 */
package nut.java.portable.lib.common.lite.core;

import nut.java.portable.lib.common.core._IStringManager;

public interface _L_IStringFactory extends _L_I {

    _IStringManager newCharArrayStringManager();
}
