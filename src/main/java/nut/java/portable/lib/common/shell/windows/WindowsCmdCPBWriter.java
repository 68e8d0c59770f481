/*
 * Renders a process builder's argument list as one Windows cmd command line. The writer is
 * configured so that every source takes the default action, which walks source.command() and
 * writes the arguments separated by single spaces. It quotes any argument that is empty or
 * contains whitespace or a double quote. Parameters carry the write options, and the presence of
 * ShellWriteOption.EXPANDED selects the expanded escape transformers instead of the plain ones.
 * Only the arguments are written; the builder's directory and environment are not.
 */
package nut.java.portable.lib.common.shell.windows;

import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.shell.core.ShellWriteOption;
import nut.java.portable.lib.common.shell.core._IProcessBuilder;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;

public class WindowsCmdCPBWriter extends CommonStringWriter<_IProcessBuilder, _IOutWriter, WindowsCmdCPBWriter.Parameters, _IProcessBuilder> {

    public static class Parameters extends _IStringWriter.Parameters<_IProcessBuilder, WindowsCmdCPBWriter.Parameters> {

        public Parameters(final _IWriteOption... options) {
            // The options become an ordered set, so duplicates collapse and only membership
            // matters to isExpanded.
            super(0, null, _HandlerCollection.asOrderedSet(options), _HandlerMap.factory().newHashMap());
        }

        public boolean isExpanded() {
            return optionSet().contains(ShellWriteOption.EXPANDED);
        }

        public boolean isPlain() {
            return !isExpanded();
        }

    }

    public WindowsCmdCPBWriter(final _IOutWriter writer) {
        super(writer);
    }

    @Override
    public _IFunction<_IProcessBuilder, _IProcessBuilder> keyMapper() {
        return FunctionBuilder.identity();
    }

    @Override
    public _IStringWriter._IAction<_IProcessBuilder, _IOutWriter, Parameters> defaultWriteAction() {
        return this::writeDefault;
    }

    @Override
    public _IPredicate<_IProcessBuilder> isDefaultAction() {
        // Accepting every source sends all of them to writeDefault, which is why no per-type write
        // table is supplied.
        return PredicateBuilder.alwaysTrue();
    }

    @Override
    public _IMap<_IProcessBuilder, _IStringWriter._IAction<_IProcessBuilder, _IOutWriter, Parameters>> writeTable() {
        return null;
    }

    protected void writeDefault(final _IProcessBuilder source, final _IOutWriter writer, final Parameters parameters) {
        final StringEscapeTransformer defaultEscapeTransformer = parameters.isPlain() ? WindowsCmdCPBSignal.DEFAULT_PLAIN_ESCAPE_TRANSFORMER : WindowsCmdCPBSignal.DEFAULT_EXPANDED_ESCAPE_TRANSFORMER;
        final StringEscapeTransformer doubleQuoteEscapeTransformer = parameters.isPlain() ? WindowsCmdCPBSignal.DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : WindowsCmdCPBSignal.DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER;
        // Starts at -1 so the pre-increment below gives 0 for the first argument, which then gets
        // no leading space. For example, [dir, /b] gives dir, then a space and /b, each passed
        // through the default transformer.
        int i = -1;
        for (final String argument: source.command()) {
            writer.write(_IOutWriter.Directives.string(++i > 0 ? " " : ""));
            // An empty argument is quoted so it still occupies a position on the line. For
            // example, [echo, a b, ""] writes echo, then the quoted escaped form of a b, then a
            // quote pair around the escaped empty string.
            if (argument.isEmpty() || WindowsCmdCPBSignal.QUOTING_NEEDED_PATTERN.matcher(argument).find()) {
                writer.write(_IOutWriter.Directives.singleChar('"'));
                writer.write(_IOutWriter.Directives.string(doubleQuoteEscapeTransformer.escape(argument)));
                writer.write(_IOutWriter.Directives.singleChar('"'));
            } else {
                writer.write(_IOutWriter.Directives.string(defaultEscapeTransformer.escape(argument)));
            }
        }
    }

}
