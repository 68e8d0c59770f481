/*
 * Query view of a file: existence and type checks, permission flags with a read-only setter, size
 * and emptiness, and its name, parent name and path as strings.
 */
package nut.java.portable.lib.common.lite.io.core;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_IFile extends _L_I {

    boolean exists();

    boolean nonExists();

    boolean isDirectory();

    boolean isRegularFile();

    boolean isHidden();

    boolean isExecutable();

    boolean isReadable();

    boolean isWritable();

    void setReadOnly(boolean value);

    long size();

    boolean isEmpty();

    boolean nonEmpty();

    String name();

    String nameWithoutExtension();

    String parentName();

    String pathString();
}
