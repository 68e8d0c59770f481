/*
 * Compares two in-memory directory trees, built from YAML-like text, using a content-based file
 * strategy. The first tree is rooted at /a and the second at /b. Each side of the diff lists
 * entries under that side's own root. x exists in both trees with different data, so it is
 * MODIFIED on each side. y exists only under /a, so it is MISSING. isEqual on the pair is false,
 * and comparing a tree with itself is true.
 */
package nut.java.portable.lib.common.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.io.filesystem.InMemoryFileSystem;
import nut.java.portable.lib.common.outer.io.core.FileTreeComparator;
import nut.java.portable.lib.common.outer.io.core.FileTreeDiff;
import org.junit.jupiter.api.Test;

class FileTreeCompareTest extends LibraryTest {

    /**
     * FIRST has a directory a holding x and y. SECOND has a directory b holding only x, with
     * different data. The roots therefore differ in one file's content and in one file's presence.
     */
    private static final InMemoryFileSystem FIRST = InMemoryFileSystem.fromString("""
            subdirectories:
              - name: a
                files:
                  - name: x
                    data: one
                  - name: y
                    data: why
            """);
    private static final InMemoryFileSystem SECOND = InMemoryFileSystem.fromString("""
            subdirectories:
              - name: b
                files:
                  - name: x
                    data: two
            """);

    @Test
    void twoTreesDifferByOneModifiedAndOneMissingFile() {
        // The content strategy compares file data, so x holding one versus two counts as modified.
        FileTreeComparator comparator = FileTreeComparator.builder().fileStrategy(FileTreeComparator.Strategies.content()).build();
        FileTreeDiff diff = comparator.diff(FIRST, SECOND, FIRST.pathOf("/a"), SECOND.pathOf("/b"));
        // Each list prints paths under its own side's root, which is why the same file appears as
        // /a/x here and /b/x below.
        assertEquals("[MODIFIED /a/x, MISSING /a/y]", diff.onlyInFirst().toString());
        assertEquals("[MODIFIED /b/x]", diff.onlyInSecond().toString());
        assertFalse(comparator.isEqual(FIRST, SECOND, FIRST.pathOf("/a"), SECOND.pathOf("/b")));
        // A tree compared with itself at the same root gives no differences.
        assertTrue(comparator.isEqual(FIRST, FIRST, FIRST.pathOf("/a"), FIRST.pathOf("/a")));
    }
}
