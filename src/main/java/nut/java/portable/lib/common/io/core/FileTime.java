/*
 * Wraps a java.nio FileTime and converts it to and from the library's LocalDateTime in the system
 * default zone; equality, hashing and text all come from the wrapped value.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.time.LocalDateTime;
import nut.java.portable.reflect.common.API;

/**
 * A {@link java.nio.file.attribute.FileTime}: the time a file was last modified.
 */
@API
public class FileTime extends _Object implements _IBox<java.nio.file.attribute.FileTime> {
    private final java.nio.file.attribute.FileTime internalFileTime;

    public FileTime(java.nio.file.attribute.FileTime internalFileTime) {
        this.internalFileTime = _HandlerObject.requireNonNull(internalFileTime);
    }

    public static FileTime now() {
        // Millisecond precision, taken from the system clock.
        return new FileTime(java.nio.file.attribute.FileTime.fromMillis(System.currentTimeMillis()));
    }

    /**
     * The file time of a local date time in the system's zone.
     */
    public static FileTime from(LocalDateTime time) {
        // The local time is placed in the system zone, so the same LocalDateTime gives different
        // instants on machines in different zones; a time that falls in a daylight-saving gap is
        // shifted forward by ZonedDateTime.
        return new FileTime(java.nio.file.attribute.FileTime.from(time.unbox().atZone(java.time.ZoneId.systemDefault()).toInstant()));
    }

    /**
     * The local date time of the file time in the system's zone.
     */
    public LocalDateTime toLocalDateTime() {
        // Uses the same zone as from, so from(t.toLocalDateTime()) gives back t's instant except
        // for local times that occur twice when clocks go back.
        return new LocalDateTime(java.time.LocalDateTime.ofInstant(internalFileTime.toInstant(), java.time.ZoneId.systemDefault()));
    }

    public long toMillis() {
        return internalFileTime.toMillis();
    }

    @Override
    public java.nio.file.attribute.FileTime unbox() {
        return internalFileTime;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof FileTime other && internalFileTime.equals(other.internalFileTime);
    }

    @Override
    public int hashCode() {
        return internalFileTime.hashCode();
    }

    @Override
    public String toString() {
        return internalFileTime.toString();
    }
}
