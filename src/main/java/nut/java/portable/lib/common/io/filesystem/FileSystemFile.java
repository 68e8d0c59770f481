/*
 * Base node for a file in the tree. It holds only a name and leaves content streams, size and
 * attribute copying to subclasses. Subclasses also supply box() for the self type that setName
 * returns. The two-argument copyAttributes calls the abstract one only when COPY_ATTRIBUTES is
 * among the options, and otherwise returns box() unchanged.
 */
package nut.java.portable.lib.common.io.filesystem;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardCopyOption;
import nut.java.portable.lib.common.io.core._ICopyOption;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOpenOption;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A regular file of a {@link CommonFileSystem}'s tree.
 */
public abstract class FileSystemFile<TFile extends FileSystemFile<TFile>> extends _Object implements _ISerializable {
    @Order(1)
    private String name;

    public FileSystemFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Renames only this node; nothing here checks the new name against the other entries of its
     * directory.
     */
    public TFile setName(String name) {
        this.name = name;
        return box();
    }

    public abstract TFile box();

    public abstract Optional<_IInStream> newInStream(Path path, _ISet<_IOpenOption> optionSet, _IFallbackInStreamFunction<TFile> fallbackStreamFunction);

    public abstract Optional<_IOutStream> newOutStream(Path path, _ISet<_IOpenOption> optionSet);

    public abstract long size(Path path, _IFallbackInStreamFunction<TFile> fallbackStreamFunction);

    public abstract TFile copyAttributes(TFile source);

    /**
     * Copies the attributes of the source if the options say {@code COPY_ATTRIBUTES}.
     */
    public TFile copyAttributes(TFile source, _ISet<_ICopyOption> optionSet) {
        return optionSet.contains(StandardCopyOption.COPY_ATTRIBUTES) ? copyAttributes(source) : box();
    }
}
