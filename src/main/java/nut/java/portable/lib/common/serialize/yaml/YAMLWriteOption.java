package nut.java.portable.lib.common.serialize.yaml;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * {@link #JSON_SYNTAX} writes the nodes in flow syntax ({@code {"a": [1, 2]}}), whatever their own syntax.
 */
public class YAMLWriteOption extends _Enum implements _IWriteOption {

    public static final YAMLWriteOption JSON_SYNTAX = new YAMLWriteOption();

    /**
     * Protected: further options come only from subclasses, beside JSON_SYNTAX.
     */
    protected YAMLWriteOption() {
    }
}
