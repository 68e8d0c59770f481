/*
 * Array helpers offered as a service. Both contains defaults report presence when indexOf returns
 * anything but -1, so they share indexOf's rules for matching and for a null array or element.
 */
package nut.java.portable.lib.common.util.array.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.lite.util.array._L_IArrayService;
import nut.java.portable.reflect.common.API;

/**
 * ArrayService
 */
@API
public interface _IArrayService extends _IService, _L_IArrayService {

    @Override
    default boolean contains(char[] array, char element) {
        return indexOf(array, element) != -1;
    }

    @Override
    default <T> boolean contains(T[] array, T element) {
        return indexOf(array, element) != -1;
    }
}
