/*
 * Parse exception whose nested Parameters collect what the message is built from: an option naming
 * the message key, the line, column and unexpected fragment, and a cause. The setters return the
 * same Parameters, so calls can be chained.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.exception.NutException;

/**
 * Thrown when a string reader can not parse its input. The message comes from the properties key
 * {@code NutParseException.<option>}, formatted with {@link Parameters#toArguments()}.
 */
public class NutParseException extends NutException
{
    public NutParseException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The option and arguments of a parse exception: by default the line, the column and the unexpected fragment.
     */
    public static class Parameters extends _Object
    {
        /**
         * The default constructor sets unexpected.token; setUnexpectedEndOption and
         * setUnexpectedUnicodeOption switch it to unexpected.end and unexpected.unicode.
         */
        private String option;

        private String fragment;

        /**
         * Line and column stay 0 and the fragment null until they are set.
         */
        private int line;

        private int column;

        private Throwable cause;

        public Parameters()
        {
            // Delegates so that Parameters made without an option still name one.
            this("unexpected.token");
        }

        public Parameters(String option)
        {
            // The option is not checked, so it may be null here or through setOption.
            this.option = option;
        }

        public String getOption()
        {
            return option;
        }

        public Parameters setOption(String option)
        {
            this.option = option;
            return this;
        }

        public Parameters setUnexpectedEndOption()
        {
            return setOption("unexpected.end");
        }

        public Parameters setUnexpectedUnicodeOption()
        {
            return setOption("unexpected.unicode");
        }

        public String getFragment()
        {
            return fragment;
        }

        public Parameters setFragment(String fragment)
        {
            this.fragment = fragment;
            return this;
        }

        public int getLine()
        {
            return line;
        }

        public Parameters setLine(int line)
        {
            this.line = line;
            return this;
        }

        public int getColumn()
        {
            return column;
        }

        public Parameters setColumn(int column)
        {
            this.column = column;
            return this;
        }

        public Throwable getCause()
        {
            return cause;
        }

        public Parameters setCause(Throwable cause)
        {
            this.cause = cause;
            return this;
        }

        public Object[] toArguments()
        {
            // The order is line, column, fragment, so a message refers to them as arguments 0, 1
            // and 2; the option and cause are not among them.
            return new Object[]{getLine(), getColumn(), getFragment()};
        }
    }
}
