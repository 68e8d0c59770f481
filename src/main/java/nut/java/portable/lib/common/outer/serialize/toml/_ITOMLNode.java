package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * The TOML side of every TOML node, whichever common base it takes the rest from.
 */
interface _ITOMLNode extends _ITOMLObject {

    @Override
    default boolean isToml() {
        return true;
    }

    /**
     * Sets the inline syntax of this node; the containers set it to their elements too.
     */
    @Override
    default _ITOMLObject applyInlineSyntax(boolean inlineSyntax) {
        return setInlineSyntax(inlineSyntax);
    }

    /**
     * True for the nodes written as tables ({@code [key]}) or arrays of tables ({@code [[key]]}).
     */
    @Override
    default boolean isTableApplicable() {
        return !getInlineSyntax() && (isObject()
                || isArray() && hasElements() && this.<_ISObject>sequenceObjects().nonExists(element -> !element.isObject()));
    }

    @Override
    default void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        writeTo(new TOMLWriter(writer), new _ITOMLObject._IWriter.Parameters(options));
    }
}
