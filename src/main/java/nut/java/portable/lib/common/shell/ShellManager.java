package nut.java.portable.lib.common.shell;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.shell.linux.LinuxBashShellService;
import nut.java.portable.lib.common.shell.windows.WindowsCmdShellService;
import nut.java.portable.reflect.common.Singleton;

/**
 * A manager for shell services. Acts as a singleton service, providing instances of shell services
 * of various systems, such as Windows and Linux.
 */
@Singleton
public class ShellManager extends _Object {

    /**
     * The instance.
     */
    private static ShellManager instance;

    /**
     * Constructs a new shell manager.
     */
    private ShellManager() {
    }

    /**
     * Provides the instance of the shell manager.
     * @return the instance.
     */
    public static ShellManager instance() {
        // Created on the first call and then reused; no other code here assigns the field.
        if (instance == null) {
            instance = new ShellManager();
        }

        return instance;
    }

    /**
     * Finds the shell service of the current operating system.
     * @return the shell service of the current operating system.
     */
    public _IShellService findService() {
        // The OS name is lower-cased first, so a name such as "Windows 10" becomes "windows 10"
        // and matches "win".
        return findService(_HandlerString.toLowerCase(_HandlerSystem.osName()));
    }

    /**
     * Finds the shell service of any operating system.
     * @param os The operating system.
     * @return the shell service of that operating system, or {@code null} for Mac OS.
     */
    public _IShellService findService(String os) {
        // This overload does no lower-casing itself. "win" is checked before "mac", and any other
        // name gets the bash service. Callers must handle null for Mac.
        if (_HandlerString.contains(os, "win")) {
            return new WindowsCmdShellService();
        } else if (_HandlerString.contains(os, "mac")) {
            return null;  // no shell service available for Mac OS
        } else {
            return new LinuxBashShellService();
        }
    }

}
