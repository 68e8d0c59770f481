/*
 * Gives the Windows shell services one shared set of characters forbidden in file names, both as a
 * string and as a pattern matching any one of them.
 */
package nut.java.portable.lib.common.shell.windows;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.util.regex.Pattern;

/**
 * The base of the Windows shell services.
 */
public abstract class CommonWindowsShellService extends _Object implements _IWindowsShellService {

    protected static final String ILLEGAL_FILE_NAME_CHARACTERS = "<>:\"/\\|?*";
    /**
     * Lists the same nine characters as the string, with the backslash escaped once for Java and
     * once for the regex; change both constants together.
     */
    protected static final Pattern ILLEGAL_FILE_NAME_CHARACTERS_PATTERN = Pattern.compile("[<>:\"/\\\\|?*]");

    @Override
    public String illegalFileNameCharacters() {
        return ILLEGAL_FILE_NAME_CHARACTERS;
    }

    @Override
    public Pattern illegalFileNameCharactersPattern() {
        return ILLEGAL_FILE_NAME_CHARACTERS_PATTERN;
    }
}
