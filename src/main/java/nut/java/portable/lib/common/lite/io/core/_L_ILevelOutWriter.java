/*
 * Declares a level-aware writer, adding write and writeln forms that pair an int level with a
 * writer directive.
 */
package nut.java.portable.lib.common.lite.io.core;

import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.reflect.common.API;

@API
public interface _L_ILevelOutWriter extends _L_IOutWriter, _L_ILevelOut, _IAutoCloseable
{
    void write(int level, _L_IOutWriter._IDirective directive);

    void writeln(int level, _L_IOutWriter._IDirective directive);
}
