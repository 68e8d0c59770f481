package nut.java.portable.lib.common.util.map.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.lite.util.map._L_IMapService;

/**
 * Service for map operations, such as filling and creating maps.
 */
public interface _IMapService extends _IService, _L_IMapService {
}
