/*
 * Builds hamcrest-style matchers as lambdas over (value, assert flag, message prefix). Each
 * matcher returns whether the value matches. When the flag is set, it also reports a failure
 * through the service returned by assertionService(). Composite matchers (allOf, anyOf, everyItem,
 * hasItems, is, isNot, the map and size matchers) nest other matchers, and several of them probe
 * children with the flag off before raising their own message. String and serialization matchers
 * parse or render values before comparing them. Prefixes grow by passing the incoming prefix
 * through _Handler.buildPrefix and appending a short label, so a nested failure carries the path
 * that led to it. Overloads taking plain values wrap them in equalTo or is and delegate to the
 * matcher-taking form.
 */
package nut.java.portable.lib.common.hamcrest;

import java.io.Serializable;

import nut.java.portable.lib.common.assertion._IAssertionService;
import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.function.ComparablePredicateBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerBoolean;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.filesystem.InMemoryFileSystem;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IMatcher;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.SObjectUnaryOperatorBuilder;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.shell.memory.InMemoryCommandCollection;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.iterable._IIterable;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.outer.string._HandlerStringFull;
import nut.java.portable.lib.common.util.regex.Matcher;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public interface _IHamcrestService extends _IService {
    /**
     * Every assertion and error call made by the matchers below goes through the service returned
     * here, so it must be usable before any matcher runs with the assert flag on.
     */
    _IAssertionService assertionService();

    /**
     * Shared base for the regex matchers. The predicate decides how the matcher built from the
     * compiled pattern is interrogated, and the description becomes the failure label.
     */
    default _IMatcher<String> regex(String regex, _IPredicate<Matcher> predicate,String description) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // In assert mode the same predicate goes to assertThat with the pattern as first
                // argument and the input as second, so the lambda compiles o1 and matches against
                // o2.
                assertionService().assertThat(
                        regex,
                        o,
                        (o1, o2) -> predicate.test(Pattern.compile(o1).matcher(o2)),
                        _Handler.buildPrefix(prefix) + description
                );
            }
            // The pattern is compiled on each call rather than once when the matcher is built, and
            // the assert path compiles it a second time.
            return predicate.test(Pattern.compile(regex).matcher(o));
        };
    }

    default _IMatcher<String> regexMatches(String regex) {
        // Passes Matcher::matches as the predicate; regexFind below differs only in passing
        // Matcher::find.
        return regex(regex, Matcher::matches, "regex matches");
    }

    default _IMatcher<String> regexFind(String regex) {
        return regex(regex, Matcher::find, "regex find");
    }

    /**
     * Array form; the matchers are wrapped with asList and handed to the iterable overload.
     */
    default <T> _IMatcher<T> allOf(_IMatcher<T>[] matchers) {
        return allOf(_HandlerCollection.asList(matchers));
    }

    default <T> _IMatcher<T> allOf(_IIterable<_IMatcher<T>> matchers) {
        return (o, assert_, prefix) -> {
            // The "all match" label is appended once before the loop, so every child sees the same
            // prefix.
            prefix = _Handler.buildPrefix(prefix) + "all match";
            for (_IMatcher<T> expected : matchers) {
                // Children run with the caller's assert flag, so in assert mode the first failing
                // child reports its own failure. Evaluation stops there and later matchers never
                // run.
                if (!expected.test(o, assert_, prefix)) {
                    return false;
                }
            }
            return true;
        };
    }

    default _IMatcher<Boolean> isTrue() {
        return (o, assert_, prefix) -> {
            // The result is a reference comparison against the _HandlerBoolean.TRUE constant, not
            // an equals call.
            boolean result = o == _HandlerBoolean.TRUE;
            if (assert_) {
                assertionService().assertTrue(result);
            }
            return result;
        };
    }

    default _IMatcher<Boolean> isFalse() {
        return (o, assert_, prefix) -> {
            // Mirrors isTrue with a reference comparison against the FALSE constant.
            boolean result = o == _HandlerBoolean.FALSE;
            if (assert_) {
                assertionService().assertFalse(!result);
            }
            return result;
        };
    }

    /**
     * Ignores value, flag and prefix and always passes; isNotThrowing uses it as the no-op message
     * matcher.
     */
    default <T> _IMatcher<T> alwaysSuccess() {
        return (o, assert_, prefix) -> true;
    }

    /**
     * Array form; wrapped with asList and delegated to the iterable overload.
     */
    default <T> _IMatcher<T> anyOf(_IMatcher<T>[] matchers) {
        return anyOf(_HandlerCollection.asList(matchers));
    }

    default <T> _IMatcher<T> anyOf(_IIterable<_IMatcher<T>> matchers) {
        return (o, assert_, prefix) -> {
            // The first pass runs matchers silently (flag off) and stops at the first success, so
            // no error is raised while alternatives remain.
            boolean result = Stream.ofSpliterator(matchers.spliterator(), false)
                    .anyMatch(expected -> expected.test(o, false));
            if (assert_ && !result) {
                // Only when none matched and assert mode is on are all matchers re-run in assert
                // mode. This lets the children produce the failure report under an "any match"
                // prefix.
                matchers.forEachNut(expected -> expected.test(o, true, _Handler.buildPrefix(prefix) + "any match"));
            }
            return result;
        };
    }

    /**
     * A is unconstrained, so the result can be typed for any value; the check is a runtime
     * isInstance against clazz.
     */
    default <T, A> _IMatcher<A> any(Clazz<T> clazz) {
        return (o, assert_, prefix) -> {
            boolean result = _HandlerObject.requireNonNull(clazz).isInstance(o);
            if (assert_) {
                // The message quotes the value and the class's canonical name; it is passed on
                // every assert-mode call, and the service decides from result whether to fail.
                assertionService().assertTrue(
                        result,
                        _Handler.buildPrefix(prefix) + _HandlerString.format("expected <%s> is of type <%s> but does not", o, clazz.canonicalName())
                );
            }
            return result;
        };
    }

    /**
     * Same behaviour as alwaysSuccess, fixed to Object.
     */
    default _IMatcher<Object> anything() {
        return (o, assert_, prefix) -> true;
    }

    default <T> _IMatcher<Comparable<T>> between(T from, T to) {
        return (o, assert_, prefix) -> {
            // The range test is delegated to ComparablePredicateBuilder.between, so bound handling
            // is whatever that builder defines; betweenClosed below uses its closed variant.
            boolean result = ComparablePredicateBuilder.<T> between(from, to).test(o);
            if (!result && assert_) {
                // Unlike the assertThat-based matchers, failure here is raised directly with a
                // message naming the value and both bounds.
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected <%s> to be between <%s> and <%s>", o, from, to));
            }
            return result;
        };
    }

    default <T> _IMatcher<Comparable<T>> betweenClosed(T from, T to) {
        return (o, assert_, prefix) -> {
            // Same flow as between, using the builder's betweenClosed predicate and a "between
            // closed" message.
            boolean result = ComparablePredicateBuilder.<T> betweenClosed(from, to).test(o);
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected <%s> to be between closed <%s> and <%s>", o, from, to));
            }
            return result;
        };
    }

    default _IMatcher<String> containsString(String other) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // assertThat receives the substring as first argument, which is why the predicate
                // swaps them back into contains(text, substring).
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> _HandlerString.contains(o2, o1),
                        _Handler.buildPrefix(prefix) + "contains string"
                );
            }
            // The returned result is computed independently of the assert call, with the actual
            // text first.
            return _HandlerString.contains(o, other);
        };
    }

    default <T> _IMatcher<_IIterable<T>> containsItems(T[] items) {
        // Each item is wrapped with is(), that is equalTo, so the list overload searches for a
        // consecutive run of equal elements.
        return containsItems(_HandlerCollection.asList(items).stream().map(this::is).collect(Collectors.toList()));
    }

    default <T> _IMatcher<_IIterable<T>> containsItems(_IList<_IMatcher<T>> itemMatchers) {
        return (o, assert_, prefix) -> {
            // The iterable is copied into an array so the search can restart at every index.
            Object[] actual = Stream.ofSpliterator(o.spliterator(), false).collect(Collectors.toArray());
            // look for a run of consecutive elements matched by the matchers in order
            for (int i = 0; i < _HandlerArray.length(actual); ++i) {
                // The index a walks forward from start i, and the run succeeds once a - i equals
                // the matcher count. Example: actual [1,2,3] with matchers is(2), is(3). Start 0
                // fails on 1. Start 1 matches 2 (a=2, a - i = 1), then matches 3 (a=3, a - i = 2),
                // and returns true.
                int a = i;
                for (_IMatcher<T> expected : itemMatchers) {
                    // Matchers are probed silently; a mismatch breaks out to the next start index.
                    if (a < _HandlerArray.length(actual) && !expected.test(_HandlerObject.<T> cast(actual[a++]), false)) {
                        break;
                    }
                    if (a - i == itemMatchers.size()) {
                        return true;
                    }
                }
            }
            // Reached when no start index produced a full run, which includes an empty iterable
            // and an empty matcher list, since the count check is never reached then.
            if (assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected series of matches in <%s> but does not", o));
            }
            return false;
        };
    }

    /**
     * Array form of the matcher list; wrapped with asList.
     */
    default <T> _IMatcher<_IIterable<T>> containsItems(_IMatcher<T>[] itemMatchers) {
        return containsItems(_HandlerCollection.asList(itemMatchers));
    }

    default <T> _IMatcher<_ICollection<T>> empty() {
        return (o, assert_, prefix) -> {
            // Tests isEmpty on the collection; on failure in assert mode the message quotes the
            // collection's text.
            boolean result = _HandlerObject.requireNonNull(o).isEmpty();
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected <%s> to be empty but was not", o));
            }
            return result;
        };
    }

    default _IMatcher<String> endsWith(String suffix) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // Like containsString, the suffix comes first in assertThat, so the predicate
                // swaps the arguments back for endsWith.
                assertionService().assertThat(
                        suffix,
                        o,
                        (o1, o2) -> _HandlerString.endsWith(o2, o1),
                        _Handler.buildPrefix(prefix) + "ends with"
                );
            }
            return _HandlerString.endsWith(o, suffix);
        };
    }

    default <T> _IMatcher<T> equalTo(T other) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // assertEquals receives the expected value first and the caller's prefix
                // unchanged, without buildPrefix or an added label.
                assertionService().assertEquals(other, o, prefix);
            }
            // The returned result uses _HandlerObject.equals with the actual value first.
            return _HandlerObject.equals(o, other);
        };
    }

    default <T extends _ISObject> _IMatcher<T> hasToSerializeString(
            String s,
            _ISObjectFactory.Type type,
            _IReadOption... options
    ) {
        return (o, assert_, prefix) -> {
            // Parses the expected text on every test, using the parser that the type's function
            // selects from the shared factory.
            _ISObject other = type.function().exec(_HandlerSObject.factory()).parse(s, options);
            // When the actual object is a root, the parsed object is replaced by its root so both
            // sides are compared at the same level.
            if (_HandlerObject.requireNonNull(o).isRoot()) {
                other = other.root();
            }
            if (assert_) {
                // Comparison uses _L_HandlerObject::equals, and the label names the format through
                // type.key().
                assertionService().assertThat(
                        other,
                        o,
                        _L_HandlerObject::equals,
                        _Handler.buildPrefix(prefix) + _HandlerString.format("equal to %s string", type.key())
                );
            }
            return _HandlerObject.equals(o, other);
        };
    }

    default <T extends Serializable> _IMatcher<T> serializeStringFrom(
            String s,
            _ISObjectFactory.Type type,
            _IReadOption... options
    ) {
        return (o, assert_, prefix) -> {
            // Builds the expected value by parsing s, mapping it into a marshaller for the type
            // and deserializing it into the runtime class of the actual value.
            T other = _HandlerSObject.factory()
                    .newSObjectMarshaller(type)
                    .map(SObjectUnaryOperatorBuilder.parse(s, options))
                    .deserialize(Clazz.from(o));
            if (assert_) {
                // For the assertion both objects are compared in serialized form, which yields
                // readable text in a failure, while the returned result compares the objects
                // themselves.
                assertionService().assertThat(
                        _HandlerSObject.factory().newSObjectMarshaller(type).serialize(other),
                        _HandlerSObject.factory().newSObjectMarshaller(type).serialize(o),
                        _L_HandlerObject::equals,
                        _Handler.buildPrefix(prefix) + _HandlerString.format("from %s string", type.key())
                );
            }
            return _HandlerObject.equals(o, other);
        };
    }

    default _IMatcher<String> equalToSerializeString(
            String s,
            _ISObjectFactory.Type type,
            _IReadOption... options
    ) {
        return (o, assert_, prefix) -> {
            // The actual string is parsed with the same type and options as the expected one and
            // handed to hasToSerializeString. Both sides are therefore compared as parsed objects
            // rather than raw text.
            return this.<_ISObject> hasToSerializeString(s, type, options).test(
                    type.function().exec(_HandlerSObject.factory()).parse(o, options),
                    assert_,
                    prefix
            );
        };
    }

    /**
     * The hasTo*String shortcuts below each fix one format type and delegate to
     * hasToSerializeString.
     */
    default _IMatcher<_ICSVObject> hasToCsvString(String s, _IReadOption... options) {
        return hasToSerializeString(s, _ISObjectFactory.Type.CSV, options);
    }

    default _IMatcher<_IJSONObject> hasToJsonString(String s, _IReadOption... options) {
        return hasToSerializeString(s, _ISObjectFactory.Type.JSON, options);
    }

    default _IMatcher<_INGINXObject> hasToNginxString(String s, _IReadOption... options) {
        return hasToSerializeString(s, _ISObjectFactory.Type.NGINX, options);
    }

    default _IMatcher<_ITOMLObject> hasToTomlString(String s, _IReadOption... options) {
        return hasToSerializeString(s, _ISObjectFactory.Type.TOML, options);
    }

    default _IMatcher<_IXMLObject> hasToXmlString(String s, _IReadOption... options) {
        return hasToSerializeString(s, _ISObjectFactory.Type.XML, options);
    }

    default _IMatcher<_IYAMLObject> hasToYamlString(String s, _IReadOption... options) {
        return hasToSerializeString(s, _ISObjectFactory.Type.YAML, options);
    }

    default _IMatcher<InMemoryFileSystem> hasToFileSystemYamlString(String s) {
        return (o, assert_, prefix) -> {
            // The filesystem's toString output is treated as YAML text and compared through
            // equalToSerializeString; no read options are passed.
            return equalToSerializeString(s, _ISObjectFactory.Type.YAML).test(
                    _HandlerObject.requireNonNull(o).toString(),
                    assert_,
                    prefix
            );
        };
    }

    default _IMatcher<InMemoryCommandCollection> hasToMemoryCommandCollectionYamlString(String s) {
        return (o, assert_, prefix) -> {
            // Same flow as hasToFileSystemYamlString, applied to the command collection's toString
            // output.
            return equalToSerializeString(s, _ISObjectFactory.Type.YAML).test(
                    _HandlerObject.requireNonNull(o).toString(),
                    assert_,
                    prefix
            );
        };
    }

    /**
     * The *StringFrom shortcuts below each fix one format type and delegate to
     * serializeStringFrom.
     */
    default <T extends Serializable> _IMatcher<T> csvStringFrom(String s, _IReadOption... options) {
        return serializeStringFrom(s, _ISObjectFactory.Type.CSV, options);
    }

    default <T extends Serializable> _IMatcher<T> jsonStringFrom(String s, _IReadOption... options) {
        return serializeStringFrom(s, _ISObjectFactory.Type.JSON, options);
    }

    default <T extends Serializable> _IMatcher<T> nginxStringFrom(String s, _IReadOption... options) {
        return serializeStringFrom(s, _ISObjectFactory.Type.NGINX, options);
    }

    default <T extends Serializable> _IMatcher<T> tomlStringFrom(String s, _IReadOption... options) {
        return serializeStringFrom(s, _ISObjectFactory.Type.TOML, options);
    }

    default <T extends Serializable> _IMatcher<T> xmlStringFrom(String s, _IReadOption... options) {
        return serializeStringFrom(s, _ISObjectFactory.Type.XML, options);
    }

    default <T extends Serializable> _IMatcher<T> yamlStringFrom(String s, _IReadOption... options) {
        return serializeStringFrom(s, _ISObjectFactory.Type.YAML, options);
    }

    default _IMatcher<String> equalToWithNewline(String other) {
        return (o, assert_, prefix) -> {
            // Appends _HandlerString.newline() to the expected text, delegates to equalTo and adds
            // an "equals with new line" label.
            return this.<String> equalTo(other + _HandlerString.newline()).test(
                    o,
                    assert_,
                    _Handler.buildPrefix(prefix) + "equals with new line"
            );
        };
    }

    default _IMatcher<String> equalToIgnoringCase(String other) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // The expected text comes first, so the predicate swaps the arguments back into
                // equalsIgnoringCase(actual, expected).
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> _HandlerString.equalsIgnoringCase(o2, o1),
                        _Handler.buildPrefix(prefix) + "equals ignoring case"
                );
            }
            return _HandlerString.equalsIgnoringCase(o, other);
        };
    }

    default _IMatcher<String> equalToIgnoringWhiteSpace(String other) {
        // Builds a regex from other by quoting each non-space character and joining the pieces
        // with " *", with " *" also at both ends. Only the space character is dropped and made
        // optional; tabs and newlines stay literal. Example: "a b" gives the pattern " *\Qa\E
        // *\Qb\E *".
        String delimiter = " *";
        return regexMatches(delimiter + _HandlerStringFull.chars(other).mapToCharacter().mapToString()
                .filterNot(PredicateBuilder.equalTo(" ")).map(java.util.regex.Pattern::quote).collect(Collectors.joining(delimiter)) + delimiter);
    }

    default <T> _IMatcher<Clazz<T>> hasSharedInstance(T other) {
        return (o, assert_, prefix) -> {
            // Wraps the value in equalTo and delegates to the matcher overload.
            return this.<T> hasSharedInstance(this.<T> equalTo(other)).test(o, assert_, prefix);
        };
    }

    default <T> _IMatcher<Clazz<T>> hasSharedInstance(_IMatcher<T> otherMatcher) {
        return (o, assert_, prefix) -> {
            // Applies the matcher to o.sharedInstance(), passing the flag and prefix through
            // unchanged.
            return otherMatcher.test(_HandlerObject.requireNonNull(o).sharedInstance(), assert_, prefix);
        };
    }

    default <T> _IMatcher<_IIterable<T>> everyItem(_IMatcher<T> itemMatcher) {
        return (o, assert_, prefix) -> {
            // The prefix embeds the whole iterable's text and is built once before iterating.
            prefix = _Handler.buildPrefix(prefix) +
                    _HandlerString.format("expected every item matches in <%s> but does not", o);
            for (T item : o) {
                // Items are tested with the caller's flag, so in assert mode the first failing
                // item raises its own failure, and iteration stops at it either way.
                if (!itemMatcher.test(item, assert_, prefix)) {
                    return false;
                }
            }
            return true;
        };
    }

    default <T> _IMatcher<_IIterable<T>> everyItem(T[] items) {
        return (o, assert_, prefix) -> {
            boolean result = true;
            // Walks both sequences in lockstep with _HandlerObject.equals, so order matters.
            _IIterator<T> expected = _HandlerCollection.asList(items).iterator();
            _IIterator<T> actual = _HandlerObject.requireNonNull(o).iterator();
            while (expected.hasNext() && actual.hasNext()) {
                if (!_HandlerObject.equals(expected.next(), actual.next())) {
                    result = false;
                    break;
                }
            }
            // Any element left on either side fails the match. For example, actual [1,2] against
            // expected [1,2,3] is false even though the shared part is equal.
            result &= !expected.hasNext() && !actual.hasNext();
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected every item of <%s> matches in series in <%s> but does not", _HandlerCollection.asList(items), o));
            }
            return result;
        };
    }

    default <T> _IMatcher<_IIterable<T>> everyItemInAnyOrder(T[] items) {
        return (o, assert_, prefix) -> {
            int index = 0;
            boolean result;
            // A mutable copy of the expected items; each actual item removes one equal entry, so
            // duplicates are counted.
            _IList<T> itemList = _HandlerCollection.<T> arrayListOf(items);
            for (T item : _HandlerObject.requireNonNull(o)) {
                itemList.remove(item);
                ++index;
            }
            // Passes only when every expected item was consumed and the actual count equals the
            // expected count. Example: expected [1,1,2] with actual [2,1,1] passes. Actual [1,2]
            // leaves [1] and fails. Actual [1,1,2,3] empties the list but counts 4 against 3, so
            // it fails.
            result = itemList.isEmpty() && index == _HandlerArray.length(items);

            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected every item of <%s> matches in <%s> but does not", _HandlerCollection.asList(items), o));
            }
            return result;
        };
    }

    default <T, A> _IMatcher<_IMap<T, A>> hasEntry(T key, A value) {
        return hasEntry(this.<T> equalTo(key), this.<A> equalTo(value));
    }

    default <T, A> _IMatcher<_IMap<T, A>> hasEntry(_IMatcher<T> keyMatcher, _IMatcher<A> valueMatcher) {
        return (o, assert_, prefix) -> {
            // Key and value matchers must both accept the same entry. Both are probed silently,
            // and the first such entry ends the search.
            boolean result = _HandlerObject.requireNonNull(o).entrySet().stream().anyMatch(
                    entry -> keyMatcher.test(entry.key(), false) && valueMatcher.test(entry.getValue(), false)
            );
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected entry matches in <%s> but does not", o));
            }
            return result;
        };
    }

    default <T> _IMatcher<_IIterable<T>> hasItem(T item) {
        // hasItem wraps a single value, or below a single matcher, into a one-element array for
        // hasItems.
        return this.<T> hasItems(_HandlerArray.as(item));
    }

    default <T> _IMatcher<_IIterable<T>> hasItem(_IMatcher<T> itemMatcher) {
        return this.<T> hasItems(_HandlerArray.as(itemMatcher));
    }

    default <T> _IMatcher<_IIterable<T>> hasItems(T[] items) {
        return this.<T> hasItems(
                Stream.of(items).map(this::is).toArray(Clazz.<_IMatcher<T>> newArrayIntFunction(_IMatcher.class))
        );
    }

    default <T> _IMatcher<_IIterable<T>> hasItems(_IMatcher<T>[] itemMatchers) {
        return (o, assert_, prefix) -> {
            // A copy of the matchers, so the caller's array is untouched; a matcher is removed
            // when it first accepts an item.
            final _IList<_IMatcher<T>> itemMatcherList = _HandlerCollection.arrayListOf(itemMatchers);
            // Each item consumes at most one matcher, and the method returns as soon as every
            // matcher is consumed, leaving later items unexamined.
            for (final T item : o) {
                // Example: matchers is(1), is(1) on [1,2,1]. The first 1 removes one matcher, 2
                // removes none, and the second 1 removes the other, returning true. On [1,2] one
                // matcher remains and the match fails.
                itemMatcherList.stream().filter(matcher -> matcher.test(item, false)).findFirst().ifPresent(itemMatcherList::remove);
                if (itemMatcherList.isEmpty()) {
                    return true;
                }
            }
            if (assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected items match in <%s> but does not", o));
            }
            return false;
        };
    }

    default <T, A> _IMatcher<_IMap<T, A>> hasKey(T key) {
        return hasKey(equalTo(key));
    }

    default <T, A> _IMatcher<_IMap<T, A>> hasKey(_IMatcher<T> keyMatcher) {
        return (o, assert_, prefix) -> {
            // Probes each key silently and stops at the first one the matcher accepts.
            boolean result = _HandlerObject.requireNonNull(o).keySet().stream().anyMatch(key -> keyMatcher.test(key, false));
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected key matches in <%s> but does not", o));
            }
            return result;
        };
    }

    default <T> _IMatcher<_ICollection<T>> hasSize(int size) {
        return hasSize(equalTo(size));
    }

    default <T> _IMatcher<_ICollection<T>> hasSize(_IMatcher<Integer> sizeMatcher) {
        return (o, assert_, prefix) -> {
            // The size matcher inherits assert mode, so it reports the failure itself, under a
            // prefix that quotes the collection.
            return sizeMatcher.test(
                    _HandlerObject.requireNonNull(o).size(),
                    assert_,
                    _Handler.buildPrefix(prefix) + _HandlerString.format("expected size matches in <%s> but does not", o)
            );
        };
    }

    default <T> _IMatcher<T> hasToString(String other) {
        return hasToString(equalTo(other));
    }

    default <T> _IMatcher<T> hasToString(_IMatcher<String> otherMatcher) {
        return (o, assert_, prefix) -> {
            // The object's toString is compared, under a "toString" label.
            return otherMatcher.test(
                    _HandlerObject.requireNonNull(o).toString(),
                    assert_,
                    _Handler.buildPrefix(prefix) + "toString"
            );
        };
    }

    default _IMatcher<_ISObject> hasToString(String other, _IWriteOption... options) {
        return hasToString(equalTo(other), options);
    }

    /**
     * This overload renders through the serialized object's option-aware toString(options).
     */
    default _IMatcher<_ISObject> hasToString(_IMatcher<String> otherMatcher, _IWriteOption... options) {
        return (o, assert_, prefix) -> {
            return otherMatcher.test(
                    _HandlerObject.requireNonNull(o).toString(options),
                    assert_,
                    _Handler.buildPrefix(prefix) + "toString"
            );
        };
    }

    default _IMatcher<_ISObject> hasToPrettyString(String other, _IWriteOption... options) {
        return hasToPrettyString(equalTo(other), options);
    }

    default _IMatcher<_ISObject> hasToPrettyString(_IMatcher<String> otherMatcher, _IWriteOption... options) {
        // PRETTY is added after the caller's options via extendWith and passed to the option-aware
        // hasToString.
        return hasToString(
                otherMatcher,
                _HandlerArray.extendWith(options, new _IWriteOption[]{StandardWriteOption.PRETTY})
        );
    }

    default <T, A> _IMatcher<_IMap<T, A>> hasValue(A value) {
        return hasValue(equalTo(value));
    }

    default <T, A> _IMatcher<_IMap<T, A>> hasValue(_IMatcher<A> valueMatcher) {
        return (o, assert_, prefix) -> {
            // Probes each value silently and stops at the first one the matcher accepts.
            boolean result = _HandlerObject.requireNonNull(o).values().stream().anyMatch(value -> valueMatcher.test(value, false));
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected value matches in <%s> but does not", o));
            }
            return result;
        };
    }

    default <T> _IMatcher<T> is(T other) {
        // With a plain value, is is exactly equalTo.
        return equalTo(other);
    }

    default <T> _IMatcher<T> is(_IMatcher<T> otherMatcher) {
        return (o, assert_, prefix) -> {
            // The inner matcher is always probed silently. On failure in assert mode, a generic
            // message quoting the value replaces the inner matcher's own report.
            boolean result = otherMatcher.test(o, false);
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected to match <%s> but does not", o));
            }
            return result;
        };
    }

    default _IMatcher<String> isEmptyString() {
        return (o, assert_, prefix) -> {
            // Delegates to _HandlerString.isEmpty; isBlankString below differs only in using
            // isBlank and its message.
            boolean result = _HandlerString.isEmpty(o);
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected <%s> to be empty but was not", o));
            }
            return result;
        };
    }

    default _IMatcher<String> isBlankString() {
        return (o, assert_, prefix) -> {
            boolean result = _HandlerString.isBlank(o);
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected <%s> to be blank but was not", o));
            }
            return result;
        };
    }

    default <T> _IMatcher<T> isIn(_ICollection<T> collection) {
        return (o, assert_, prefix) -> {
            // The collection is captured by reference, so changes made to it after the matcher is
            // built affect later tests.
            boolean result = collection.contains(o);
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected <%s> to be in <%s> but was not", o, collection));
            }
            return result;
        };
    }

    default <T> _IMatcher<T> isIn(T[] items) {
        return isIn(_HandlerCollection.asList(items));
    }

    default <T> _IMatcher<T> isNot(_IMatcher<T> otherMatcher) {
        return (o, assert_, prefix) -> {
            // Probes silently and inverts the result; a match in assert mode raises an error
            // quoting the value.
            boolean result = otherMatcher.test(o, false);
            if (result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected to not match <%s> but does", o));
            }
            return !result;
        };
    }

    default <T> _IMatcher<T> isNot(T other) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // assertNotEquals receives the caller's prefix unchanged, as in equalTo.
                assertionService().assertNotEquals(other, o, prefix);
            }
            return !_HandlerObject.equals(o, other);
        };
    }

    default <T> _IMatcher<T> isNull() {
        // The cast to T makes the call resolve to is(T) rather than is(_IMatcher), producing
        // equalTo(null).
        return is((T) null);
    }

    default <T> _IMatcher<T> isNotNull() {
        // The cast likewise selects isNot(T), so the test is the negation of equals(o, null).
        return isNot((T) null);
    }

    default <T> _IMatcher<T> isOneOf(T[] elements) {
        // Alias for the array form of isIn.
        return isIn(elements);
    }

    default <T> _IMatcher<T> comparesEquals(T other) {
        // Comparators.fromComparable supplies the comparator when none is given; the other
        // ordering shortcuts below use it the same way.
        return comparesEquals(other, Comparators.fromComparable());
    }

    default <T> _IMatcher<T> comparesEquals(T other, _IComparator<T> comparator) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // Both the assertion predicate and the returned result require compare to return
                // 0, checked with expected and actual in opposite argument orders.
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> (comparator.compare(o1, o2) == 0),
                        _Handler.buildPrefix(prefix) + "equals"
                );
            }
            return (comparator.compare(o, other) == 0);
        };
    }

    default <T> _IMatcher<T> greaterThan(T other) {
        return greaterThan(other, Comparators.fromComparable());
    }

    default <T> _IMatcher<T> greaterThanOrEquals(T other) {
        return greaterThanOrEquals(other, Comparators.fromComparable());
    }

    default <T> _IMatcher<T> lessThan(T other) {
        return lessThan(other, Comparators.fromComparable());
    }

    default <T> _IMatcher<T> lessThanOrEquals(T other) {
        return lessThanOrEquals(other, Comparators.fromComparable());
    }

    default <T> _IMatcher<T> greaterThan(T other, _IComparator<T> comparator) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // assertThat passes the expected value first, so the predicate checks
                // compare(other, o) < 0, the same relation as the returned compare(o, other) > 0
                // seen from the other side. Example with natural order, other 3 and o 5:
                // compare(3,5) < 0 and compare(5,3) > 0 both hold.
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> (comparator.compare(o1, o2) < 0),
                        _Handler.buildPrefix(prefix) + "greater than"
                );
            }
            return (comparator.compare(o, other) > 0);
        };
    }

    default <T> _IMatcher<T> greaterThanOrEquals(T other, _IComparator<T> comparator) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // Same reversal as greaterThan: compare(other, o) <= 0 in the assertion
                // corresponds to compare(o, other) >= 0 in the result.
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> (comparator.compare(o1, o2) <= 0),
                        _Handler.buildPrefix(prefix) + "greater than or equals"
                );
            }
            return (comparator.compare(o, other) >= 0);
        };
    }

    default <T> _IMatcher<T> lessThan(T other, _IComparator<T> comparator) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // Reversed as above: compare(other, o) > 0 in the assertion corresponds to
                // compare(o, other) < 0.
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> (comparator.compare(o1, o2) > 0),
                        _Handler.buildPrefix(prefix) + "less than"
                );
            }
            return (comparator.compare(o, other) < 0);
        };
    }

    default <T> _IMatcher<T> lessThanOrEquals(T other, _IComparator<T> comparator) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // Reversed as above: compare(other, o) >= 0 in the assertion corresponds to
                // compare(o, other) <= 0.
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> (comparator.compare(o1, o2) >= 0),
                        _Handler.buildPrefix(prefix) + "less than or equals"
                );
            }
            return (comparator.compare(o, other) <= 0);
        };
    }

    default <T extends Throwable> _IMatcher<T> isMessage(String message) {
        return isMessage(equalTo(message));
    }

    default <T extends Throwable> _IMatcher<T> isMessage(_IMatcher<String> messageMatcher) {
        return (o, assert_, prefix) -> {
            // Reads o.getMessage() directly and passes the flag and prefix unchanged.
            return messageMatcher.test(o.getMessage(), assert_, prefix);
        };
    }

    default <T extends Throwable, A extends Throwable> _IMatcher<T> isMessage(Clazz<A> exceptionClass, String message) {
        return isMessage(exceptionClass, equalTo(message));
    }

    default <T extends Throwable, A extends Throwable> _IMatcher<T> isMessage(
            Clazz<A> exceptionClass,
            _IMatcher<String> messageMatcher
    ) {
        return (o, assert_, prefix) -> {
            // The type check runs first and && short-circuits, so the message is not examined when
            // the type test fails.
            return any(exceptionClass).test(o, assert_, prefix) &&
                    this.<T> isMessage(messageMatcher).test(o, assert_, prefix);
        };
    }

    default <T extends Throwable> _IMatcher<_IRunnable> isThrowing(Clazz<T> thrownClass, String message) {
        // The single message feeds both the thrown and the cause matcher. With a null cause class
        // the search stops at the thrown exception itself, so both matchers test the same message.
        return isThrowing(thrownClass, message, null, message);
    }

    default <T extends Throwable, A extends Throwable> _IMatcher<_IRunnable> isThrowing(
            Clazz<T> thrownClass,
            String thrownMessage,
            Clazz<A> causeClass,
            String causeMessage
    ) {
        return isThrowing(thrownClass, equalTo(thrownMessage), causeClass, equalTo(causeMessage));
    }

    default <T extends Throwable> _IMatcher<_IRunnable> isThrowing(
            Clazz<T> thrownClass,
            _IMatcher<String> messageMatcher
    ) {
        return isThrowing(thrownClass, messageMatcher, null, messageMatcher);
    }

    @SuppressWarnings("unchecked")
    default <T extends Throwable, A extends Throwable> _IMatcher<_IRunnable> isThrowing(
            Clazz<T> thrownClass,
            _IMatcher<String> thrownMessageMatcher,
            Clazz<A> causeClass,
            _IMatcher<String> causeMessageMatcher
    ) {
        return (o, assert_, prefix) -> {
            try {
                // Runs the action; if it completes normally, control falls through to the final
                // failure.
                o.run();
            } catch (final Throwable thrown) {
                // Exceptions that are not of thrownClass skip the cause search and reach the class
                // report below.
                if (thrownClass.isInstance(thrown)) {
                    Throwable concrete = thrown;
                    // The class searched for in the cause chain is causeClass, or thrownClass when
                    // no cause class is given.
                    Clazz<?> concreteClass = Optional.<Clazz<?>> ofNullable(causeClass).orElse(thrownClass);
                    // Walks getCause() until an instance is found or the chain ends. For example,
                    // a wrapper exception whose cause is an IOException stops at the IOException
                    // when causeClass is IOException.
                    while (!concreteClass.isInstance(concrete) && concrete.getCause() != null) {
                        concrete = concrete.getCause();
                    }
                    if (!concreteClass.isInstance(concrete)) {
                        if (assert_) {
                            assertionService().throwNewErrorOnFailure(causeClass, Clazz.from(concrete), null);
                        }
                    } else {
                        // Both message matchers run with the caller's flag; the thrown matcher
                        // sees the outer exception's message and the cause matcher that of the
                        // throwable found in the chain.
                        return thrownMessageMatcher.test(thrown.getMessage(), assert_) &&
                                causeMessageMatcher.test(concrete.getMessage(), assert_);
                    }
                }
                // Reached when the thrown class or the cause did not fit; in assert mode the
                // expected and actual classes are reported.
                if (assert_) {
                    assertionService().throwNewErrorOnFailure(thrownClass, Clazz.from(thrown), null);
                }
            }
            // Reached when nothing was thrown, or when the failure calls above return normally;
            // the result is false.
            if (assert_) {
                assertionService().throwNewErrorOnFailure(thrownClass, null);
            }
            return false;
        };
    }

    default _IMatcher<_IRunnable> isNotThrowing() {
        return isNotThrowing(null);
    }

    default <T extends Throwable> _IMatcher<_IRunnable> isNotThrowing(Clazz<T> thrownClass) {
        // A null thrownClass makes any throwable count, and always-true message matchers make
        // every such throw a failure, so isNotThrowing() fails on any throw.
        return isNotThrowing(thrownClass, this.alwaysSuccess(), null, this.alwaysSuccess());
    }

    default <T extends Throwable> _IMatcher<_IRunnable> isNotThrowing(Clazz<T> thrownClass, String message) {
        return isNotThrowing(thrownClass, message, null, message);
    }

    default <T extends Throwable, A extends Throwable> _IMatcher<_IRunnable> isNotThrowing(
            Clazz<T> thrownClass,
            String thrownMessage,
            Clazz<A> causeClass,
            String causeMessage
    ) {
        return isNotThrowing(thrownClass, equalTo(thrownMessage), causeClass, equalTo(causeMessage));
    }

    default <T extends Throwable> _IMatcher<_IRunnable> isNotThrowing(
            Clazz<T> thrownClass,
            _IMatcher<String> messageMatcher
    ) {
        return isNotThrowing(thrownClass, messageMatcher, null, messageMatcher);
    }

    default <T extends Throwable, A extends Throwable> _IMatcher<_IRunnable> isNotThrowing(
            Clazz<T> thrownClass,
            _IMatcher<String> thrownMessageMatcher,
            Clazz<A> causeClass,
            _IMatcher<String> causeMessageMatcher
    ) {
        return (o, assert_, prefix) -> {
            try {
                // Runs the action; completing normally skips straight to the passing result.
                o.run();
            } catch (final Throwable thrown) {
                // Throws outside thrownClass are ignored, and the action counts as not throwing.
                if (thrownClass == null || thrownClass.isInstance(thrown)) {
                    Throwable concrete = thrown;
                    // The cause class falls back to thrownClass and then to the thrown object's
                    // own class, so with both null the search ends immediately at the thrown
                    // exception.
                    Clazz<?> concreteClass = Optional.<Clazz<?>> ofNullable(causeClass).or(thrownClass)
                            .orElseGet(() -> Clazz.<Throwable> from(thrown));
                    while (!concreteClass.isInstance(concrete) && concrete.getCause() != null) {
                        concrete = concrete.getCause();
                    }
                    if (concreteClass.isInstance(concrete)) {
                        // Messages are probed silently, and the throw counts against the action
                        // only when both message matchers accept.
                        boolean matched = thrownMessageMatcher.test(thrown.getMessage(), false) &&
                                causeMessageMatcher.test(concrete.getMessage(), false);
                        if (matched && assert_) {
                            // With no thrownClass the error names only the found class, otherwise
                            // both the found and the declared class. The double cast turns the
                            // wildcard Clazz into the Clazz<Throwable> those calls take.
                            if (thrownClass == null) {
                                assertionService().throwNewError(
                                        _HandlerObject.<Clazz<Throwable>> cast(_HandlerObject.<Clazz> cast(concreteClass)),
                                        null
                                );
                            } else {
                                assertionService().throwNewError(
                                        _HandlerObject.<Clazz<Throwable>> cast(_HandlerObject.<Clazz> cast(concreteClass)),
                                        _HandlerObject.<Clazz<Throwable>> cast(_HandlerObject.<Clazz> cast(thrownClass)),
                                        null
                                );
                            }
                        }
                        // Passes when the messages did not match, so a throw of the right type
                        // with a different message still counts as not throwing.
                        return !matched;
                    }
                }
            }
            // Also reached when the cause chain held no instance of the searched class.
            return true;
        };
    }

    default <T> _IMatcher<T> sameInstance(T other) {
        return (o, assert_, prefix) -> {
            if (assert_) {
                // Identity comparison (==), not equals, in both the assertion and the result.
                assertionService().assertThat(
                        other,
                        o,
                        (o1, o2) -> o1 == o2,
                        _Handler.buildPrefix(prefix) + "same instance"
                );
            }
            return other == o;
        };
    }

    default _IMatcher<String> startsWith(String prefix) {
        // The method parameter is already named prefix, and a lambda parameter may not reuse an
        // enclosing parameter's name, so the message prefix is named other here.
        return (o, assert_, other) -> {
            if (assert_) {
                assertionService().assertThat(prefix, o, (o1, o2) -> _HandlerString.startsWith(o2, o1),
                        _Handler.buildPrefix(other) + "starts with");
            }
            return _HandlerString.startsWith(o, prefix);
        };
    }

    default <T> _IMatcher<T[]> everyItemArray(_IMatcher<T> itemMatcher) {
        return (o, assert_, prefix) -> {
            // Same flow as everyItem, with the array wrapped by asList for the message text.
            prefix = _Handler.buildPrefix(prefix) +
                    _HandlerString.format("expected every item matches in array <%s> but does not", _HandlerCollection.asList(o));
            for (T item : o) {
                if (!itemMatcher.test(item, assert_, prefix)) {
                    return false;
                }
            }
            return true;
        };
    }

    default <T> _IMatcher<T[]> everyItemArray(T[] items) {
        return (o, assert_, prefix) -> {
            boolean result = true;
            T[] actual = _HandlerObject.requireNonNull(o);
            // Arrays of different length fail at once; otherwise elements are compared pairwise
            // with _HandlerObject.equals, stopping at the first mismatch.
            if (_HandlerArray.length(items) == _HandlerArray.length(actual)) {
                for (int i = 0; i < _HandlerArray.length(items); ++i) {
                    if (!_HandlerObject.equals(items[i], actual[i])) {
                        result = false;
                        break;
                    }
                }
            } else {
                result = false;
            }
            if (!result && assert_) {
                assertionService().throwNewError(_Handler.buildPrefix(prefix) +
                        _HandlerString.format("expected every item of array <%s> matches in series in array <%s> but does not",
                                _HandlerCollection.asList(items), _HandlerCollection.asList(o)));
            }
            return result;
        };
    }

    default _IMatcher<int[]> everyItemArray(int[] items) {
        // Both primitive arrays are boxed and handed to the object-array overload, which is
        // rebuilt on each test; the other primitive overloads below do the same.
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }

    default _IMatcher<long[]> everyItemArray(long[] items) {
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }

    default _IMatcher<double[]> everyItemArray(double[] items) {
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }

    default _IMatcher<float[]> everyItemArray(float[] items) {
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }

    default _IMatcher<boolean[]> everyItemArray(boolean[] items) {
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }

    default _IMatcher<byte[]> everyItemArray(byte[] items) {
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }

    default _IMatcher<char[]> everyItemArray(char[] items) {
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }

    default _IMatcher<short[]> everyItemArray(short[] items) {
        return (o, assert_, prefix) -> everyItemArray(_HandlerArray.box(items)).test(_HandlerArray.box(o), assert_, prefix);
    }
}
