/*
 * Supplies a test library with helpers and reusable contract tests. Subclasses provide fixtures
 * through object1, object2 and object3 and their expected strings. The equals, hashCode, toString,
 * compare and lock tests check those fixtures against each other. fullCoverageTest registers the
 * library and checks annotation literals, unused resources, property naming and usage, and utility
 * constructors across this library and its full-coverage children, then unregisters even on
 * failure. Output and file helpers read from the test terminal and the IO repository.
 */
package nut.java.portable.lib.common.outer.test;

import nut.java.portable.lib.common.assertion._IAssertionService;
import nut.java.portable.lib.common.await.Awaitility;
import nut.java.portable.lib.common.core.Locale;
import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.function.StringPredicateBuilder;
import nut.java.portable.lib.common.hamcrest._IHamcrestService;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.Properties;
import nut.java.portable.lib.common.io.core.PropertiesPool;
import nut.java.portable.lib.common.io.core._IFile;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.filesystem.ClassPathFileSystem;
import nut.java.portable.lib.common.io.filesystem.InMemoryFileSystem;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.resource.core._ConcreteResourceRepo;
import nut.java.portable.lib.common.io.resource.core._IResourceRepo;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.io.terminal.Terminal;
import nut.java.portable.lib.common.io.terminal.TestTerminal;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.lite.lite.core._Odd;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IMatcher;
import nut.java.portable.lib.common.lite.outer.core._L_Helper;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerResource;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.Constructor;
import nut.java.portable.lib.common.reflect.Field;
import nut.java.portable.lib.common.shell.memory.InMemoryCommandCollection;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.time.LocalDateTime;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.JoinStream;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.IncompleteCoverage;

public interface _ITestService
        extends _IService,
        _ILibrary,
        _IAssertionService,
        _IHamcrestService {

    default InMemoryFileSystem initialFileSystem() {
        // Looks up the shared instance registered under the key "initial"; fileSystem uses the
        // unkeyed lookup.
        return Clazz.of(InMemoryFileSystem.class).sharedInstance("initial");
    }

    default InMemoryCommandCollection initialCommandCollection() {
        return Clazz.of(InMemoryCommandCollection.class).sharedInstance("initial");
    }

    default InMemoryFileSystem fileSystem() {
        return Clazz.of(InMemoryFileSystem.class).sharedInstance();
    }

    default InMemoryCommandCollection commandCollection() {
        return Clazz.of(InMemoryCommandCollection.class).sharedInstance();
    }

    default Object object1() {
        // Fixture hook: any contract test that reaches this without an override fails with an
        // unsupported-operation exception.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    default Object object2() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    /**
     * Null means there is no third fixture, and the contract tests then use object1 in its place.
     */
    default Object object3() {
        return null;
    }

    default String object1String() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    default String object2String() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    /**
     * Null makes toStringTest expect object1String for the third fixture.
     */
    default String object3String() {
        return null;
    }

    /**
     * Gives a fresh value of an unrelated type that neither fixture may equal.
     */
    default Object nonObject() {
        return new Object();
    }

    default boolean isCommonResource(_IFile file) {
        // Example: "a/B.properties" matches by extension and "x.classes.txt" by suffix.
        // resourcesTest's visitor answers SKIP for such files.
        return PredicateBuilder.in("class", "java", "properties", "source").test(file.extension())
                || _HandlerString.endsWith(file.name(), ".classes.txt")
                || _HandlerString.endsWith(file.name(), ".parameters.txt")
                || _HandlerString.endsWith(file.name(), "resources.txt");
    }

    default Stream<String> libraryNames() {
        // This library's own name comes first, then each full-coverage child's name; distinct
        // drops repeats, so a child sharing this library's name is listed once.
        return Stream.of(Stream.of(libraryName()), fullCoverageChildren().stream().map(_ILibrary::libraryName))
                .flatMap(FunctionBuilder.identity())
                .distinct();
    }

    default void fullCoverageChildren(_IList<_ILibrary> childrenList) {
        // Hook for extra children; by default it adds nothing.
        _Handler.idle();
    }

    default _IList<_ILibrary> fullCoverageChildren() {
        // A new list is built on every call: mainChildren fills it first, then the hook appends to
        // it.
        final _IList<_ILibrary> result = _HandlerCollection.factory().newArrayList();
        mainChildren(result);
        fullCoverageChildren(result);
        return result;
    }

    default Awaitility await() {
        return Awaitility.await(this);
    }

    default void assertOutEquals(String expected) {
        // Compares against the whole text the test terminal holds for its out stream, not just the
        // latest write.
        assertEquals(expected, TestTerminal.instance().out().toString());
    }

    default void assertErrEquals(String expected) {
        assertEquals(expected, TestTerminal.instance().err().toString());
    }

    default void assertOutThat(_IMatcher<String> matcher) {
        assertThat(TestTerminal.instance().out().toString(), matcher);
    }

    default void assertErrThat(_IMatcher<String> matcher) {
        assertThat(TestTerminal.instance().err().toString(), matcher);
    }

    default String resourceAsString(String name) {
        return _HandlerResource.asString(name);
    }

    default byte[] resourceAsBytes(String name) {
        return _HandlerResource.asBytes(name);
    }

    default _IInStream fileContentAsStream(Path path) {
        // The null check only guards; the bytes are read through the IO repository, not through
        // fileSystem() itself.
        if (fileSystem() == null) {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }
        return _HandlerIO.repo().newFileInStream(FileOptions.of(path));
    }

    default byte[] fileContentAsBytes(Path path) {
        // try-with-resources closes the stream even when reading throws.
        try (final _IInStream stream = fileContentAsStream(path)) {
            return stream.read(_IInStream.Directives.allBytes());
        }
    }

    default String fileContentAsString(Path path) {
        return _HandlerString.newInstance(fileContentAsBytes(path), Charset.UTF_8);
    }

    default void lockTest() {
        // object1 must implement _ILockAble; otherwise orElseThrow fails the test.
        final NutLock lock = Optional.of(object1())
                .filterInstanceCast(Clazz.of(_ILockAble.class)).orElseThrow()
                .getLock();
        assertThat(lock.lock(), isNotNull());
        assertThat(lock.isLocked(), isTrue());
        // One lock call must give hold count 1, and one unlock must bring it back to 0.
        assertThat(lock.holdCount(), is(1L));
        lock.unlock();
        assertThat(lock.holdCount(), is(0L));
    }

    default void equalsHashCodeTest() {
        final Object object1 = object1();
        // Without a third fixture, object3 is object1 itself, so the object1-versus-object3 checks
        // become self checks.
        final Object object3 = Optional.ofNullable(object3())
                .orElse(object1);
        assertFalse(object1().equals(null));
        assertFalse(object2().equals(null));
        assertFalse(object3.equals(null));
        // object1() and object2() are called afresh on each use, so fixtures built anew per call
        // are compared by value rather than identity.
        assertFalse(object1().equals(object2()));
        assertFalse(object2().equals(object3));
        assertFalse(object1().equals(nonObject()));
        assertFalse(object2().equals(nonObject()));
        assertTrue(object1.equals(object1));
        assertTrue(object1.equals(object3));
        assertTrue(object1().equals(object1()));
        assertTrue(object2().equals(object2()));
        // Equal objects from separate calls must give the same hash code, and object3 must hash
        // like object1.
        assertEquals(object1().hashCode(), object1().hashCode());
        assertEquals(object2().hashCode(), object2().hashCode());
        assertEquals(object1().hashCode(), object3.hashCode());
    }

    default void toStringTest() {
        final Object object1 = object1();
        final Object object2 = object2();
        final Object object3 = Optional.ofNullable(object3())
                .orElse(object1);
        assertEquals(object1.toString(), object1.toString());
        assertEquals(object1.toString(), object1().toString());
        assertEquals(object2.toString(), object2.toString());
        assertEquals(object2.toString(), object2().toString());
        assertEquals(object1String(), object1().toString());
        assertEquals(object2String(), object2().toString());
        // When object3String is null the expected text falls back to object1String, matching the
        // fallback of object3 to object1.
        assertEquals(Optional.ofNullable(object3String()).orElseGet(this::object1String), object3.toString());
    }

    default void compareTest() {
        final Object object1 = object1();
        final Object object2 = object2();
        final Object object3 = Optional.ofNullable(object3())
                .orElse(object1);
        assertThat(object1, comparesEquals(object1));
        assertThat(object2, comparesEquals(object2));
        assertThat(object3, comparesEquals(object3));
        assertThat(object1, comparesEquals(object1()));
        assertThat(object2, comparesEquals(object2()));
        assertThat(object1, comparesEquals(object3));
        // Ordering contract: object1 is less than object2 and object3 compares equal to object1,
        // so object2 must also be greater than object3.
        assertThat(object1, lessThan(object2));
        assertThat(object2, greaterThan(object1));
        assertThat(object2, greaterThan(object3));
    }

    default Duration performanceMaxDuration() {
        return null;
    }

    default void performanceAction() {
        _Handler.idle();
    }

    default void performanceTest() {
        // Wall-clock time is measured around performanceAction. It is always printed, but only
        // checked when performanceMaxDuration is not null.
        final LocalDateTime start = LocalDateTime.now();
        performanceAction();
        final Duration duration = Duration.between(start, LocalDateTime.now());
        final Duration maxDuration = performanceMaxDuration();
        Terminal.instance().writeln(_IOutWriter.Directives.string("Duration: " + duration));
        if (maxDuration != null) {
            Terminal.instance().writeln(_IOutWriter.Directives.string("MaxDuration: " + maxDuration));
            assertThat(duration, lessThanOrEquals(maxDuration));
        }
    }

    @SuppressWarnings("unchecked")
    default void literalTest(Clazz<?> literalClass) {
        // Declared fields give the constructor parameter types in declared order; a class with no
        // fields is built through its no-argument constructor.
        final _IList<Field> annotationFields = literalClass.declaredFields().collect(Collectors.toList());
        final Object literal;
        if (annotationFields.isEmpty()) {
            literal = ((Constructor<Object>) literalClass.constructor()).newInstance();
        } else {
            Object literalValue;
            final _IList<Object> literalValueList = _HandlerCollection.factory().newArrayList();
            // Field types that Clazz.fromType does not turn into a Clazz are dropped, so the
            // constructor lookup uses only the remaining types.
            final _IList<Clazz<?>> literalValueClassList = annotationFields.stream()
                    .map(Clazz::fromType)
                    .filterInstanceCast(Clazz.<Clazz<?>>ofGeneric(Clazz.class))
                    .collect(Collectors.toList());
            for (Clazz<?> literalValueClass : literalValueClassList) {
                // Each line replaces the value only for its own type: numeric types get zero,
                // boolean gets true, char gets 'a' and any other type stays null. Example: fields
                // (int, String) give arguments (0, null).
                literalValue = literalValueClass.isByte() ? (byte) 0 : null;
                literalValue = literalValueClass.isInteger() ? 0 : literalValue;
                literalValue = literalValueClass.isLong() ? 0L : literalValue;
                literalValue = literalValueClass.isShort() ? (short) 0 : literalValue;
                literalValue = literalValueClass.isDouble() ? 0D : literalValue;
                literalValue = literalValueClass.isFloat() ? 0F : literalValue;
                literalValue = literalValueClass.isBoolean() ? true : literalValue;
                literalValue = literalValueClass.isCharacter() ? 'a' : literalValue;
                literalValueList.add(literalValue);
            }
            // The constructor must take the field types in declared field order, or the lookup
            // fails.
            literal = literalClass.constructor(literalValueClassList.toArray(Clazz[]::new)).newInstance(literalValueList.toArray());
        }
        assertFalse(literal.equals(null));
        assertNotNull(literal.hashCode());
        // annotationType must return non-null, and each accessor named after a field must be
        // callable on the literal; accessor results are not checked.
        assertNotNull(literalClass.method("annotationType").invoke(literal));
        for (Field field : annotationFields) {
            literalClass.method(field.name()).invoke(literal);
        }
    }

    default void literalsTest() {
        // For each library name, classes from the pool whose name ends with "Literal" and that are
        // _Odd or a subtype of it are each run through literalTest.
        libraryNames()
                .flatMap(Clazz.pool()::valuesStream)
                .box(Clazz.ClazzStream::new)
                .filterName(StringPredicateBuilder.endsWith("Literal"))
                .filter(Clazz.of(_Odd.class)::isAssignableFrom)
                .forEachNut(this::literalTest);
    }

    default void resourcesTest() {
        // Each library name is turned into a resource name before listing its resources. The
        // visitor answers SKIP for common resources and directories and CONTINUE for other files.
        // A listed path recorded in AUDIT's audit results counts as used. The others are joined
        // one per line, so the assertion message names each unused resource.
        final String unusedResourcePaths = libraryNames()
                .map(_L_HandlerResource::toResourceName)
                .flatMap(libraryName -> _HandlerResource.repo().resources(libraryName, new _IFile.Visitor() {
                    @Override
                    public Result visitFile(_IFile file) {
                        if (isCommonResource(file)) {
                            return Result.SKIP;
                        }
                        return Result.CONTINUE;
                    }

                    @Override
                    public Result visitDirectory(_IFile file) {
                        return Result.SKIP;
                    }

                }))
                .map(_IFile::path)
                .filterNot(ClassPathFileSystem.AUDIT.auditResults()::contains)
                .map(Path::toUnixString)
                .collect(Collectors.joining(_HandlerString.newline()));
        assertEquals("", unusedResourcePaths, "Unused resource paths");
    }

    @IncompleteCoverage
    default void propertiesTest() {
        // Both repositories share one dummy pool built just for this check.
        final PropertiesPool pool = PropertiesPool.newDummy();
        final _IResourceRepo mainRepo = new _ConcreteResourceRepo(ClassPathFileSystem.MAIN, pool);
        final _IResourceRepo testRepo = new _ConcreteResourceRepo(ClassPathFileSystem.TEST, pool);
        // Cause keys end in ".find.N" or ".replace.N"; for example "a.b.find.2" splits into
        // "a.b.", "find" and "2".
        final Pattern causePattern = Pattern.compile("(.+\\.)(find|replace)\\.(\\d+)");
        // This changes the process-wide default locale for the rest of the run.
        Locale.setDefault(Locale.ENGLISH);
        fullCoverageChildren().forEachNut(mainRepo::loadProperties);
        fullCoverageChildren().forEachNut(testRepo::loadProperties);
        // Only properties found through the main repository are checked; if none are found, an
        // empty Properties makes all three reports empty.
        final Properties libraryProperties = mainRepo.findProperties().orElseGet(Properties::new);
        // Legal names use lower case, digits and dots, optionally after a word ending in
        // Exception. "NutFooException.message" passes, while "my.Key" is reported unless it is a
        // cause key.
        final String illegalPropertyNames = libraryProperties.keySet().stream()
                .filterNot(Pattern.compile("(\\w*Exception)?[a-z.0-9]*").asMatchPredicate())
                .filterNot(causePattern.asMatchPredicate())
                .sorted()
                .collect(Collectors.joining(_HandlerString.newline()));
        // Dropping the find or replace part pairs cause keys: "x.find.1" and "x.replace.1" both
        // become "x.1", a group of two. A lone "x.find.2" forms a group of one, and "x.2" is
        // reported.
        final String unmatchedPropertyNames = libraryProperties.keySet().stream()
                .filter(causePattern.asMatchPredicate())
                .map(causePattern::matcher)
                .map(matcher -> matcher.replaceFirst("$1$3"))
                .collect(Collectors.groupingBy(FunctionBuilder.identity()))
                .values().stream()
                .box(JoinStream.inner(_L_ICollection::size))
                .filterRight(PredicateBuilder.equalTo(1))
                .map(_IList::first)
                .sorted()
                .collect(Collectors.joining(_HandlerString.newline()));
        // Keys not recorded in PropertiesPool.AUDIT's audit results are reported as unused.
        final String unusedPropertyNames = libraryProperties.keySet().stream()
                .filterNot(PropertiesPool.AUDIT.auditResults()::contains)
                .sorted()
                .collect(Collectors.joining(_HandlerString.newline()));
        assertEquals("", illegalPropertyNames, "Illegal property names");
        assertEquals("", unmatchedPropertyNames, "Unmatched property names");
        assertEquals("", unusedPropertyNames, "Unused property names");
    }

    default void utilitiesTest() {
        // Nut classes selected by assignability against _L_Helper count as utility classes.
        final _IList<Clazz<?>> utilityClasses = Clazz.pool().valuesStream().filterNutCanonicalName()
                .filterAssignableFrom(Clazz.of(_L_Helper.class))
                .collect(Collectors.toList());
        // Every constructor that Clazz::constructors returns is listed, and the assertion below
        // expects the list to be empty.
        final String publicConstructorNames = utilityClasses.stream().flatMap(Clazz::constructors).map(Constructor::canonicalName).collect(Collectors.joining(_HandlerString.newline()));
        // Each utility class must still yield a non-null object through Clazz::newInstance; this
        // runs before the constructor assertion.
        utilityClasses.stream().map(Clazz::newInstance).forEachNut(this::assertNotNull);
        assertEquals("", publicConstructorNames, "Public utility constructors");
    }

    default void fullCoverageTest() {
        // The checks run between register and unregister; finally makes unregister run even when a
        // check fails.
        register();
        try {
            literalsTest();
            resourcesTest();
            propertiesTest();
            utilitiesTest();
        } finally {
            unregister();
        }
    }

    @IncompleteCoverage
    default void integrationTest() {
        // Creates the app path as directories, then requires the repository to report that path as
        // existing.
        _HandlerIO.repo().createDirectories(Path.ofNutApp());
        assertThat(_HandlerIO.repo().exists(Path.ofNutApp()), isTrue());
    }

    @Override
    default _IAssertionService assertionService() {
        // Returning this means the assertion helpers used throughout resolve to this object.
        return this;
    }

}
