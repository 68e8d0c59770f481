/*
 * Declares an I/O repository with byte and character counts and a path separator. It joins
 * segments and builds home, Nut, Nut app, temporary and working path strings, each also with a
 * one-segment overload.
 */
package nut.java.portable.lib.common.lite.io.core;

import nut.java.portable.lib.common.lite.core._L_IRepo;

public interface _L_IIORepo extends _L_IRepo
{
    int numberOfBytes();

    int numberOfCharacters();

    String pathSeparator();

    String join(String... segments);

    String pathOfHomeString();

    String pathOfHomeString(String segment);

    String pathOfNutString();

    String pathOfNutString(String segment);

    String pathOfNutAppString();

    String pathOfNutAppString(String segment);

    String pathOfTmpString();

    String pathOfTmpString(String segment);

    String pathOfWorkingString();

    String pathOfWorkingString(String segment);

    String findProperty(String key);

    /**
     * findFormatProperty adds varargs format arguments to the key lookup that findProperty takes
     * alone.
     */
    String findFormatProperty(String key, Object... args);

}
