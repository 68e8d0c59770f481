/*
 * Character service that joins _IService and _L_ICharacterService and declares nothing of its own.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_ICharacterService;

public interface _ICharacterService extends _IService, _L_ICharacterService {
}
