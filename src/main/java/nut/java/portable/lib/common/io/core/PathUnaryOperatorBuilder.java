package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Makes {@link _IUnaryOperator}s of {@link Path}s.
 */
public class PathUnaryOperatorBuilder extends _Helper {
    @AccessPoint
    protected PathUnaryOperatorBuilder() {
    }

    /**
     * Keeps an absolute path, and resolves a relative one with the given function (such as {@code Path::ofNutApp}).
     */
    public static _IUnaryOperator<Path> toAbsolute(_IFunction<String, Path> resolver) {
        return path -> path.isAbsolute() ? path : resolver.exec(path.toString());
    }
}
