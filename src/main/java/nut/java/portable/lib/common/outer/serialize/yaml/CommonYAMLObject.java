/*
 * Base for YAML nodes that keeps a JSON-syntax flag and the owning root, and routes every
 * block-scalar setting (style, chomping, indentation) to throwUnsupportedOperation, so subclasses
 * that support block scalars must override those members. Writing wraps the raw writer in a
 * YAMLWriter and the options in writer Parameters, then delegates to the two-argument writeTo.
 * select is the shared helper that lets fluent methods return either this node or a given child.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObject;
import nut.java.portable.lib.common.serialize.yaml.BlockChomping;
import nut.java.portable.lib.common.serialize.yaml.BlockIndentation;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.text._IWriteOption;

public abstract class CommonYAMLObject extends CommonSObject<_IYAMLObject, _IYAMLObject, _IYAMLRoot>
        implements _IYAMLObject {

    /**
     * Read by subclasses while parsing and writing; it defaults to false, meaning YAML block
     * syntax.
     */
    private boolean jsonSyntax;
    /**
     * Fixed at construction; subclasses use it as the factory for new child nodes.
     */
    private final _IYAMLRoot root;

    @Override
    public boolean getJsonSyntax() {

        return jsonSyntax;
    }

    @Override
    public BlockStyle getBlockStyle() {
        // Block-scalar getters, setters and appliers all send their own signature text to
        // throwUnsupportedOperation.
        return throwUnsupportedOperation("getBlockStyle()");
    }

    @Override
    public BlockChomping getBlockChomping() {
        return throwUnsupportedOperation("getBlockChomping()");
    }

    @Override
    public BlockIndentation getBlockIndentation() {
        return throwUnsupportedOperation("getBlockIndentation()");
    }

    @Override
    public _IYAMLObject setJsonSyntax(boolean jsonSyntax) {
        this.jsonSyntax = jsonSyntax;
        return this;
    }

    @Override
    public _IYAMLObject setBlockStyle(BlockStyle blockStyle) {
        return throwUnsupportedOperation("setBlockStyle(BlockStyleType)");
    }

    @Override
    public _IYAMLObject setBlockChomping(BlockChomping blockChomping) {
        return throwUnsupportedOperation("setBlockChomping(BlockChompingType)");
    }

    @Override
    public _IYAMLObject setBlockIndentation(BlockIndentation blockIndentation) {
        return throwUnsupportedOperation("setBlockIndentation(BlockIndentation)");
    }

    public CommonYAMLObject(_IYAMLRoot root) {
        this.root = root;
    }

    @Override
    public boolean isYaml() {
        return true;
    }

    @Override
    public _IYAMLRoot root() {
        return root;
    }

    @Override
    public _IYAMLObject applyJsonSyntax(boolean jsonSyntax) {
        // On a plain node, applying JSON syntax only sets its own flag; containers override this
        // to recurse first.
        return setJsonSyntax(jsonSyntax);
    }

    @Override
    public _IYAMLObject applyBlockStyle(BlockStyle blockStyle) {
        return throwUnsupportedOperation("applyBlockStyle(BlockStyleType)");
    }

    @Override
    public _IYAMLObject applyBlockChomping(BlockChomping blockChomping) {
        return throwUnsupportedOperation("applyBlockChomping(BlockChompingType)");
    }

    @Override
    public _IYAMLObject applyBlockIndentation(BlockIndentation blockIndentation) {
        return throwUnsupportedOperation("applyBlockIndentation(BlockIndentation)");
    }

    @Override
    public void writeTo(_L_IOutWriter writer, _IWriteOption...options) {
        // Each call builds a new YAMLWriter and a new Parameters from the options, so no writer
        // state carries over between calls.
        this.writeTo(
                new YAMLWriter(writer),
                new _IYAMLObject._IWriter.Parameters(options)
        );
    }

    @Override
    protected _IYAMLObject select(_IYAMLObject o, boolean returnThis) {
        // With returnThis true, chained calls stay on the parent; with false, they continue on o,
        // for example the child just added.
        return returnThis ? this : o;
    }
}
