/*
 * Static facade for path building and I/O characteristics, plus shared constants for end of
 * stream, buffer size and a properties file name. Every method gets the shared _L_IIORepo from the
 * inherited instance factory through lRepo() and passes its arguments on unchanged. What the
 * methods return therefore depends on the implementation that the factory supplies.
 */
package nut.java.portable.lib.common.lite.outer.io;

import nut.java.portable.lib.common.lite.io.core._L_IIORepo;
import nut.java.portable.lib.common.lite.outer.handler._L_Handler;

public class _L_HandlerIO extends _L_Handler {

    /**
     * Matches the -1 that java.io streams return from read() at end of input.
     */
    public static final int EOF = -1;

    /**
     * 8192 bytes, i.e. 8 KiB.
     */
    public static final int DEFAULT_BUFFER_SIZE = 8192;

    public static final String GLOBAL_PROPERTIES_FILE_NAME = "global-properties.yaml";

    protected _L_HandlerIO() {
    }

    /**
     * No field here caches the repository, so each delegate below asks the factory again on every
     * call.
     */
    public static _L_IIORepo lRepo() {
        return instanceFactory().sharedInstance(_L_IIORepo.class);
    }

    // ------------------------------------------------------------------------
    // Path
    //
    // Public
    // ------------------------------------------------------------------------

    public static String join(String... paths) {
        // Varargs, so join() with no arguments passes an empty array to the repository.
        return lRepo().join(paths);
    }

    public static String pathOfTmpString() {
        return lRepo().pathOfTmpString();
    }

    public static String pathOfTmpString(String path) {
        return lRepo().pathOfTmpString(path);
    }

    public static String pathOfHomeString() {
        return lRepo().pathOfHomeString();
    }

    public static String pathOfHomeString(String path) {
        return lRepo().pathOfHomeString(path);
    }

    public static String pathOfNutString() {
        return lRepo().pathOfNutString();
    }

    public static String pathOfNutString(String path) {
        return lRepo().pathOfNutString(path);
    }

    public static String pathOfNutAppString() {
        return lRepo().pathOfNutAppString();
    }

    public static String pathOfNutAppString(String path) {
        return lRepo().pathOfNutAppString(path);
    }

    public static String pathOfWorkingString() {
        return lRepo().pathOfWorkingString();
    }

    public static String pathOfWorkingString(String path) {
        return lRepo().pathOfWorkingString(path);
    }

    // ------------------------------------------------------------------------
    // Characteristics
    //
    // Public
    // ------------------------------------------------------------------------

    public static int numberOfBytes() {
        return lRepo().numberOfBytes();
    }

    public static int numberOfCharacters() {
        return lRepo().numberOfCharacters();
    }

}
