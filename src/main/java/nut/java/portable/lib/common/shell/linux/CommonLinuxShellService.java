/*
 * Supplies the Linux parts of a shell service: the name of the operating system, the characters
 * that a file name may not hold, and the opening of a path in the desktop file manager.
 */
package nut.java.portable.lib.common.shell.linux;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.util.regex.Pattern;

/**
 * The base of the Linux shell services.
 */
public abstract class CommonLinuxShellService extends _Object implements _IShellService {

  /**
   * The slash and the NUL character are the only ones that a Linux file name cannot hold, and the
   * pattern puts both in a single character class.
   */
  protected static final String ILLEGAL_FILE_NAME_CHARACTERS = "/\0";
  protected static final Pattern ILLEGAL_FILE_NAME_CHARACTERS_PATTERN = Pattern.compile("[" + ILLEGAL_FILE_NAME_CHARACTERS + "]");

  @Override
  public String os() {
    return "linux";
  }

  @Override
  public String illegalFileNameCharacters() {
    return ILLEGAL_FILE_NAME_CHARACTERS;
  }

  @Override
  public Pattern illegalFileNameCharactersPattern() {
    return ILLEGAL_FILE_NAME_CHARACTERS_PATTERN;
  }

  @Override
  public void openFileManager(Path path) {
    // Runs xdg-open on the path, waits for it to end, and then fails if the process wrote to its
    // error stream.
    emptyProcessBuilder().command("xdg-open", path.toString()).start().waitFor().throwIfErrReaderNotEmpty();
  }
}
