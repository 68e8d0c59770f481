/*
 * Declares a single stack frame that boxes a java.lang.StackTraceElement. It exposes the frame's
 * file, line, module, class loader, class and method details, plus whether the method is native.
 */
package nut.java.portable.lib.common.lite.util.trace;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public
interface _L_INutStackTraceElement extends _L_I, _IBox<StackTraceElement> {
    String fileName();

    int lineNumber();

    String moduleName();

    String moduleVersion();

    String classLoaderName();

    String className();

    String methodName();

    //access point
    @AccessPoint boolean isNativeMethod();
}
