/*
 * Holds Properties per Locale and resolves a key by searching them in a fallback order built from
 * the default locale. stream() yields the candidate Properties in that order and drops locales
 * with no entry. find() asks each candidate for the key, and findFirst() returns the first
 * candidate itself. Three shared pools exist, and AUDIT also records every key passed to its find
 * so callers can see which keys were asked for.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core.Locale;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core.HashMap;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collection.CollectionFunctionBuilder;
import nut.java.portable.lib.common.util.stream.Stream;

public class PropertiesPool extends HashMap<Locale, Properties> {
    public static final PropertiesPool MAIN = new PropertiesPool();
    public static final PropertiesPool TEST = new PropertiesPool();
    public static final PropertiesPool AUDIT = new PropertiesPool() {
        // Wrapped with synchronizedSetOf because AUDIT is a shared static instance whose find may
        // run on any thread.
        private final _ISet<String> auditResults = _HandlerCollection.factory().<String>synchronizedSetOf(
                _HandlerCollection.factory().<String>newHashSet()
        );

        @Override
        public boolean isAuditing() {
            return true;
        }

        @Override
        public _ISet<String> auditResults() {
            return _HandlerCollection.factory().unmodifiableSetOf(auditResults);
        }

        @Override
        public String find(String key) {
            // The key is recorded before the lookup, so keys that resolve to null are audited too.
            auditResults.add(key);
            return super.find(key);
        }
    };

    protected PropertiesPool() {
    }

    public static PropertiesPool newDummy() {
        // Builds a fresh, separate pool through _HandlerMap.create, with the protected constructor
        // as supplier.
        return _HandlerMap.create(PropertiesPool::new);
    }

    /**
     * Example: with default locale fr-CA the candidates are fr-CA, then fr, then every stored key
     * whose language is fr (fr-CA may appear again), then en. Locales with no stored Properties
     * are removed by filterNonNull.
     */
    public Stream<Properties> stream() {
        final Locale libraryLocale = Locale.ofDefault();
        // Lookup order: default locale, its bare language, any stored locale with that language, then English
        return Stream.of(
                Stream.of(libraryLocale),
                Stream.of(libraryLocale).map(Locale::language).map(Locale::of),
                Stream.of(this).flatMap(CollectionFunctionBuilder.stream(_IMap::keySet)).filter(
                        locale -> _HandlerObject.equals(locale.language(), libraryLocale.language())
                ),
                Stream.of("en").map(Locale::of)
        ).flatMap(FunctionBuilder.identity()).map(this::find).filterNonNull();
    }

    public Optional<Properties> findFirst() {
        return stream().findFirst();
    }

    public void merge(PropertiesPool other, Properties.MergeStrategy strategy) {
        // When a locale is in both pools, the new Properties are merged into the existing one
        // using the given strategy.
        this.mergeAll(other, (oldProperties, newProperties) -> oldProperties.mergeAll(newProperties, strategy));
    }

    public String find(String key) {
        // Returns null through orElseNull when no candidate Properties holds the key.
        return stream().map(properties -> properties.find(key)).filterNonNull().findAny().orElseNull();
    }

    public boolean isAuditing() {
        return false;
    }

    public _ISet<String> auditResults() {
        return _HandlerCollection.emptySet();
    }
}
