/*
 * Windows defaults for the shell service, centred on deploying an embeddable Python. The version
 * comes from the global property EMBEDDABLE_PYTHON_VERSION. When it is set, deployPython copies a
 * bundled zip from resources into the app directory and expands it with PowerShell into
 * pythonPath, and pythonExecutable then points inside that folder. When no version is set,
 * deployPython does nothing and returns false, and the inherited executable is used. The interface
 * also reports the OS as "windows" and opens directories in explorer after checking that they
 * exist.
 */
package nut.java.portable.lib.common.shell.windows;

import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.io.exception.NutNotDirectoryException;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.lite.lite.exception.NutDeploymentException;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;

/**
 * Common windows shell service.
 */
public interface _IWindowsShellService extends _IShellService {

    //-------------------------------------------------------------------------

    @GlobalPropertyOverride
    @GlobalPropertyDescription("Define embeddable version. Important for systems where python is not pre installed.")
    GlobalPropertyMetadata<String> EMBEDDABLE_PYTHON_VERSION = GlobalPropertyMetadata.of(
            Clazz.ofLazy(String.class),
            "nut.java.portable.lib.common.embeddable.python.version"
    );

    /**
     * The %s receives the configured version, so version X.Y gives "python-X.Y-embed-amd64.zip".
     */
    String EMBEDDABLE_PYTHON_ZIP_NAME = "python-%s-embed-amd64.zip";

    //--------------------------------------------------------------------------

    default boolean createPythonEmbeddable() {
        // With no configured version nothing is deployed and the method returns false.
        Optional<String> version = embeddablePythonVersion();

        if (version.isPresent()) {
            String zipName = _HandlerString.format(EMBEDDABLE_PYTHON_ZIP_NAME, version.get());

            // Deployment runs only when the zip is absent from the app directory. Once it has been
            // copied, later calls return false without extracting again.
            if (_HandlerIO.repo().nonExists(Path.ofNutApp(zipName))) {
                // The bundled archive is looked up under a folder named after the version, then
                // the zip name.
                String resourcePath = _HandlerString.format(
                        "nut/java/portable/lib/common/shell/windows/python/%s/%s",
                        version.get(),
                        zipName
                );

                // The app directory is created before the output stream opens, so the file has a
                // parent to be created in.
                _HandlerIO.repo().createDirectoriesIfNotExists(Path.ofNutApp());

                // copy the bundled archive into the app directory
                try (
                        _IInStream in = _HandlerResource.repo().resourceAsStream(resourcePath);
                        _IOutStream out = _HandlerIO.repo().newFileOutStream(FileOptions.of(
                                Path.ofNutApp(zipName),
                                StandardOpenOption.CREATE,
                                StandardOpenOption.TRUNCATE_EXISTING
                        ))
                ) {
                    // CREATE with TRUNCATE_EXISTING means the target is either made new or
                    // overwritten from the start.
                    in.transferTo(out);
                } catch (Exception e) {
                    // Any exception while opening either stream or copying is rethrown as a
                    // NutDeploymentException built with "python", the cause and the version.
                    throw _HandlerException.newOptionInstance(
                            NutDeploymentException::new,
                            "python",
                            e,
                            version.get()
                    );
                }

                // Expand-Archive with -Force overwrites files already in the destination. Any
                // output on the error stream is turned into an exception after the process ends.
                emptyProcessBuilder()
                        .command(
                                "powershell",
                                "Expand-Archive",
                                "-Path", Path.ofNutApp(zipName).toString(),
                                "-DestinationPath", pythonPath().toString(),
                                "-Force"
                        )
                        .start()
                        .waitFor()
                        .throwIfErrReaderNotEmpty();

                // True is returned only after both the copy and the extraction finish without
                // throwing.
                return true;
            }
        }

        return false;
    }

    default Optional<String> embeddablePythonVersion() {
        return _HandlerGlobal.service().findProperty(EMBEDDABLE_PYTHON_VERSION);
    }

    /**
     * The folder is named after the inherited executable value. If that value is P, the folder is
     * app/P and pythonExecutable gives app/P/P.
     */
    default Path pythonPath() {
        return Path.ofNutApp(_IShellService.super.pythonExecutable());
    }

    @Override
    default boolean deployPython() {
        return createPythonEmbeddable();
    }

    @Override
    default String pythonExecutable() {
        // Only the presence of a configured version is checked here, not whether deployment has
        // already run.
        return embeddablePythonVersion().isPresent() ?
                pythonPath().join(_IShellService.super.pythonExecutable()).toString() :
                _IShellService.super.pythonExecutable();
    }

    //--------------------------------------------------------------------------


    @Override
    default String os() {
        return "windows";
    }

    //--------------------------------------------------------------------------

    @Override
    default void openFileManager(Path path) {
        // Existence is checked before the directory test, so a missing path and a regular file
        // raise different exceptions.
        if (!_HandlerIO.repo().exists(path)) {
            throw _HandlerException.newInstance(NutNoSuchFileException::new, path);
        } else if (!_HandlerIO.repo().newFile(path).isDirectory()) {
            throw _HandlerException.newInstance(NutNotDirectoryException::new, path);
        }

        // The call waits for explorer to exit, and any error-stream output becomes an exception.
        emptyProcessBuilder()
                .command(
                        "explorer",
                        path.toString()
                )
                .start()
                .waitFor()
                .throwIfErrReaderNotEmpty();
    }

}
