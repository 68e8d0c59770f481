/*
 * Declares the path conventions a context supplies: its separator, splitting a path into segment
 * strings, an absolute-path test, and path strings for home, tmp, working, nut and nut-app
 * locations, each with an overload taking a name.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.AccessPoint;

public interface _IPathContext
        extends
        _I {
    String pathSeparator();

    Stream<String> segments(String path);

    boolean isAbsolutePath(String path);

    String pathOfHomeString();

    @AccessPoint
    String pathOfHomeString(String name);

    @AccessPoint
    String pathOfTmpString();

    @AccessPoint
    String pathOfTmpString(String name);

    @AccessPoint
    String pathOfWorkingString();

    @AccessPoint
    String pathOfWorkingString(String name);

    @AccessPoint
    String pathOfNutString();

    @AccessPoint
    String pathOfNutString(String name);

    @AccessPoint
    String pathOfNutAppString();

    @AccessPoint
    String pathOfNutAppString(String name);
}
