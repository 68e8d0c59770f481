package nut.java.portable.lib.common.io.filesystem;

import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * Opens the content of a file that holds no data of its own, such as a class-path resource.
 */
@FunctionalInterface
public interface _IFallbackInStreamFunction<TFile extends FileSystemFile<TFile>> extends _IBiFunction<Path, TFile, Optional<_IInStream>> {
}
