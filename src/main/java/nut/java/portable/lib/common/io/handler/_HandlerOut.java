/*
 * Static wrappers over the shared level writer, which is fetched anew on each call. The forms
 * without a level leave the choice of level to the writer. getLevel and setLevel read and change
 * the one writer that every caller shares.
 */
package nut.java.portable.lib.common.io.handler;

import nut.java.portable.lib.common.io.core._ILevelOutWriter;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import nut.java.portable.lib.common.lite.outer.util.array._L_HandlerArray;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerOut extends _L_HandlerOut {
    public static int getLevel() {
        return writer().getLevel();
    }

    public static void setLevel(int level) {
        // The change affects every caller of this helper and of any other code using the same
        // shared writer.
        writer().setLevel(level);
    }

    @AccessPoint
    protected _HandlerOut() {
        super();
    }

    public static _ILevelOutWriter writer() {
        return instanceFactory().sharedInstance(_ILevelOutWriter.class);
    }

    public static void write(_L_IOutWriter._IDirective directive) {
        writer().write(directive);
    }

    public static void write(int level, _L_IOutWriter._IDirective directive) {
        writer().write(level, directive);
    }

    public static void writeln(_L_IOutWriter._IDirective directive) {
        writer().writeln(directive);
    }

    public static void writeln(int level, _L_IOutWriter._IDirective directive) {
        writer().writeln(level, directive);
    }

    public static void args(String[] args) {
        // Each argument is written at debug level with a 1-based index, so {"a","b"} gives
        // "Argument 1: a" and "Argument 2: b".
        for (int i = 0; i < _L_HandlerArray.length(args); i++) {
            writer().writeln(DEBUG_LEVEL, _IOutWriter.Directives.stringFormat("Argument %d: %s", i + 1, args[i]));
        }
    }

    public static boolean isTriggeringLevel(int level) {
        // The answer comes from the writer's current level, so it follows any earlier setLevel
        // call.
        return writer().isTriggeringLevel(level);
    }
}
