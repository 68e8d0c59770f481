/*
 * Tests the library's file layer on disk and in an in-memory file system. One shared helper runs a
 * single sequence of directory creation, write, copy, move, read, listing, delete and walk against
 * any repo and directory, so the disk and in-memory tests check the same behaviour. The in-memory
 * test also round-trips the system's YAML text form. Other tests cover refused operations,
 * permissions kept across a move and a failed delete, merge strategies, charsets on both systems,
 * path normalisation and appending to a file whose content comes from a resource.
 */
package nut.java.portable.lib.common.io;

import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardCopyOption;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.core._ConcreteIORepo;
import nut.java.portable.lib.common.io.core._IFile;
import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.lib.common.io.core._IIORepo;
import nut.java.portable.lib.common.io.exception.NutDirectoryNotEmptyException;
import nut.java.portable.lib.common.io.exception.NutFileAlreadyExistsException;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.io.filesystem.BasicFileSystem;
import nut.java.portable.lib.common.io.filesystem.InMemoryFileSystem;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemTest extends LibraryTest {

    /**
     * JUnit injects a fresh temporary directory for each test, and the disk tests work inside it.
     */
    @TempDir
    java.nio.file.Path tmp;

    /** Write, read, list, copy, move, delete and walk: the same on every file system. */
    static void writeReadListCopyMoveDeleteWalk(_IIORepo repo, Path dir) {
        // Creating sub also creates dir itself on the in-memory system, where "/w" does not exist
        // beforehand, and it gives the later copy to sub/b.txt its parent.
        repo.createDirectories(dir.join("sub"));
        repo.write("hello", FileOptions.of(dir.join("a.txt"), StandardOpenOption.CREATE));
        // The copy runs before the move, so both b.txt and then c.txt hold "hello". Afterwards dir
        // holds only c.txt and sub/b.txt.
        repo.copy(dir.join("a.txt"), dir.join("sub/b.txt"));
        repo.move(dir.join("a.txt"), dir.join("c.txt"));
        // Joining two parts reaches the same file as the single part "sub/b.txt".
        assertEquals("hello", repo.readString(FileOptions.of(dir.join("sub", "b.txt"))));
        // The names are sorted so the check does not depend on listing order. The listing holds
        // direct children only, so sub/b.txt is absent.
        assertArrayEquals(new Object[]{"c.txt", "sub"}, repo.newFile(dir).list().map(_IFile::name).sorted().toArray());
        repo.delete(dir.join("c.txt"));
        assertFalse(repo.exists(dir.join("c.txt")));
        // The walk starts with dir itself, whose path relative to dir is the empty string, and
        // c.txt is gone by now. The order is compared without sorting, so a parent must come
        // before its children.
        assertArrayEquals(new Object[]{"", "sub", "sub/b.txt"}, repo.newFile(dir).walk().map(file -> dir.relativize(file.path()).toUnixString()).toArray());
    }

    @Test
    void filesOnDisk() {
        writeReadListCopyMoveDeleteWalk(_HandlerIO.repo(), Path.fromPath(tmp));
    }

    @Test
    void aReadOnlyFileMovedOrLeftByAFailedDeleteKeepsItsPermissions() throws java.io.IOException {
        Path dir = Path.fromPath(tmp);
        _HandlerIO.repo().write("hello", FileOptions.of(dir.join("a.txt"), StandardOpenOption.CREATE));
        // The file is made read-only before the move. The check below reads POSIX permissions
        // under the new name, so it needs a POSIX file system.
        _HandlerIO.repo().newFile(dir.join("a.txt")).setReadOnly(true);
        _HandlerIO.repo().move(dir.join("a.txt"), dir.join("b.txt"));
        assertFalse(java.nio.file.Files.getPosixFilePermissions(tmp.resolve("b.txt")).contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE));
        // With dir read-only and still holding b.txt, the delete must fail as not empty and leave
        // the directory without owner write.
        _HandlerIO.repo().newFile(dir).setReadOnly(true);
        assertThrows(NutDirectoryNotEmptyException.class, () -> _HandlerIO.repo().delete(dir));
        assertFalse(java.nio.file.Files.getPosixFilePermissions(tmp).contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE));
        // Write access is given back so the temporary directory can be removed after the test.
        _HandlerIO.repo().newFile(dir).setReadOnly(false);
    }

    @Test
    void filesInMemoryAndTheirYaml() {
        InMemoryFileSystem fileSystem = InMemoryFileSystem.newInstance();
        writeReadListCopyMoveDeleteWalk(new _ConcreteIORepo(fileSystem), fileSystem.pathOf("/w"));
        // The text form is YAML. Printing it, parsing it and printing again must give the same
        // text, and the parsed copy must still hold the file content.
        String yaml = fileSystem.toString();
        assertEquals(yaml, InMemoryFileSystem.fromString(yaml).toString());
        assertEquals("hello", InMemoryFileSystem.fromString(yaml).readString(FileOptions.of(fileSystem.pathOf("/w/sub/b.txt"))));
    }

    @Test
    void inMemoryRefusesAMissingFileADirectoryReadAsAFileATakenTargetAndADirectoryNotEmpty() {
        _IIORepo repo = new _ConcreteIORepo(InMemoryFileSystem.newInstance());
        Path dir = repo.pathOf("/d");
        // CREATE_DIRECTORIES lets this write make "/d", which does not exist yet.
        repo.write("x", FileOptions.of(dir.join("x"), StandardOpenOption.CREATE, StandardOpenOption.CREATE_DIRECTORIES));
        assertThrows(NutNoSuchFileException.class, () -> repo.readString(FileOptions.of(dir.join("missing"))));
        // Reading a directory as a file fails with the same exception as a missing file.
        assertThrows(NutNoSuchFileException.class, () -> repo.readString(FileOptions.of(dir)));
        repo.copy(dir.join("x"), dir.join("x2"));
        // A second copy to the existing x2 is refused, while the next line succeeds only because
        // of REPLACE_EXISTING.
        assertThrows(NutFileAlreadyExistsException.class, () -> repo.copy(dir.join("x"), dir.join("x2")));
        repo.copy(dir.join("x"), dir.join("x2"), StandardCopyOption.REPLACE_EXISTING);
        // "/d" still holds x and x2, so it cannot be deleted.
        assertThrows(NutDirectoryNotEmptyException.class, () -> repo.delete(dir));
    }

    @Test
    void mergeCombinesOrKeepsTheOldFile() {
        Path dir = Path.fromPath(tmp);
        _HandlerIO.repo().write("old", FileOptions.of(dir.join("y.txt"), StandardOpenOption.CREATE));
        InMemoryFileSystem source = InMemoryFileSystem.newInstance();
        // The in-memory source uses the disk temp path as its own path, so merging maps y.txt onto
        // the disk's y.txt and adds m/z.txt.
        source.createDirectories(dir.join("m"));
        source.write("new", FileOptions.of(dir.join("y.txt"), StandardOpenOption.CREATE));
        source.write("z", FileOptions.of(dir.join("m/z.txt"), StandardOpenOption.CREATE));
        BasicFileSystem disk = new BasicFileSystem();
        // PREFER_OLD keeps the disk's "old" where both sides have y.txt, but still copies m/z.txt,
        // which only the source has.
        disk.merge(source, dir, _IFileSystem.MergeStrategy.PREFER_OLD, _IFileSystem.TransferStrategy.DEFAULT);
        assertEquals("old", disk.readString(FileOptions.of(dir.join("y.txt"))));
        assertEquals("z", disk.readString(FileOptions.of(dir.join("m/z.txt"))));
        // COMBINE appends the source content after the old content: "old" + "new" gives "oldnew".
        disk.merge(source, dir, _IFileSystem.MergeStrategy.COMBINE, _IFileSystem.TransferStrategy.DEFAULT);
        assertEquals("oldnew", disk.readString(FileOptions.of(dir.join("y.txt"))));
    }

    @Test
    void fileKeepsTheCharsetOfItsOptionsOnDiskAndInMemory() {
        Charset latin = new Charset(java.nio.charset.StandardCharsets.ISO_8859_1);
        // The same path string is used on both systems. In memory it is only a name, and the next
        // lines create its parent there.
        for (_IFileSystem fileSystem : new _IFileSystem[]{new BasicFileSystem(), InMemoryFileSystem.newInstance()}) {
            Path path = fileSystem.pathOf(tmp.toString(), "latin.txt");
            fileSystem.createDirectories(path.parent());
            fileSystem.write("é", FileOptions.of(path, StandardOpenOption.CREATE).setCharset(latin));
            // In ISO-8859-1, é is the single byte 0xE9, so the bytes show the options' charset was
            // used rather than UTF-8, which would give two bytes.
            assertArrayEquals(new byte[]{(byte) 0xE9}, fileSystem.readAllBytes(FileOptions.of(path).setCharset(latin)));
            assertEquals("é", fileSystem.readString(FileOptions.of(path).setCharset(latin)));
        }
    }

    @Test
    void pathsNormaliseAndRelativise() {
        // "." is dropped and "y/.." cancels out, leaving /x/z.
        assertEquals("/x/z", Path.of("/x/./y/../z").toString());
        // From /x/y the path goes up one level to /x, then down into z/w.
        assertEquals("../z/w", Path.of("/x/y").relativize(Path.of("/x/z/w")).toString());
        // rebase swaps the leading /a for /b and keeps the rest.
        assertEquals("/b/c", Path.of("/a/c").rebase(Path.of("/a"), Path.of("/b")).toString());
        // Relativising between a relative and an absolute path is refused, as is joining an
        // absolute part onto a path.
        assertThrows(NutIllegalArgumentException.class, () -> Path.of("a/b").relativize(Path.of("/x")));
        assertThrows(NutIllegalArgumentException.class, () -> Path.of("a").join("/b"));
    }

    @Test
    void theRootAloneIsAbsoluteAndPrintsAsTheSeparator() {
        // "/x/.." normalises to the root alone, which prints as the separator.
        assertEquals("/", Path.of("/x/..").toString());
        assertTrue(Path.of("/a").parent().isAbsolute());
        assertEquals("a/b", Path.of("/").relativize(Path.of("/a/b")).toString());
        assertEquals(java.nio.file.Paths.get("/"), Path.fromPath(java.nio.file.Paths.get("/")).toPath());
    }

    @Test
    void inMemoryAppendKeepsTheContentOfTheFilesResource() {
        _HandlerResource.repo().loadResource("nut/java/portable/lib/common/io/greeting.properties");
        // The YAML declares one file, g, whose data is read from the resource path loaded just
        // above.
        InMemoryFileSystem fileSystem = InMemoryFileSystem.fromString("files:\n  - name: g\n    dataPath: nut/java/portable/lib/common/io/greeting.properties");
        fileSystem.write("x", FileOptions.of(fileSystem.pathOf("/g"), StandardOpenOption.APPEND));
        // APPEND adds "x" after the resource text, which ends with a newline.
        assertEquals("greeting = Hello\nonly.english = yes\nx", fileSystem.readString(FileOptions.of(fileSystem.pathOf("/g"))));
    }
}
