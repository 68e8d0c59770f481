/*
 * Turns the command tokens of a process builder into one PowerShell command line written to an
 * _IOutWriter. isDefaultAction accepts every source and writeTable returns null, so writeDefault
 * is the only write action this class supplies. writeDefault chooses its escape transformers from
 * WindowsPowerShellCPBSignal by whether the parameters hold the EXPANDED option. It then writes
 * the tokens space-separated, each either escaped bare or wrapped in double quotes.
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

/**
 * Default implementation of writing a PowerShell command.
 */
public class   WindowsPowerShellCPBWriter
       extends CommonStringWriter<_IProcessBuilder, _IOutWriter, WindowsPowerShellCPBWriter.Parameters, _IProcessBuilder> {

    /**
     * Options are kept as an ordered set, so a repeated option counts once. The mode is decided
     * only by whether ShellWriteOption.EXPANDED is among them.
     */
    public static class Parameters extends _IStringWriter.Parameters<_IProcessBuilder, Parameters> {

        //---------------------------------------------------------------------

        public Parameters(_IWriteOption... options) {
            super(
                    0,
                    null,
                    _HandlerCollection.asOrderedSet(options),
                    _HandlerMap.factory().newHashMap()
            );
        }

        //---------------------------------------------------------------------

        public boolean isExpanded() {
            return optionSet().contains(ShellWriteOption.EXPANDED);
        }

        /**
         * Plain is the complement of expanded, so passing no options at all gives plain mode.
         */
        public boolean isPlain() {
            return !isExpanded();
        }

    }

    //-------------------------------------------------------------------------

    public WindowsPowerShellCPBWriter(_IOutWriter writer) {
        super(writer);
    }

    //-------------------------------------------------------------------------

    @Override
    public _IFunction<_IProcessBuilder, _IProcessBuilder> keyMapper() {
        // The key is the process builder itself, with no transformation.
        return FunctionBuilder.identity();
    }

    @Override
    public _IStringWriter._IAction<_IProcessBuilder, _IOutWriter, Parameters> defaultWriteAction() {
        return this::writeDefault;
    }

    @Override
    public _IPredicate<_IProcessBuilder> isDefaultAction() {
        return PredicateBuilder.alwaysTrue();
    }

    @Override
    public _IMap<_IProcessBuilder, _IStringWriter._IAction<_IProcessBuilder, _IOutWriter, Parameters>> writeTable() {
        return null;
    }

    //-------------------------------------------------------------------------

    protected void writeDefault(
            _IProcessBuilder source,
            _IOutWriter writer,
            Parameters parameters
    ) {
        // In plain mode the default set maps sequences such as "`$" to themselves, while the
        // expanded set maps a bare "$" to "`$". So expanded mode adds backticks that plain mode
        // expects to find already in the token.
        StringEscapeTransformer defaultEscapeTransformer = parameters.isPlain() ?
                WindowsPowerShellCPBSignal.DEFAULT_PLAIN_ESCAPE_TRANSFORMER :
                WindowsPowerShellCPBSignal.DEFAULT_EXPANDED_ESCAPE_TRANSFORMER;

        StringEscapeTransformer doubleQuoteEscapeTransformer = parameters.isPlain() ?
                WindowsPowerShellCPBSignal.DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER :
                WindowsPowerShellCPBSignal.DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER;

        // Starting at -1 lets the pre-increment make the first token index 0, which writes no
        // leading space. For tokens [a, b] the output is "a b".
        int offset = -1;

        for (String token : source.command()) {
            // tokens are separated by a single space
            writer.write(_IOutWriter.Directives.string(++offset > 0 ? " " : ""));

            // A token is quoted if it is empty or holds a space, double quote, tab, newline or
            // carriage return. The empty token is written as "" so it still stands as its own
            // argument, and "my file" is written between double quotes.
            if (token.isEmpty() || WindowsPowerShellCPBSignal.QUOTING_NEEDED_PATTERN.matcher(token).find()) {
                writer.write(_IOutWriter.Directives.singleChar('"'));
                writer.write(_IOutWriter.Directives.string(doubleQuoteEscapeTransformer.escape(token)));
                writer.write(_IOutWriter.Directives.singleChar('"'));
            } else {
                // Tokens without those characters go out unquoted, passed only through the default
                // transformer.
                writer.write(_IOutWriter.Directives.string(defaultEscapeTransformer.escape(token)));
            }
        }
    }

}
