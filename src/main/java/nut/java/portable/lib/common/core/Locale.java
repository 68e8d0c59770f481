/*
 * Wraps a non-null java.util.Locale. Preset constants and the of() factories build instances, and
 * each query delegates to the wrapped locale. Equality and hashing also depend on the wrapped
 * locale. setDefault alters the default for the whole JVM, not just one caller.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.util.optional._L_HandlerOptional;
import nut.java.portable.reflect.common.API;

@API
public class Locale extends _Object implements _IBox<java.util.Locale> {

    /// Useful constants for language.
    public static final Locale ENGLISH = new Locale(java.util.Locale.ENGLISH);
    public static final Locale GERMAN = new Locale(java.util.Locale.GERMAN);
    /**
     * Built from a language code; java.util.Locale stores language codes in lower case, so
     * language() returns "es".
     */
    public static final Locale SPANISH = Locale.of("ES");
    public static final Locale JAPANESE = new Locale(java.util.Locale.JAPANESE);

    /// Useful constants for country/region.
    public static final Locale UK = new Locale(java.util.Locale.UK);
    public static final Locale US = new Locale(java.util.Locale.US);

    public static final Locale ROOT = new Locale(java.util.Locale.ROOT);

    /**
     * Changes the default for every thread in the JVM; a null argument fails on unbox().
     */
    public static void setDefault(Locale locale) {
        java.util.Locale.setDefault(locale.unbox());
    }

    private final java.util.Locale internalLocale;

    public Locale(java.util.Locale locale) {
        // Null is rejected here, so unbox() and every query can rely on a wrapped locale.
        this.internalLocale = _L_HandlerObject.requireNonNull(locale);
    }

    public static Locale of(String language, String country) {
        return new Locale(java.util.Locale.of(language, country));
    }

    public static Locale of(String language) {
        return new Locale(java.util.Locale.of(language));
    }

    /**
     * Captures the default at call time; a later setDefault does not change the returned object.
     */
    public static Locale ofDefault() {
        return new Locale(java.util.Locale.getDefault());
    }

    public String language() {
        return this.internalLocale.getLanguage();
    }

    public String country() {
        return this.internalLocale.getCountry();
    }

    /**
     * java.util.Locale throws MissingResourceException when no three-letter code exists for the
     * language.
     */
    public String iso3Language() {
        return this.internalLocale.getISO3Language();
    }

    public String iso3Country() {
        return this.internalLocale.getISO3Country();
    }

    public String displayName() {
        return this.internalLocale.getDisplayName();
    }

    public String displayLanguage() {
        return this.internalLocale.getDisplayLanguage();
    }

    public String displayCountry() {
        return this.internalLocale.getDisplayCountry();
    }

    @Override
    public java.util.Locale unbox() {
        return this.internalLocale;
    }

    @Override
    public String toString() {
        return this.internalLocale.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Compares wrapped locales only after o has passed the class filter, so a null argument
        // gives false.
        return this == o || _L_HandlerOptional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _L_HandlerObject.equals(this.internalLocale, ((Locale) other).internalLocale))
                .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapped locale, matching the field that equals compares.
        return _L_HandlerObject.hash(this.internalLocale);
    }

}
