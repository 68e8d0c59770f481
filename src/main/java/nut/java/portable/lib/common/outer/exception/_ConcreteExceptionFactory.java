/*
 * Builds NutException instances whose message comes from resource properties keyed by the
 * exception's simple class name. When the cause has a message, properties Name.CauseName.find.N
 * hold regexes tested against it, lowest N first, and the first full match is rewritten with the
 * paired replace.N value. Otherwise the formatted Name or Name.option property is used.
 * CauseProperty holds one find entry and keeps its matcher between the match test and the rewrite.
 * The class also unwraps cause chains, detects the generic unknown error and renders stack traces
 * as text.
 */
package nut.java.portable.lib.common.outer.exception;

import nut.java.portable.lib.common.core._IExceptionFactory;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ComparatorBuilder;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.APIPrintWriter;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionMapper;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.map.core.LinkedHashMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collection.CollectionFunctionBuilder;
import nut.java.portable.lib.common.util.regex.Matcher;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.JoinStream;

/**
 * <h3>This class instance factory mapper message properties exception.</h3>
 *
 * <pre>
 *     // Example in properties :
 *     NutIllegalArgumentException = Illegal argument.
 *     NutIllegalArgumentException.option = Illegal argument option.
 *     // Cause message is matched by the find expression and rewritten by the replace value
 *     NutIllegalArgumentException.ArrayIndexOutOfBoundsException.find.0 = (\d+) >= (\d+)
 *     NutIllegalArgumentException.ArrayIndexOutOfBoundsException.replace.0 = $1 is more than $2
 * </pre>
 */
public class _ConcreteExceptionFactory
        extends _Object
        implements _IExceptionFactory {

    /**
     * <h3>This class use find cause message property in exception.</h3>
     */
    protected static class CauseProperty
            extends _Object {

        /**
         * Set by loadValueMatcher and read by toReplaceValue, so a CauseProperty must be matched
         * before it is rewritten.
         */
        private Matcher valueMatcher;
        private final String key;
        private final String value;
        private final Integer index;

        /**
         * The key has already matched keyPattern in full, so replacing the match with group 1
         * leaves the prefix and group 2 gives the index; Name.CauseName.find.3 yields key
         * "Name.CauseName." and index 3.
         */
        public CauseProperty(String key, String value, Pattern keyPattern) {
            this.key = keyPattern.matcher(key).replaceFirst("$1");
            this.value = value;
            this.index = _HandlerInteger.valueOf(keyPattern.matcher(key).replaceFirst("$2"));
        }

        public String key() {
            return key;
        }

        public String value() {
            return value;
        }

        public Integer index() {
            return index;
        }

        /**
         * Rebuilds the original property key from prefix and index, e.g. "Name.CauseName." and 0
         * give "Name.CauseName.find.0"; toReplaceKey pairs it with "replace.0".
         */
        public String toFindKey() {
            return this.key() + "find." + this.index();
        }

        public String toReplaceKey() {
            return this.key() + "replace." + this.index();
        }

        /**
         * The find regex must match the whole cause message, not just a part of it.
         */
        public boolean loadValueMatcher(String input) {
            this.valueMatcher = nut.java.portable.lib.common.util.regex.Pattern.compile(
                            this.value())
                    .matcher(input);
            return this.valueMatcher.matches();
        }

        public String toReplaceValue() {
            // Throws if the find property is absent, and orElseThrow throws if the paired replace
            // property is absent.
            _HandlerObject.requireNonNull(_HandlerResource.findProperty(this.toFindKey()));
            String replacement = Optional.ofNullable(
                            _HandlerResource.findProperty(this.toReplaceKey()))
                    .orElseThrow();
            // The replacement may refer to find groups: message "7 >= 5" with find "(\d+) >=
            // (\d+)" and replace "$1 is more than $2" gives "7 is more than 5".
            return this.valueMatcher.replaceFirst(Matcher.quoteBacklashes(replacement));
        }
    }

    @Override
    public <T extends NutException> T newOptionInstance(_L_L_IExceptionMapper<T> exceptionMapper,
                                                        String option,
                                                        Throwable cause,
                                                        Object... args) {
        // The mapper is called once with null message and cause only to learn the concrete class,
        // whose simple name is the root of the property key.
        String exceptionName = Clazz.from(exceptionMapper.exec(null, null)).simpleName();
        String message = Optional.ofNullable(
                        fetchMessageFromProperties(exceptionName, option, cause, args))
                .orElseNull();
        return exceptionMapper.exec(message, cause);
    }

    @Override
    public <T extends NutException> T newMessageInstance(_L_L_IExceptionMapper<T> exceptionMapper,
                                                         String message,
                                                         Throwable cause) {
        return exceptionMapper.exec(message, cause);
    }

    @Override
    public Throwable cause(Throwable e) {
        // Moves down while the next cause is a NutException and stops at the last one in that
        // unbroken run.
        Clazz<NutException> clazz = Clazz.of(NutException.class);
        while (e != null && clazz.isInstance(e.getCause())) {
            e = e.getCause();
        }
        // A result that is not a NutException gets wrapped, but if the wrapper carries only the
        // generic unknown-error message, the unwrapped throwable is returned.
        if (!clazz.isInstance(e)) {
            return Optional.of(newInstance(NutException::new, e))
                    .filterInstanceCast(Clazz.of(Throwable.class))
                    .filterNot(this::isUnknownError)
                    .orElse(e);
        }
        return e;
    }

    @Override
    public String toStackTrace(Throwable e) {
        _IOutWriter errors = _HandlerIO.factory().newStringOutWriter();
        e.printStackTrace(new APIPrintWriter(errors));
        // Every newline matched by Pattern.NEWLINE is rewritten to _HandlerString.newline(), so
        // the text uses one line separator.
        return Pattern.NEWLINE.matcher(errors.toString())
                .replaceAll(_HandlerString.newline());
    }

    @Override
    public boolean isUnknownError(Throwable e) {
        // True only when the class is exactly NutException, not a subclass, and the message equals
        // the "NutException" property; null gives false.
        return Optional.ofNullable(e)
                .filterEqualsCast(Clazz.of(NutException.class))
                .filter(current -> _HandlerObject.equals(current.getMessage(),
                        _HandlerResource.findProperty("NutException")))
                .isPresent();
    }

    protected String fetchMessageFromProperties(String exceptionName,
                                                String option,
                                                Throwable cause,
                                                Object... args) {
        String message = cause != null && cause.getMessage() != null ? findCauseMessageFromProperties(
                exceptionName,
                cause) : null;
        // Without a cause-specific match, reads "Name", or "Name.option" when an option is given,
        // and formats it with args.
        return Optional.ofNullable(message).orElseGet(() -> _HandlerResource.findFormatProperty(
                exceptionName + (option == null ? "" : ("." + option)),
                args));
    }

    protected String findCauseMessageFromProperties(String exceptionName,
                                                    Throwable cause) {
        String prefix = exceptionName + "." + cause.getClass().getSimpleName() + ".";
        Pattern keyPattern = Pattern.compile("(" + prefix + ")find.(\\d+)");
        // Keeps the property entries whose key fully matches keyPattern and sorts them by numeric
        // index, so find.2 precedes find.10. The first entry whose regex fits the message supplies
        // the text, and the result is null when none fits.
        return _HandlerResource.properties()
                .flatMap(CollectionFunctionBuilder.stream(LinkedHashMap::entrySet))
                .box(JoinStream.inner(_L_IEntry::getValue))
                .map(_L_IEntry::key)
                .filter(keyPattern.asMatchPredicate())
                .mapToRow()
                .map(row -> new CauseProperty(row.left(), row.right(), keyPattern))
                .sorted(ComparatorBuilder.compare(CauseProperty::index))
                .filter(current -> current.loadValueMatcher(cause.getMessage()))
                .findFirst()
                .map(CauseProperty::toReplaceValue)
                .orElseNull();
    }
}
