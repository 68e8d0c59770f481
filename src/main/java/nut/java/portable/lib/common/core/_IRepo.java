/*
 * Repository type that joins _I and _L_IRepo and declares nothing further.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IRepo;

public interface _IRepo extends _I, _L_IRepo {
}
