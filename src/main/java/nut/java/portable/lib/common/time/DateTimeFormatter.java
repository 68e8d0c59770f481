/*
 * Wraps a JDK date-time formatter so the rest of the library can format its own temporal types
 * without touching java.time directly. Every instance holds one non-null JDK formatter that is
 * never reassigned. The constants, factories and `with*` methods all produce a fresh wrapper
 * around a JDK formatter, so configuring a formatter never alters one already shared. Formatting
 * unboxes the caller's temporal, hands it to the JDK formatter and returns the text unchanged.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core.Locale;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public class DateTimeFormatter extends _Object implements _IBox<java.time.format.DateTimeFormatter> {

    /**
     * Each predefined constant wraps the matching JDK formatter once, at class initialisation, and
     * is shared by every caller.
     */
    public static final DateTimeFormatter ISO_LOCAL_DATE = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE);

    public static final DateTimeFormatter ISO_OFFSET_DATE = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE);

    public static final DateTimeFormatter ISO_DATE = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_DATE);

    public static final DateTimeFormatter ISO_LOCAL_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_LOCAL_TIME);

    public static final DateTimeFormatter ISO_OFFSET_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_OFFSET_TIME);

    public static final DateTimeFormatter ISO_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_TIME);

    public static final DateTimeFormatter ISO_LOCAL_DATE_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME);

    public static final DateTimeFormatter ISO_OFFSET_DATE_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME);

    public static final DateTimeFormatter ISO_ZONED_DATE_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_ZONED_DATE_TIME);

    public static final DateTimeFormatter ISO_DATE_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_DATE_TIME);

    public static final DateTimeFormatter ISO_ORDINAL_DATE = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_ORDINAL_DATE);

    public static final DateTimeFormatter ISO_WEEK_DATE = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_WEEK_DATE);

    public static final DateTimeFormatter ISO_INSTANT = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_INSTANT);

    public static final DateTimeFormatter BASIC_ISO_DATE = new DateTimeFormatter(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);

    public static final DateTimeFormatter RFC_1123_DATE_TIME = new DateTimeFormatter(java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME);

    /**
     * Calling `ofPattern` from a static initializer is allowed even though the method is declared
     * further down. The one-argument form takes the default locale at class-load time; this
     * pattern prints a month-day such as "--03-07".
     */
    public static final DateTimeFormatter ISO_MONTH_DAY = ofPattern("--MM-dd");

    /**
     * "uuuu" is the proleptic year, so years before year one print as negative numbers rather than
     * as a year of era.
     */
    public static final DateTimeFormatter ISO_YEAR_MONTH = ofPattern("uuuu-MM");

    private final java.time.format.DateTimeFormatter internalDateTimeFormatter;

    /**
     * Returns a new wrapper and leaves this one unchanged. A null `locale` fails with a
     * NullPointerException when `unbox` is called on it.
     */
    public DateTimeFormatter withLocale(Locale locale) {
        return new DateTimeFormatter(internalDateTimeFormatter.withLocale(locale.unbox()));
    }

    /**
     * As with `withLocale`, the zone override applies only to the returned wrapper.
     */
    public DateTimeFormatter withZone(ZoneId zone) {
        return new DateTimeFormatter(internalDateTimeFormatter.withZone(zone.unbox()));
    }

    public DateTimeFormatter(java.time.format.DateTimeFormatter internalDateTimeFormatter) {
        this.internalDateTimeFormatter = _HandlerObject.requireNonNull(internalDateTimeFormatter);
    }

    /**
     * The JDK rejects a malformed pattern with an IllegalArgumentException, so a bad pattern
     * surfaces here rather than at format time.
     */
    public static DateTimeFormatter ofPattern(String pattern) {
        return new DateTimeFormatter(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }

    public static DateTimeFormatter ofPattern(String pattern, Locale locale) {
        return new DateTimeFormatter(java.time.format.DateTimeFormatter.ofPattern(pattern, locale.unbox()));
    }

    public static DateTimeFormatter ofLocalizedDate(FormatStyle dateStyle) {
        return new DateTimeFormatter(java.time.format.DateTimeFormatter.ofLocalizedDate(dateStyle.unbox()));
    }

    public static DateTimeFormatter ofLocalizedDateTime(FormatStyle dateTimeStyle) {
        return new DateTimeFormatter(java.time.format.DateTimeFormatter.ofLocalizedDateTime(dateTimeStyle.unbox()));
    }

    public static DateTimeFormatter ofLocalizedDateTime(FormatStyle dateStyle, FormatStyle timeStyle) {
        return new DateTimeFormatter(
            java.time.format.DateTimeFormatter.ofLocalizedDateTime(dateStyle.unbox(), timeStyle.unbox())
        );
    }

    public static DateTimeFormatter ofLocalizedTime(FormatStyle timeStyle) {
        return new DateTimeFormatter(java.time.format.DateTimeFormatter.ofLocalizedTime(timeStyle.unbox()));
    }

    public Locale locale() {
        return new Locale(internalDateTimeFormatter.getLocale());
    }

    /**
     * Unlike `withLocale`, the JDK also applies the calendar, numbering-system and zone extensions
     * carried by the locale.
     */
    public DateTimeFormatter localizedBy(Locale locale) {
        return new DateTimeFormatter(internalDateTimeFormatter.localizedBy(locale.unbox()));
    }

    /**
     * The JDK reports null when no override zone is set, and that null is passed through rather
     * than wrapped.
     */
    public ZoneId zone() {
        return internalDateTimeFormatter.getZone() == null ? null : new ZoneId(internalDateTimeFormatter.getZone());
    }

    @SuppressWarnings ("all")
    public String format(_ITemporalAccessor temporal) {
        // Unboxes the temporal so the JDK formatter reads its fields; if a field the pattern needs
        // is missing, the JDK throws a DateTimeException.
        return internalDateTimeFormatter.format(temporal.unbox());
    }

    @Override
    public java.time.format.DateTimeFormatter unbox() {
        // Exposes the inner formatter itself; JDK formatters are immutable, so handing it out
        // cannot change this wrapper.
        return internalDateTimeFormatter;
    }

    @Override
    public String toString() {
        return internalDateTimeFormatter.toString();
    }
}
