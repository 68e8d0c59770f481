package nut.java.portable.lib.common.serialize.yaml;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.text._IReadOption;

/**
 * The one character that indents the lines of a YAML document; without it, the first indenting character read is taken.
 */
public class YAMLTabOption extends _Object implements _IReadOption {

    private final char character;

    public YAMLTabOption(char character) {
        this.character = character;
    }

    public char character() {
        return character;
    }
}
