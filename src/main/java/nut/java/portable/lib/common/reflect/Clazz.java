/*
 * Wraps java.lang.Class in one pooled Clazz per class name and adds reflection helpers, per-class
 * services and shared-instance registration on top. Lookups in of() try the main pool, then the
 * overflow snapshot, and only then create a wrapper. The wrapper goes into the main pool while
 * that pool's state is mutable, and otherwise into the synchronized overflow pool, whose snapshot
 * is rebuilt after a set number of entry-set changes. Identity comparisons such as
 * Clazz.of(int.class) == this rely on a name mapping to the same pooled wrapper. A lazily
 * installed _IService per Clazz caches field and type-argument lists per CombinedType and holds
 * keyed shared instances, with EnumService used for _Enum subclasses. The field and type-argument
 * helpers walk the parameterized superclass chain to replace type variables with actual arguments.
 */
package nut.java.portable.lib.common.reflect;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Spliterators;
import java.util.stream.StreamSupport;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.function.StringPredicateBuilder;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutClassCastException;
import nut.java.portable.lib.common.lite.lite.exception.NutClassNotFoundException;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.exception.NutInstantiationException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchFieldException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchMethodException;
import nut.java.portable.lib.common.lite.lite.exception.NutPackageNotFoundException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerString;
import nut.java.portable.lib.common.lite.reflect._L_IClazz;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.time.DayOfWeek;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.time.Instant;
import nut.java.portable.lib.common.time.LocalDate;
import nut.java.portable.lib.common.time.LocalDateTime;
import nut.java.portable.lib.common.time.LocalTime;
import nut.java.portable.lib.common.time.Month;
import nut.java.portable.lib.common.time.MonthDay;
import nut.java.portable.lib.common.time.OffsetDateTime;
import nut.java.portable.lib.common.time.OffsetTime;
import nut.java.portable.lib.common.time.Period;
import nut.java.portable.lib.common.time.Year;
import nut.java.portable.lib.common.time.YearMonth;
import nut.java.portable.lib.common.time.ZoneId;
import nut.java.portable.lib.common.time.ZonedDateTime;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.atomic.NutAtomicInteger;
import nut.java.portable.lib.common.util.atomic.NutAtomicReference;
import nut.java.portable.lib.common.util.collection.core.ArrayList;
import nut.java.portable.lib.common.util.collection.core.BoxSet;
import nut.java.portable.lib.common.util.collection.core.HashSet;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IDistinctList;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._IQueue;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.core._IStack;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.collector.Characteristics;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.iterator.JavaIterator;
import nut.java.portable.lib.common.util.map.core.CompositeMap;
import nut.java.portable.lib.common.util.map.core.HashMap;
import nut.java.portable.lib.common.util.map.core.SynchronizedMap;
import nut.java.portable.lib.common.util.map.core.UnmodifiableMap;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.spliterator.ThresholdSpliterator;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.JoinStream;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.Singleton;

/**
 * Instances come only from of(), which looks the class name up in the pools before it calls the
 * private constructor, so a pooled name keeps handing out the same wrapper and == between Clazz
 * values serves as class equality throughout. The wrapped Class, the lock and the service holder
 * are fixed per wrapper.
 */
@API
public class Clazz<T> extends _Object implements _L_IClazz<T>, _IAnnotatedElement<Class<T>>, _IType, nut.java.portable.lib.common.lock._ILockAble {
	/**
	 * Supplies a Clazz on demand; ofLazy returns one so that the lookup through of() runs each
	 * time it is called rather than when the supplier is built.
	 */
	@FunctionalInterface
	public interface _ISupplier<T> extends nut.java.portable.lib.common.lite.lite.function.core._ISupplier<Clazz<T>> {
	}

	/**
	 * Implementers borrow the NutLock of the Clazz for their runtime class, so all instances of
	 * one class lock on the same object rather than one lock each.
	 */
	public interface _ILockAble extends nut.java.portable.lib.common.lock._ILockAble {
		default @Override NutLock getLock() {
			return Clazz.from(this).getLock();
		}
	}

	/**
	 * Per-class service attached to a Clazz: it answers field and type-argument queries, creates
	 * instances and holds keyed shared instances. Parameters selects what each call works on, and
	 * the defaults below throw NutUnsupportedOperationException until an implementation overrides
	 * them.
	 */
	public interface _IService<T, A> extends nut.java.portable.lib.common.core._IService {
		/**
		 * Builds the service for the Clazz it is given; ofService passes the target Clazz itself.
		 */
		@FunctionalInterface
		interface _IFactory<T, A> extends _IFunction<Clazz<?>, _IService<T, A>> {
		}

		/**
		 * Call arguments for a service: a key names a shared instance, while a combined type
		 * selects a cached field or type-argument list and, through toClazz, the concrete class to
		 * instantiate. The two factories set only one of the two.
		 */
		class Parameters extends _Object {
			/**
			 * Both parts are null; it is used for the unkeyed shared instance and for enum-field
			 * queries, and ofKey(null) returns it instead of a new object.
			 */
			public static final Parameters EMPTY = new Parameters(null, null);
			private final String key;
			private final Clazz<?> concreteClass;
			private final CombinedType combinedType;

			protected Parameters(String key, CombinedType combinedType) {
				this.key = key;
				// Derived once here; it stays null whenever no combined type is given, which is
				// what sends newInstance to newKeyInstance.
				this.concreteClass = Optional.ofNullable(combinedType).map(CombinedType::toClazz).orElseNull();
				this.combinedType = combinedType;
			}

			public static Parameters ofKey(String key) {
				if (key == null)
					return EMPTY;
				return new Parameters(key, null);
			}

			public static Parameters ofCombinedType(CombinedType combinedType) {
				return new Parameters(null, combinedType);
			}

			public String key() {
				return this.key;
			}

			public CombinedType combinedType() {
				return this.combinedType;
			}

			public Clazz<?> concreteClass() {
				return this.concreteClass;
			}
		}

		Clazz<?> commonClass();

		@SuppressWarnings("unchecked")
		_IMap<String, T> sharedInstances();

		_IList<CombinedType> typeArgumentList(Parameters parameters);

		_IList<Field> allFieldList(Parameters parameters);

		_IList<Field> declaredFieldList(Parameters parameters);

		_IList<Field> fieldList(Parameters parameters);

		_IList<Field> enumFieldList(@AccessPoint Parameters parameters);

		/**
		 * Throws unless overridden; collector() fetches it eagerly, so a service without an
		 * accumulator fails when the collector is built, not when it runs.
		 */
		default _IBiConsumer<T, A> accumulator(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		default _IBinaryOperator<T> combiner(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		/**
		 * Reached from newInstance when the concrete class is abstract.
		 */
		default T newCommonInstance(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		/**
		 * Reached from newInstance when the parameters carry no combined type, for example
		 * Parameters.ofKey("x").
		 */
		default T newKeyInstance(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		/**
		 * CommonService overrides this with a lookup in its SharedInstances map; EnumService keeps
		 * this throwing version.
		 */
		default T sharedInstance(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		/**
		 * Needs a non-null concrete class and builds it with Clazz.newInstance, that is with the
		 * constructor chosen by newInstanceSupplier and default-valued arguments.
		 */
		default T newConcreteInstance(Parameters parameters) {
			return _HandlerObject.cast(parameters.concreteClass().newInstance());
		}

		/**
		 * Routing by the concrete class: null goes to newKeyInstance, a non-abstract class to
		 * newConcreteInstance and an abstract one to newCommonInstance. For example,
		 * ofCombinedType with a type whose class is abstract ends in newCommonInstance, which
		 * throws unless overridden.
		 */
		default T newInstance(Parameters parameters) {
			if (parameters.concreteClass() == null)
				return this.newKeyInstance(parameters);
			if (!parameters.concreteClass().modifiers().isAbstract())
				return this.newConcreteInstance(parameters);
			return this.newCommonInstance(parameters);
		}

		/**
		 * Each call of the returned supplier goes through newInstance again, so it yields a fresh
		 * object per call; collector() uses it as the container supplier.
		 */
		default nut.java.portable.lib.common.lite.lite.function.core._ISupplier<T> newInstanceSupplier(Parameters parameters) {
			return () -> this.newInstance(parameters);
		}

		/**
		 * Identity finish means the container made by the supplier is itself the result.
		 * Accumulator and combiner are read from the service at this point, with the same
		 * parameters.
		 */
		default _ICollector<A, T, T> collector(Parameters parameters) {
			return _ICollector.of(this.newInstanceSupplier(parameters),
					this.accumulator(parameters),
					this.combiner(parameters),
					FunctionBuilder.<T>identity(),
					Characteristics.IDENTITY_FINISH);
		}

		default Stream<CombinedType> typeArguments(Parameters parameters) {
			return this.typeArgumentList(parameters).stream();
		}

		/**
		 * The list-returning methods do the work and, in CommonService, the caching; these stream
		 * variants only wrap the list in a FieldStream.
		 */
		default Field.FieldStream allFields(Parameters parameters) {
			return this.allFieldList(parameters).stream().box(Field.FieldStream::new);
		}

		default Field.FieldStream declaredFields(Parameters parameters) {
			return this.declaredFieldList(parameters).stream().box(Field.FieldStream::new);
		}

		default Field.FieldStream fields(Parameters parameters) {
			return this.fieldList(parameters).stream().box(Field.FieldStream::new);
		}

		default Field.FieldStream enumFields(Parameters parameters) {
			return this.enumFieldList(parameters).stream().box(Field.FieldStream::new);
		}
	}

	/**
	 * Name-keyed map of Clazz wrappers; of() writes the keys as Class.getName() values.
	 */
	public interface _IPool extends _IMap<String, Clazz<?>> {
		/**
		 * Selects which pool pool() and internalPool() return; it is a library _Enum with four
		 * fixed constants.
		 */
		class Type extends _Enum {
			public static final Type MAIN = new Type();
			public static final Type OVERFLOW = new Type();
			public static final Type SNAPSHOT = new Type();
			public static final Type COMPOSITE = new Type();

			protected Type() {
			}
		}

		default ClazzStream valuesStream() {
			return this.values().stream().box(ClazzStream::new);
		}

		/**
		 * Tests the class name against the package name as a plain prefix, so "java.util" also
		 * admits classes of its subpackages such as java.util.concurrent.Future.
		 */
		default ClazzStream valuesStream(String packageName) {
			return this.valuesStream(StringPredicateBuilder.startsWith(packageName));
		}

		/**
		 * ClazzStream already drops transient classes, so the predicate only sees the rest.
		 */
		default ClazzStream valuesStream(_IPredicate<String> predicate) {
			return this.valuesStream().filterName(predicate);
		}
	}

	/**
	 * Controls how often TheOverflowPool rebuilds its snapshot, the map that of() and pool() read.
	 */
	public interface _IOverflowPool extends _IPool {
		_IOverflowPool disableSnapshotRefresh();

		_IOverflowPool enableSnapshotRefresh(int snapshotRefreshInterval);

		_IOverflowPool forceSnapshotRefresh();

		/**
		 * An interval of 1 rebuilds the snapshot after every counted change.
		 */
		default _IOverflowPool enableSnapshotRefresh() {
			return this.enableSnapshotRefresh(1);
		}
	}

	/**
	 * Caches per CombinedType in synchronized hash maps. Each is filled on first request with
	 * computeIfAbsent and has no eviction, and the commonClass does the actual reflection.
	 */
	public abstract static class CommonService<T, A> extends _Object implements _IService<T, A> {
		private final Clazz<?> commonClass;
		private final SharedInstances<T> sharedInstances;
		private final _IMap<CombinedType, _IList<CombinedType>> typeArguments;
		private final _IMap<CombinedType, _IList<Field>> allFields;
		private final _IMap<CombinedType, _IList<Field>> declaredFields;
		private final _IMap<CombinedType, _IList<Field>> fields;

		public CommonService(Clazz<?> commonClass) {
			this.commonClass = commonClass;
			// Its state mirrors the main pool's; see SharedInstances.
			this.sharedInstances = new SharedInstances<>();
			this.typeArguments = SynchronizedMap.of(new HashMap<>());
			this.allFields = SynchronizedMap.of(new HashMap<>());
			this.declaredFields = SynchronizedMap.of(new HashMap<>());
			this.fields = SynchronizedMap.of(new HashMap<>());
		}

		@Override
		public Clazz<?> commonClass() {
			return this.commonClass;
		}

		@Override
		public T sharedInstance(Parameters parameters) {
			return this.sharedInstances.find(parameters.key());
		}

		@Override
		public _IMap<String, T> sharedInstances() {
			return this.sharedInstances;
		}

		@Override
		public _IList<CombinedType> typeArgumentList(Parameters parameters) {
			// Resolution throws if any argument still holds a type variable, so only fully
			// resolved lists are stored in the cache.
			return this.typeArguments.computeIfAbsent(parameters.combinedType(), key -> (_IList<CombinedType>) this.commonClass().typeArguments(key).tap(CombinedType::throwIfContainsTypeVariables).collect(Collectors.toList()));
		}

		@Override
		public _IList<Field> allFieldList(Parameters parameters) {
			// All, declared and public field lists each have their own cache keyed by the same
			// combined type, because the three Clazz methods select fields by different rules.
			return this.allFields.computeIfAbsent(parameters.combinedType(), key -> this.commonClass().allFields(key).collect(Collectors.toList()));
		}

		@Override
		public _IList<Field> declaredFieldList(Parameters parameters) {
			return this.declaredFields.computeIfAbsent(parameters.combinedType(), key -> this.commonClass().declaredFields(key).collect(Collectors.toList()));
		}

		@Override
		public _IList<Field> fieldList(Parameters parameters) {
			return this.fields.computeIfAbsent(parameters.combinedType(), key -> this.commonClass().fields(key).collect(Collectors.toList()));
		}

		@Override
		public _IList<Field> enumFieldList(Parameters parameters) {
			// Enum fields come from EnumService, which sharedService(true) installs for _Enum
			// subclasses.
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}
	}

	/**
	 * Mutability follows the main pool: getState reports ThePool's state and setState is refused,
	 * so a shared-instance map cannot be frozen or thawed on its own.
	 */
	public static class SharedInstances<T> extends HashMap<String, T> {
		@Override
		public State getState() {
			return ThePool.instance().getState();
		}

		@Override
		public void setState(State state) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}
	}

	/**
	 * Every constructor funnels into the first one, which removes classes whose Modifier reports
	 * transient. newBox goes through the same constructor, so each derived stream is filtered
	 * again.
	 */
	public static class ClazzStream extends BoxStream<Clazz<?>, ClazzStream> {
		public ClazzStream(Stream<Clazz<?>> internalStream) {
			super(internalStream.filter(PredicateBuilder.not(Clazz::modifiers, Modifier::isTransient)));
		}

		public ClazzStream() {
			this(Stream.empty());
		}

		public ClazzStream(Clazz<?> clazz) {
			this(Stream.of(clazz));
		}

		/**
		 * Keeps subtypes of clazz; the argument is the supertype side of the check.
		 */
		public ClazzStream filterAssignableFrom(Clazz<?> clazz) {
			return this.filter(clazz::isAssignableFrom);
		}

		public ClazzStream filterModifiers(_IPredicate<Modifier> predicate) {
			return this.filter(PredicateBuilder.test(Clazz::modifiers, predicate));
		}

		public ClazzStream filterName(_IPredicate<String> predicate) {
			return this.filter(PredicateBuilder.test(Clazz::name, predicate));
		}

		public ClazzStream filterCanonicalName(_IPredicate<String> predicate) {
			return this.filter(PredicateBuilder.test(Clazz::canonicalName, predicate));
		}

		public ClazzStream filterNutCanonicalName() {
			return this.filterCanonicalName(StringPredicateBuilder.startsWithNut());
		}

		public ClazzStream filterSimpleName(_IPredicate<String> predicate) {
			return this.filter(PredicateBuilder.test(Clazz::simpleName, predicate));
		}

		public ClazzStream filterPackageName(_IPredicate<String> predicate) {
			return this.filter(PredicateBuilder.test(Clazz::packageName, predicate));
		}

		/**
		 * Keeps subtypes of clazz, narrows the element type, drops abstract classes and
		 * instantiates each survivor through newInstance. A class without a usable constructor
		 * therefore makes the terminal operation throw.
		 */
		public <T> Stream<T> mapToInstance(Clazz<T> clazz) {
			return this.filter(clazz::isAssignableFrom).filterInstanceCast(Clazz.<Clazz<T>>ofGeneric(Clazz.class)).filterNot(Clazz::isAbstract).map(Clazz::newInstance);
		}

		/**
		 * Returning ClazzStream keeps the filter methods above available after generic stream
		 * operations.
		 */
		protected @Override ClazzStream newBox(Stream<Clazz<?>> internalStream) {
			return new ClazzStream(internalStream);
		}
	}

	/**
	 * Installed by sharedService(true) and ofInstance for non-enum classes that have no service
	 * yet.
	 */
	public static class DefaultService<T, A> extends CommonService<T, A> {
		public DefaultService(Clazz<?> commonClass) {
			super(commonClass);
		}
	}

	/**
	 * Answers only enum-field queries; the field and type-argument lists that CommonService serves
	 * throw here.
	 */
	public static class EnumService<T, A> extends _Object implements _IService<T, A> {
		private final Clazz<?> commonClass;
		private final _IDistinctList<Field> enumFields;

		public EnumService(Clazz<?> commonClass) {
			this.commonClass = commonClass;
			// Computed once, when the service is built: public static final fields whose declared
			// type is the class itself, kept unmodifiable and without duplicates.
			this.enumFields = commonClass.enumFields().collect(Collectors.toUnmodifiableDistinctList());
		}

		@Override
		public Clazz<?> commonClass() {
			return this.commonClass;
		}

		@Override
		@SuppressWarnings("unchecked")
		public _IMap<String, T> sharedInstances() {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		@Override
		public _IList<CombinedType> typeArgumentList(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		@Override
		public _IList<Field> allFieldList(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		@Override
		public _IList<Field> declaredFieldList(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		@Override
		public _IList<Field> fieldList(Parameters parameters) {
			throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
		}

		@Override
		public _IList<Field> enumFieldList(Parameters parameters) {
			return this.enumFields;
		}
	}

	/**
	 * Keeps only a class name and resolves it with Clazz.forName each time a context is prepared,
	 * so a name that cannot be loaded fails there with NutClassNotFoundException.
	 */
	public static class Compat extends nut.java.portable.lib.common.reflect.Compat {
		private final String name;

		protected Compat(String name) {
			this.name = name;
		}

		public static Compat forName(String name) {
			return new Compat(name);
		}

		public static Compat forClass(Class<?> clazz) {
			_HandlerObject.requireNonNull(clazz);
			// Stores the binary name from getName, which forName accepts back.
			return new Compat(Clazz.of(clazz).name());
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> Context<T> prepareContext(Context<T> context) {
			return context.withClazz((Clazz<T>) Clazz.forName(this.name));
		}
	}

	public static class ComparatorBuilder extends nut.java.portable.lib.common.function.ComparatorBuilder<Clazz<?>> {
		public ComparatorBuilder(_IComparator<Clazz<?>> internalComparator) {
			super(internalComparator);
		}

		/**
		 * Supertypes sort before their subtypes and unrelated classes compare as 0. Example:
		 * (Object, String) gives -1 because Object is assignable from String, while (String,
		 * Object) gives 1. A null argument throws.
		 */
		public static ComparatorBuilder assignable() {
			return new ComparatorBuilder((o1, o2) -> {
				if (_HandlerObject.requireNonNull(o1).isAssignableFrom(o2))
					return -1;
				if (_HandlerObject.requireNonNull(o2).isAssignableFrom(o1))
					return 1;
				return 0;
			});
		}
	}

	/**
	 * Read-only view handed out by pool(); state reads and writes and clear() are passed to the
	 * wrapped pool.
	 */
	protected abstract static class UnmodifiablePool extends UnmodifiableMap<String, Clazz<?>, _IPool> implements _IPool {
		@Override
		public State getState() {
			return this.unbox().getState();
		}

		@Override
		public void setState(State state) {
			this.unbox().setState(state);
		}

		public static UnmodifiablePool of(_IPool pool) {
			return new UnmodifiablePool() {
				@Override
				protected _IPool unbox() {
					return pool;
				}
			};
		}

		public @Override void clear() {
			this.unbox().clear();
		}
	}

	/**
	 * Joins two pools into one map view through CompositeMap; pool() passes the main pool first
	 * and the overflow snapshot second.
	 */
	protected abstract static class CompositePool extends CompositeMap<String, Clazz<?>, _IPool, _IPool> implements _IPool {
		public static CompositePool of(_IPool pool1, _IPool pool2) {
			return new CompositePool() {
				@Override
				protected _IPool unbox1() {
					return pool1;
				}

				@Override
				protected _IPool unbox2() {
					return pool2;
				}
			};
		}
	}

	/**
	 * Pool built from another pool by _HandlerMap.create; TheOverflowPool swaps in a new one on
	 * each refresh instead of updating the old one.
	 */
	@SuppressWarnings("unchecked")
	protected static class SnapshotPool extends HashMap<String, Clazz<?>> implements _IPool {
		public static SnapshotPool of(_IPool pool) {
			return _HandlerMap.create(SnapshotPool::new, pool);
		}
	}

	/**
	 * Main pool holding the wrappers created while its state is mutable; it is created on the
	 * first call to instance().
	 */
	@Singleton
	protected static class ThePool extends HashMap<String, Clazz<?>> implements _IPool {
		private static ThePool instance;

		private ThePool() {
			super();
		}

		public static ThePool instance() {
			if (instance == null)
				instance = new ThePool();
			return instance;
		}
	}

	/**
	 * Receives the wrappers created once the main pool is no longer mutable. Readers use its
	 * snapshot, which is rebuilt after snapshotRefreshInterval changes made through the entry set,
	 * so a new class shows up in pool() only after such a refresh.
	 */
	@Singleton
	@SuppressWarnings("all")
	protected static class TheOverflowPool extends HashMap<String, Clazz<?>> implements _IOverflowPool {
		private static TheOverflowPool instance;
		/**
		 * Current snapshot, replaced as a whole; it starts empty.
		 */
		private final NutAtomicReference<_IPool> snapshot;
		/**
		 * Counts entry-set changes since the last rebuild; forceSnapshotRefresh resets it to 0.
		 */
		private final NutAtomicInteger changesSinceSnapshot;
		/**
		 * Number of changes that triggers a rebuild; 1 by default.
		 */
		private final NutAtomicInteger snapshotRefreshInterval;

		private TheOverflowPool() {
			super();
			this.snapshot = new NutAtomicReference<>(new SnapshotPool());
			this.changesSinceSnapshot = new NutAtomicInteger();
			this.snapshotRefreshInterval = new NutAtomicInteger(1);
		}

		public static TheOverflowPool instance() {
			if (instance == null)
				instance = new TheOverflowPool();
			return instance;
		}

		public _IPool snapshot() {
			return this.snapshot.get();
		}

		public @Override _IOverflowPool disableSnapshotRefresh() {
			// Integer.MAX_VALUE puts the trigger out of reach of any realistic change count;
			// forceSnapshotRefresh still works.
			this.snapshotRefreshInterval.set(Integer.MAX_VALUE);
			return this;
		}

		public @Override _IOverflowPool enableSnapshotRefresh(int snapshotRefreshInterval) {
			this.snapshotRefreshInterval.set(snapshotRefreshInterval);
			return this;
		}

		public @Override _IOverflowPool forceSnapshotRefresh() {
			// Builds a fresh snapshot from the current entries and restarts the count, so the next
			// automatic rebuild comes a full interval later.
			this.snapshot.set(SnapshotPool.of(this));
			this.changesSinceSnapshot.set(0);
			return this;
		}

		/**
		 * Wraps the HashMap's entry set so that successful adds and removes, and every clear, go
		 * through isSnapshotRefreshDue; state calls reach the pool itself.
		 */
		public @SuppressWarnings("unchecked") @Override _ISet<_IEntry<String, Clazz<?>>> entrySet() {
			return new BoxSet<_IEntry<String, Clazz<?>>, HashSet<_IEntry<String, Clazz<?>>>>((HashSet<_IEntry<String, Clazz<?>>>) this.entrySet) {
				public @Override State getState() {
					return TheOverflowPool.this.getState();
				}

				public @Override void setState(State state) {
					TheOverflowPool.this.setState(state);
				}

				public @Override boolean add(_IEntry<String, Clazz<?>> o) {
					// Only an entry that was really added counts as a change.
					if (super.add(o)) {
						if (TheOverflowPool.this.isSnapshotRefreshDue()) {
							TheOverflowPool.this.forceSnapshotRefresh();
							return true;
						}
					}
					return false;
				}

				public @Override boolean remove(_IEntry<String, Clazz<?>> o) {
					if (super.remove(o)) {
						if (TheOverflowPool.this.isSnapshotRefreshDue()) {
							TheOverflowPool.this.forceSnapshotRefresh();
							return true;
						}
					}
					return false;
				}

				public @Override void clear() {
					// A clear counts as one change even when the pool was already empty.
					super.clear();
					if (TheOverflowPool.this.isSnapshotRefreshDue())
						TheOverflowPool.this.forceSnapshotRefresh();
				}
			};
		}

		/**
		 * Increments first, then tests for equality. With interval 3, changes 1 and 2 return
		 * false, change 3 returns true, and the refresh that follows resets the count to 0.
		 */
		protected boolean isSnapshotRefreshDue() {
			return this.changesSinceSnapshot.incrementAndGet() == this.snapshotRefreshInterval.get();
		}
	}

	/**
	 * Synchronized wrapper over TheOverflowPool; internalPool returns it for the OVERFLOW and
	 * COMPOSITE types, so of() writes through SynchronizedMap rather than to the raw pool.
	 */
	protected static class SynchronizedOverflowPool extends SynchronizedMap<String, Clazz<?>, _IPool> implements _IPool {
		private static SynchronizedOverflowPool instance;

		private SynchronizedOverflowPool() {
		}

		public static SynchronizedOverflowPool instance() {
			if (instance == null)
				instance = new SynchronizedOverflowPool();
			return instance;
		}

		protected @Override _IPool unbox() {
			return TheOverflowPool.instance();
		}
	}

	/**
	 * Opens a URL's stream; an IOException becomes a NutIOException carrying its message.
	 */
	public static final _IFunction<URL, InputStream> STREAM_OPENER = TryFunctions.function(URL::openStream, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

	/**
	 * Finds every resource of the given name that the current thread's context class loader can
	 * see.
	 */
	public static final _IFunction<String, Enumeration<URL>> RESOURCES_GETTER = TryFunctions.function(name -> Thread.currentThread().getContextClassLoader().getResources(name), ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

	/**
	 * Turns the enumeration into a sequential java.util.stream.Stream of unknown size with no
	 * characteristics.
	 */
	@SuppressWarnings("all")
	public static final _IFunction<Enumeration<URL>, java.util.stream.Stream<URL>> ENUMERATION_TO_API_STREAM = TryFunctions.function(enumeration -> (java.util.stream.Stream) StreamSupport.stream(Spliterators.spliteratorUnknownSize(enumeration.asIterator(), 0), false));
	/**
	 * Same conversion into the library Stream, through a ThresholdSpliterator, also sequential.
	 */
	@SuppressWarnings("all")
	public static final _IFunction<Enumeration<URL>, Stream<URL>> ENUMERATION_TO_STREAM = TryFunctions.function(enumeration -> Stream.ofSpliterator(new ThresholdSpliterator<>(JavaIterator.of(enumeration.asIterator())), false));

	/**
	 * Never null: the constructor rejects null, and of() returns null itself instead of building a
	 * wrapper for it.
	 */
	private final Class<T> internalClass;
	/**
	 * Empty until ofService, ofInstance or sharedService(true) sets it; ofService replaces any
	 * earlier service.
	 */
	private final NutAtomicReference<_IService<T, ?>> sharedService;
	private final NutLock lock;

	public @Override NutLock getLock() {
		return this.lock;
	}

	/**
	 * Private so that wrappers are created only inside of(), through a pool's computeIfAbsent.
	 */
	private Clazz(Class<T> internalClass) {
		super();
		this.internalClass = _HandlerObject.requireNonNull(internalClass);
		this.sharedService = new NutAtomicReference<>();
		this.lock = new NutLock();
	}

	/**
	 * Returns the raw overflow singleton, not a read-only view, so callers can change the refresh
	 * interval or force a refresh.
	 */
	public static _IOverflowPool overflowPool() {
		return TheOverflowPool.instance();
	}

	/**
	 * Main pool plus the overflow snapshot; classes added to the overflow pool since the last
	 * refresh are not in it.
	 */
	public static _IPool pool() {
		return Clazz.pool(_IPool.Type.COMPOSITE);
	}

	/**
	 * Every result is read-only. SNAPSHOT wraps the snapshot object current at this call, so a
	 * later refresh is not seen through it, while OVERFLOW wraps the live overflow map; COMPOSITE
	 * falls through to the last line.
	 */
	public static _IPool pool(_IPool.Type type) {
		_HandlerObject.requireNonNull(type);
		if (type == _IPool.Type.MAIN)
			return UnmodifiablePool.of(ThePool.instance());
		if (type == _IPool.Type.SNAPSHOT)
			return UnmodifiablePool.of(TheOverflowPool.instance().snapshot());
		if (type == _IPool.Type.OVERFLOW)
			return UnmodifiablePool.of(TheOverflowPool.instance());
		return UnmodifiablePool.of(CompositePool.of(ThePool.instance(), TheOverflowPool.instance().snapshot()));
	}

	/**
	 * Lookup order: main pool, then overflow snapshot, then computeIfAbsent in the main pool while
	 * its state is mutable, otherwise in the synchronized overflow pool. Example: a class first
	 * seen after the main pool was frozen lands in the overflow pool. A second call before the
	 * next snapshot refresh misses both main pool and snapshot, but computeIfAbsent returns the
	 * same wrapper. A null class gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Clazz<T> of(Class<T> internalClass) {
		if (internalClass == null)
			return null;
		Clazz<?> clazz;
		if ((clazz = Clazz.internalPool(_IPool.Type.MAIN).find(internalClass.getName())) == null && (clazz = Clazz.internalPool(_IPool.Type.SNAPSHOT).find(internalClass.getName())) == null) {
			clazz = Clazz.internalPool(ThePool.instance().getState().isMutable() ? _IPool.Type.MAIN : _IPool.Type.OVERFLOW).computeIfAbsent(internalClass.getName(), key -> new Clazz<>(internalClass));
		}
		return _HandlerObject.cast(clazz);
	}

	/**
	 * Same lookup with an unchecked cast, for callers holding a Class<?> who want a typed Clazz.
	 */
	public static <T> Clazz<T> ofGeneric(Class<?> internalClass) {
		return _HandlerObject.cast(Clazz.of(internalClass));
	}

	/**
	 * The lookup happens on every call of the supplier, not here.
	 */
	public static <T> _ISupplier<T> ofLazy(Class<?> internalClass) {
		return () -> Clazz.ofGeneric(internalClass);
	}

	/**
	 * A type that already is a Clazz is returned as is. Otherwise its unboxed value is wrapped if
	 * it is a java.lang.Class, and anything else gives an empty Optional.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Optional<Clazz<?>> ofType(_IType type) {
		Optional<Clazz<?>> newType = Optional.of(type).filterInstanceCast(Clazz.ofGeneric(Clazz.class));
		if (newType.isPresent())
			return newType;
		return Optional.of(type).map(_IType::unbox).filterInstanceCast(Clazz.of(Class.class)).map(Clazz::of);
	}

	/**
	 * Registers sharedInstance under key in the class's service, replacing any previous value for
	 * that key; a null key is the unkeyed slot that sharedInstance() reads. Enum classes are
	 * rejected, and a DefaultService is installed first when the class has none.
	 */
	public static <T> Clazz<T> ofInstance(String key, Class<T> internalClass, T sharedInstance) {
		Clazz<T> clazz = Clazz.of(internalClass);
		if (clazz.isEnum()) {
			throw _HandlerException.newOptionInstance(NutUnsupportedOperationException::new, "unexpected.enum", clazz);
		}
		if (clazz.sharedService.get() == null)
			Clazz.ofService(internalClass, DefaultService::new);
		clazz.sharedService.get().sharedInstances().compute(key, (oldKey, oldValue) -> sharedInstance);
		return clazz;
	}

	/**
	 * Registers the same object under each class in the chain, so sharedInstance(key) works for
	 * every one of them, and returns the wrapper of the most specific class.
	 */
	public static <T, A extends T> Clazz<A> ofInstance(String key, Class<T> internalClass1, Class<A> internalClass2, A sharedInstance) {
		Clazz.ofInstance(key, internalClass1, sharedInstance);
		return Clazz.ofInstance(key, internalClass2, sharedInstance);
	}

	public static <T, A extends T, B extends A> Clazz<B> ofInstance(String key, Class<T> internalClass1, Class<A> internalClass2, Class<B> internalClass3, B sharedInstance) {
		Clazz.ofInstance(key, internalClass1, sharedInstance);
		Clazz.ofInstance(key, internalClass2, sharedInstance);
		return Clazz.ofInstance(key, internalClass3, sharedInstance);
	}

	/**
	 * Null key: the object becomes the one returned by sharedInstance() without a key.
	 */
	public static <T> Clazz<T> ofInstance(Class<T> internalClass, T sharedInstance) {
		return Clazz.ofInstance((String) null, internalClass, sharedInstance);
	}

	public static <T, A extends T> Clazz<A> ofInstance(Class<T> internalClass1, Class<A> internalClass2, A sharedInstance) {
		Clazz.ofInstance(internalClass1, sharedInstance);
		return Clazz.ofInstance(internalClass2, sharedInstance);
	}

	public static <T, A extends T, B extends A> Clazz<B> ofInstance(Class<T> internalClass1, Class<A> internalClass2, Class<B> internalClass3, B sharedInstance) {
		Clazz.ofInstance(internalClass1, sharedInstance);
		Clazz.ofInstance(internalClass2, sharedInstance);
		return Clazz.ofInstance(internalClass3, sharedInstance);
	}

	/**
	 * Replaces any existing service with the factory's result without checking. The factory
	 * receives the target Clazz, and a null factory fails inside the update.
	 */
	@SuppressWarnings("unchecked")
	public static <T, A> Clazz<T> ofService(Class<?> internalClass, _IService._IFactory<T, A> sharedServiceFactory) {
		var clazz = (Clazz<T>) _HandlerObject.cast(Clazz.of(internalClass));
		clazz.sharedService.updateAndGet(service -> _HandlerObject.requireNonNull(sharedServiceFactory).exec(clazz));
		return clazz;
	}

	/**
	 * Wraps the ready service in a factory that ignores its argument, so the same service object
	 * can be attached to several classes.
	 */
	public static <T, A> Clazz<T> ofService(Class<?> internalClass, _IService<T, A> sharedService) {
		return Clazz.<T, A>ofService(internalClass, ignored -> sharedService);
	}

	/**
	 * Uses Class.forName, which loads and initializes the class through the caller's loader; a
	 * missing class becomes NutClassNotFoundException.
	 */
	public static Clazz<?> forName(String className) {
		try {
			return Clazz.of(Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw _HandlerException.newInstance(NutClassNotFoundException::new, className);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> Clazz<T> from(T t) {
		return _HandlerObject.cast(Clazz.of(_HandlerObject.requireNonNull(t).getClass()));
	}

	public static Clazz<?> fromType(Field field) {
		return Clazz.of(field.unbox().getType());
	}

	public static Clazz<?> fromType(Parameter parameter) {
		return Clazz.of(parameter.unbox().getType());
	}

	public static Clazz<?> fromReturnType(Method method) {
		return Clazz.of(method.unbox().getReturnType());
	}

	@SuppressWarnings("unused")
	public static Clazz<?> fromDeclaringClass(_IExecutable<?, ?> executable) {
		return Clazz.of(executable.unbox().getDeclaringClass());
	}

	@SuppressWarnings("unused")
	public static Clazz<?> fromDeclaringClass(Field field) {
		return Clazz.of(field.unbox().getDeclaringClass());
	}

	@SuppressWarnings("unused")
	public static ClazzStream fromParameterTypes(_IExecutable<?, ?> executable) {
		return new ClazzStream(Stream.of(executable.unbox().getParameterTypes()).map(Clazz::of));
	}

	/**
	 * Each class goes through of(), and the ClazzStream constructor then drops transient ones, so
	 * the result can be shorter than the input.
	 */
	@SuppressWarnings("all")
	public static ClazzStream asStream(Class<?>... internalClasses) {
		return new ClazzStream(Stream.of(internalClasses).map(Clazz::of));
	}

	@SuppressWarnings("unchecked")
	public static Clazz<?>[] asArray(Class<?>... internalClasses) {
		return Clazz.asStream(internalClasses).toArray(Clazz<?>[]::new);
	}

	/**
	 * Array generator for toArray: for example, Clazz.newArrayIntFunction(Class.class) yields
	 * Class[] of the requested size, as the constructor and method lookups below use.
	 */
	public static <T> _IIntFunction<T[]> newArrayIntFunction(Class<?> internalClass) {
		return Clazz.<T>ofGeneric(internalClass)::newArray;
	}

	/**
	 * Derives the component class from the array's runtime type through CombinedType, so a
	 * String[] argument gives a generator of String[].
	 */
	@SuppressWarnings("unused")
	public static <T> _IIntFunction<T[]> newArrayIntFunction(T[] array) {
		return Clazz.newArrayIntFunction((Class<?>) _HandlerObject.cast(new CombinedType(Clazz.from(array)).componentType().toClazz().unbox()));
	}

	public static NutClassCastException newClassCastException() {
		return _HandlerException.newOptionInstance(NutClassCastException::new, "simple", Clazz.of(Clazz.class).canonicalName());
	}

	/**
	 * Searches the enum fields for the one whose value equals o and returns its name. It throws
	 * when o is not among them, and it installs the class's service if the class has none.
	 */
	@SuppressWarnings("unused")
	public static String enumToString(_Enum o) {
		Clazz<?> clazz = Clazz.from(o);
		return clazz.sharedService(true).enumFields(_IService.Parameters.EMPTY).filter(field -> _HandlerObject.equals(o, field.get(clazz))).map(Field::name).findAny().orElseThrow();
	}

	/**
	 * Unwrapped counterparts of pool(): MAIN gives ThePool and SNAPSHOT the current snapshot. Both
	 * OVERFLOW and COMPOSITE give the synchronized overflow pool, which is where of() writes once
	 * the main pool is frozen.
	 */
	protected static _IPool internalPool(_IPool.Type type) {
		_HandlerObject.requireNonNull(type);
		if (type == _IPool.Type.MAIN)
			return ThePool.instance();
		if (type == _IPool.Type.SNAPSHOT)
			return TheOverflowPool.instance().snapshot();
		return SynchronizedOverflowPool.instance();
	}

	public NutPackageNotFoundException newLibraryPackageNotFoundException() {
		return new NutPackageNotFoundException("Could not find a valid library package for class '" + this + "'", null);
	}

	public void throwIfIllegalEnum() {
		this.fields().filter(PredicateBuilder.equalTo(Clazz::fromType, this)).filterModifiers(new PredicateBuilder<Modifier>(Modifier::isStatic).and((_IPredicate<Modifier>) Modifier::isFinal).negate()).findAny().throwIfPresent(field -> new Field.NutFieldException(_HandlerString.format("A non-static or non-final field '%s' for enum type '%s' was detected", field.name(), this), null));
		this.declaredFields().filterModifiers(PredicateBuilder.not(Modifier::isStatic)).filter(field -> field.findAnnotation(Clazz.<Transient>of(Transient.class)).map(Transient::value).orElse(Transient.Value.NEVER) == Transient.Value.NEVER).filter(field -> field.findAnnotation(Clazz.<Order>of(Order.class)).isEmpty()).findAny().throwIfPresent(Field::newOrderException);
		this.constructors().findAny().throwIfPresent(constructor -> new Constructor.NutConstructorException(_HandlerString.format("A public constructor for enum type '%s' was detected!", this), null));
	}

	/**
	 * Only classes visible in pool(), that is in the main pool or the latest overflow snapshot,
	 * can appear; a class never passed to of() is absent.
	 */
	public ClazzStream assignments() {
		return new ClazzStream(Clazz.pool().valuesStream().filter(this::isAssignableFrom));
	}

	/**
	 * Public member classes, inherited ones included, as Class.getClasses returns them.
	 */
	public ClazzStream classes() {
		return new ClazzStream(Stream.of(this.internalClass.getClasses()).map(Clazz::of));
	}

	/**
	 * Public constructor with exactly these parameter types; the wrappers are unboxed into a
	 * Class[] for the lookup.
	 */
	public Constructor<T> constructor(Clazz<?>... parameterTypes) {
		try {
			return new Constructor<>(internalClass.getConstructor(Stream.of(parameterTypes).map(Clazz::unbox).toArray(Clazz.newArrayIntFunction(Class.class))));
		} catch (NoSuchMethodException e) {
			throw _HandlerException.newInstance(NutNoSuchMethodException::new, e);
		}
	}

	/**
	 * Public no-argument constructor; defaultInstance uses it for the classes listed in its
	 * resource file.
	 */
	public Constructor<T> defaultConstructor() {
		try {
			return new Constructor<>(internalClass.getConstructor(), new ArrayList<>());
		} catch (NoSuchMethodException e) {
			throw _HandlerException.newInstance(NutNoSuchMethodException::new, e);
		}
	}

	/**
	 * Public constructors only; declaredConstructors also returns non-public ones.
	 */
	public Constructor.ConstructorStream constructors() {
		return new Constructor.ConstructorStream(Stream.of(internalClass.getConstructors()).map(Constructor::new));
	}

	public ClazzStream declaredClasses() {
		return new ClazzStream(Stream.of(internalClass.getDeclaredClasses()).map(Clazz::of));
	}

	public Constructor<?> declaredConstructor(Clazz<?>... parameterTypes) {
		try {
			return new Constructor<>(internalClass.getDeclaredConstructor(Stream.of(parameterTypes).map(Clazz::unbox).toArray(Clazz.newArrayIntFunction(Class.class))));
		} catch (NoSuchMethodException e) {
			throw _HandlerException.newInstance(NutNoSuchMethodException::new, e);
		}
	}

	public Constructor.ConstructorStream declaredConstructors() {
		return new Constructor.ConstructorStream(Stream.of(internalClass.getDeclaredConstructors()).map(Constructor::new));
	}

	/**
	 * Only fields declared by this class, of any access; inherited fields need allField.
	 */
	public Field declaredField(String name) {
		try {
			return new Field(internalClass.getDeclaredField(name));
		} catch (NoSuchFieldException e) {
			throw _HandlerException.newInstance(NutNoSuchFieldException::new, e);
		}
	}

	public Field.FieldStream declaredFields() {
		return Stream.of(internalClass.getDeclaredFields()).map(Field::new).box(Field.FieldStream::new);
	}

	/**
	 * Searches the declared fields of this class and all its superclasses, of any access, and
	 * throws NutNoSuchFieldException when none has the name.
	 */
	public Field allField(String name) {
		return this.allFields().filterName(PredicateBuilder.equalTo(name)).findAny().orElseThrow(() -> _HandlerException.newInstance(NutNoSuchFieldException::new));
	}

	/**
	 * Declared fields of this class followed by those of the superclass chain; the recursion ends
	 * where superclass() returns null, and fields of interfaces are not included.
	 */
	public Field.FieldStream allFields() {
		return Stream.of(Stream.of(internalClass.getDeclaredFields()).map(Field::new), Optional.ofNullable(this.superclass()).map(Clazz::allFields).orElseGet(Field.FieldStream::new)).flatMap(FunctionBuilder.identity()).box(Field.FieldStream::new);
	}

	public Method declaredMethod(String name, Clazz<?>... parameterTypes) {
		try {
			return new Method(internalClass.getDeclaredMethod(name, Stream.of(parameterTypes).map(Clazz::unbox).toArray(Clazz.newArrayIntFunction(Class.class))));
		} catch (NoSuchMethodException e) {
			throw _HandlerException.newInstance(NutNoSuchMethodException::new, e);
		}
	}

	public Method.MethodStream declaredMethods() {
		return Stream.of(internalClass.getDeclaredMethods()).map(Method::new).box(Method.MethodStream::new);
	}

	public Clazz<?> declaringClass() {
		return Optional.ofNullable(internalClass.getDeclaringClass()).map(Clazz::of).orElseNull();
	}

	/**
	 * Null for a top-level class.
	 */
	public Clazz<?> enclosingClass() {
		return Optional.ofNullable(internalClass.getEnclosingClass()).map(Clazz::of).orElseNull();
	}

	public Constructor<?> enclosingConstructor() {
		return Optional.ofNullable(internalClass.getEnclosingConstructor()).map(Constructor::new).orElseNull();
	}

	public Method enclosingMethod() {
		return Optional.ofNullable(internalClass.getEnclosingMethod()).map(Method::new).orElseNull();
	}

	/**
	 * Public field, inherited ones included, as Class.getField finds it.
	 */
	public Field field(String name) {
		try {
			return new Field(internalClass.getField(name));
		} catch (NoSuchFieldException e) {
			throw _HandlerException.newInstance(NutNoSuchFieldException::new, e);
		}
	}

	public Field.FieldStream fields() {
		return Stream.of(internalClass.getFields()).map(Field::new).box(Field.FieldStream::new);
	}

	/**
	 * o must be non-null, since its wrapped class is read directly.
	 */
	public boolean isAssignableFrom(Clazz<?> o) {
		return this.internalClass.isAssignableFrom(o.internalClass);
	}

	public Method method(String name, Clazz<?>... parameterTypes) {
		try {
			return new Method(internalClass.getMethod(name, Stream.of(parameterTypes).map(Clazz::unbox).toArray(Clazz.newArrayIntFunction(Class.class))));
		} catch (NoSuchMethodException e) {
			throw _HandlerException.newInstance(NutNoSuchMethodException::new, e);
		}
	}

	public Method.MethodStream methods() {
		return Stream.of(internalClass.getMethods()).map(Method::new).box(Method.MethodStream::new);
	}

	public Modifier modifiers() {
		return new Modifier(internalClass.getModifiers());
	}

	public String name() {
		return internalClass.getName();
	}

	/**
	 * Null for Object, interfaces, primitives and void, because of() turns a null Class into null;
	 * the recursive walks below stop there.
	 */
	public Clazz<? super T> superclass() {
		return Clazz.of(internalClass.getSuperclass());
	}

	/**
	 * Null when the class has no superclass; otherwise the generic form, which may also be a plain
	 * class.
	 */
	public _IType genericSuperclass() {
		return Optional.ofNullable(internalClass.getGenericSuperclass()).map(TypeContainer::new).orElseNull();
	}

	/**
	 * Null unless the superclass is written with type arguments.
	 */
	public ParameterizedType parameterizedSuperclass() {
		return Optional.ofNullable(this.genericSuperclass()).flatMap(ParameterizedType::of).orElseNull();
	}

	@SuppressWarnings("all")
	public ClazzStream interfaces() {
		return new ClazzStream(Stream.of(internalClass.getInterfaces()).map(Clazz::of));
	}

	@SuppressWarnings("all")
	public Stream<_IType> genericInterfaces() {
		return Stream.of(internalClass.getGenericInterfaces()).map(TypeContainer::new);
	}

	/**
	 * Direct interfaces only; entries without type arguments are dropped.
	 */
	public Stream<ParameterizedType> parameterizedInterfaces() {
		return this.genericInterfaces().map(ParameterizedType::of).filter(Optional::isPresent).map(Optional::get);
	}

	/**
	 * Nearest first: for Integer this yields Number and then Object.
	 */
	@SuppressWarnings("all")
	public ClazzStream superclasses() {
		return new ClazzStream(Stream.of(Optional.ofNullable(this.superclass()).map(ClazzStream::new).orElseGet(ClazzStream::new), Optional.ofNullable(this.superclass()).map(Clazz::superclasses).orElseGet(ClazzStream::new)).flatMap(FunctionBuilder.identity()));
	}

	@SuppressWarnings("all")
	public Stream<_IType> genericSuperclasses() {
		return Stream.of(Optional.ofNullable(this.genericSuperclass()).map(Stream::of).orElseGet(Stream::empty), Optional.ofNullable(this.superclass()).map(Clazz::genericSuperclasses).orElseGet(Stream::empty)).flatMap(FunctionBuilder.identity());
	}

	public Stream<ParameterizedType> parameterizedSuperclasses() {
		return this.genericSuperclasses().map(ParameterizedType::of).filter(Optional::isPresent).map(Optional::get);
	}

	/**
	 * Order: superclass, direct interfaces, the hierarchies of those interfaces, then the
	 * superclass's hierarchy. There is no distinct step, so an interface reachable on two paths
	 * appears twice.
	 */
	public ClazzStream hierarchy() {
		return new ClazzStream(Stream.of(Optional.ofNullable(this.superclass()).map(ClazzStream::new).orElseGet(ClazzStream::new), this.interfaces(), this.interfaces().flatMap(Clazz::hierarchy), Optional.ofNullable(this.superclass()).map(Clazz::hierarchy).orElseGet(ClazzStream::new)).flatMap(FunctionBuilder.identity()));
	}

	/**
	 * Same layout as hierarchy(), but with generic types for the superclass and direct interfaces;
	 * deeper levels come from recursion on the raw interfaces and superclass.
	 */
	public Stream<_IType> genericHierarchy() {
		return Stream.of(Optional.ofNullable(this.genericSuperclass()).map(Stream::of).orElseGet(Stream::empty), this.genericInterfaces(), this.interfaces().flatMap(Clazz::genericHierarchy), Optional.ofNullable(this.superclass()).map(Clazz::genericHierarchy).orElseGet(Stream::empty)).flatMap(FunctionBuilder.identity());
	}

	public Stream<ParameterizedType> parameterizedHierarchy() {
		return this.genericHierarchy().map(ParameterizedType::of).filter(Optional::isPresent).map(Optional::get);
	}

	/**
	 * Type parameters in declaration order; typeArguments pairs them by position with actual
	 * arguments.
	 */
	@SuppressWarnings("all")
	public Stream<TypeVariable> typeVariables() {
		return Stream.of(internalClass.getTypeParameters()).map(TypeVariable::new);
	}

	/**
	 * Java's default field values for primitives, boxed. void throws, and every other type,
	 * wrappers included, gives null. The comparisons use == on pooled wrappers.
	 */
	public Object defaultValue() {
		if (Clazz.of(void.class) == this) {
			throw _HandlerException.newOptionInstance(NutUnsupportedOperationException::new, "void.default.value");
		}
		if (Clazz.of(boolean.class) == this) {
			return false;
		}
		if (Clazz.of(char.class) == this) {
			return (char) 0;
		}
		if (Clazz.of(byte.class) == this) {
			return (byte) 0;
		}
		if (Clazz.of(short.class) == this) {
			return (short) 0;
		}
		if (Clazz.of(int.class) == this) {
			return 0;
		}
		if (Clazz.of(long.class) == this) {
			return (long) 0;
		}
		if (Clazz.of(float.class) == this) {
			return 0f;
		}
		if (Clazz.of(double.class) == this) {
			return 0.;
		}
		return null;
	}

	/**
	 * Null for a class that is not an array.
	 */
	public Clazz<?> componentType() {
		return Clazz.of(this.internalClass.componentType());
	}

	public boolean isObject() {
		return Clazz.of(Object.class) == this;
	}

	public boolean isByteArray() {
		return this == Clazz.of(byte[].class);
	}

	/**
	 * Primitive and wrapper both match, and the same holds for each check down to isDouble.
	 */
	public boolean isBoolean() {
		return Clazz.asStream(boolean.class, Boolean.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isCharacter() {
		return Clazz.asStream(char.class, Character.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isByte() {
		return Clazz.asStream(byte.class, Byte.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isShort() {
		return Clazz.asStream(short.class, Short.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isInteger() {
		return Clazz.asStream(int.class, Integer.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isLong() {
		return Clazz.asStream(long.class, Long.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isFloat() {
		return Clazz.asStream(float.class, Float.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isDouble() {
		return Clazz.asStream(double.class, Double.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	public boolean isBigDecimal() {
		return Clazz.of(BigDecimal.class) == this;
	}

	public boolean isBigInteger() {
		return Clazz.of(BigInteger.class) == this;
	}

	public boolean isString() {
		return Clazz.of(String.class) == this;
	}

	/**
	 * char and Character are not counted as integer numbers.
	 */
	public boolean isIntegerNumber() {
		return this.isByte() || this.isInteger() || this.isLong() || this.isShort() || this.isBigInteger();
	}

	public boolean isDecimalNumber() {
		return this.isDouble() || this.isFloat() || this.isBigDecimal();
	}

	public boolean isNumber() {
		return this.isIntegerNumber() || this.isDecimalNumber();
	}

	public boolean isVoid() {
		return Clazz.of(void.class) == this;
	}

	/**
	 * Means a subclass of the library's _Enum, not java.lang.Enum.
	 */
	public boolean isEnum() {
		return Clazz.of(_Enum.class).isAssignableFrom(this);
	}

	/**
	 * Exact match against the library's own time types; subclasses do not count, and java.time
	 * types are not listed.
	 */
	public boolean isTime() {
		return Clazz.asStream(DayOfWeek.class, Duration.class, Instant.class, LocalDate.class, LocalDateTime.class, LocalTime.class, Month.class, MonthDay.class, OffsetDateTime.class, OffsetTime.class, Period.class, Year.class, YearMonth.class, ZonedDateTime.class, ZoneId.class).anyMatch(PredicateBuilder.equalTo(this));
	}

	/**
	 * Primitives count as serializable even though they do not implement Serializable.
	 */
	public boolean isSerializable() {
		return Clazz.of(Serializable.class).isAssignableFrom(this) || this.isPrimitive();
	}

	/**
	 * The checks without Api test the library's own collection interfaces; the Api variants test
	 * the java.util ones.
	 */
	public boolean isCollection() {
		return Clazz.of(_ICollection.class).isAssignableFrom(this);
	}

	public boolean isApiCollection() {
		return Clazz.of(Collection.class).isAssignableFrom(this);
	}

	public boolean isList() {
		return Clazz.of(_IList.class).isAssignableFrom(this);
	}

	public boolean isApiList() {
		return Clazz.of(List.class).isAssignableFrom(this);
	}

	public boolean isSet() {
		return Clazz.of(_ISet.class).isAssignableFrom(this);
	}

	public boolean isApiSet() {
		return Clazz.of(Set.class).isAssignableFrom(this);
	}

	public boolean isDistinctList() {
		return Clazz.of(_IDistinctList.class).isAssignableFrom(this);
	}

	public boolean isQueue() {
		return Clazz.of(_IQueue.class).isAssignableFrom(this);
	}

	public boolean isStack() {
		return Clazz.of(_IStack.class).isAssignableFrom(this);
	}

	public boolean isMap() {
		return Clazz.of(_IMap.class).isAssignableFrom(this);
	}

	public boolean isApiMap() {
		return Clazz.of(Map.class).isAssignableFrom(this);
	}

	public boolean isAbstract() {
		return this.modifiers().isAbstract();
	}

	public boolean isAnnotation() {
		return this.internalClass.isAnnotation();
	}

	public boolean isAnonymousClass() {
		return this.internalClass.isAnonymousClass();
	}

	public boolean isArray() {
		return this.internalClass.isArray();
	}

	public boolean isInterface() {
		return this.internalClass.isInterface();
	}

	public boolean isLocalClass() {
		return this.internalClass.isLocalClass();
	}

	public boolean isMemberClass() {
		return this.internalClass.isMemberClass();
	}

	public boolean isPrimitive() {
		return this.internalClass.isPrimitive();
	}

	public String toGenericString() {
		return this.internalClass.toGenericString();
	}

	/**
	 * Builds the hierarchy for actualType, nearest type first, and resolves this class's arguments
	 * in it.
	 */
	public Stream<CombinedType> typeArguments(CombinedType actualType) {
		return this.typeArguments(actualType.combinedHierarchy().collect(Collectors.toList()));
	}

	/**
	 * Finds the hierarchy entry whose raw class is this. No such entry gives an empty stream, and
	 * an entry without type variables gives its arguments unchanged. An argument that still holds
	 * a variable is resolved by walking back toward the start of the list: at each entry whose
	 * class is a subtype of the last one used, that class's type variables are replaced by the
	 * entry's arguments.
	 */
	public Stream<CombinedType> typeArguments(_IList<CombinedType> combinedHierarchy) {
		_IList<CombinedType> typeArguments = _HandlerCollection.factory().newArrayList();
		CombinedType combinedType = combinedHierarchy.stream().filter(PredicateBuilder.equalTo(CombinedType::toClazz, this)).findAny().orElseNull();
		if (combinedType == null)
			return Stream.empty();
		if (combinedType.containsTypeVariables()) {
			final var argumentIterator = combinedType.typeArguments().iterator();
			while (argumentIterator.hasNext()) {
				CombinedType typeArgument = argumentIterator.next();
				if (typeArgument.containsTypeVariables()) {
					Clazz<?> prev = this;
					// Example: actual type A<String>, where class A<X> extends B<X>. The list is
					// [A<String>, B<X>]. For B, X is unresolved, index 0 gives A, which is a
					// subtype of B, and combining X with A's variables [X] and arguments [String]
					// yields String.
					for (var i = combinedHierarchy.indexOf(combinedType) - 1; i >= 0;) {
						// An entry whose raw class is not a subtype of prev maps to prev itself,
						// and the check below skips it.
						Clazz<?> current = Clazz.ofType(combinedHierarchy.find(i).parameterizedType().rawType()).filter(prev::isAssignableFrom).orElse(prev);
						if (!_HandlerObject.equals(prev, current)) {
							_IList<TypeVariable> typeVariables = current.typeVariables().collect(Collectors.toList());
							typeArgument = typeArgument.combine(combinedHierarchy.find(i).typeArguments().collect(Collectors.toList()), typeVariables);
							// Stops as soon as the argument is fully concrete; otherwise the next
							// step continues from current.
							if (!typeArgument.containsTypeVariables())
								break;
							prev = current;
						}
						i--;
					}
				}
				// An argument that still holds variables after the walk is kept as it is; callers
				// such as fields(...) throw on it.
				typeArguments.add(typeArgument);
			}
			return typeArguments.stream();
		}
		return combinedType.typeArguments();
	}

	/**
	 * The same raw class matches directly. A parameterized actual type must equal one of this
	 * class's parameterized supertypes, and otherwise raw assignability decides.
	 */
	public boolean isTypeOf(CombinedType actualType) {
		if (_HandlerObject.equals(actualType.toClazz(), this))
			return true;
		if (actualType.isParameterizedType())
			return this.parameterizedHierarchy().anyMatch(PredicateBuilder.equalTo(actualType.parameterizedType()));
		return actualType.clazz().isAssignableFrom(this);
	}

	/**
	 * The three variants differ only in which declared fields get their types resolved: those of
	 * any supertype, only those of this class, or the public ones of any supertype.
	 */
	public Field.FieldStream allFields(CombinedType actualType) {
		return this.fields(actualType, this.allFields(), field -> Clazz.fromDeclaringClass(field).isAssignableFrom(this));
	}

	public Field.FieldStream declaredFields(CombinedType actualType) {
		return this.fields(actualType, this.declaredFields(), PredicateBuilder.equalTo(Clazz::fromDeclaringClass, this));
	}

	public Field.FieldStream fields(CombinedType actualType) {
		return this.fields(actualType, this.fields(), field -> Clazz.fromDeclaringClass(field).isAssignableFrom(this) && field.modifiers().isPublic());
	}

	/**
	 * Never creates a service; null when none is attached.
	 */
	public <A extends T, B> _IService<A, B> sharedService() {
		return _HandlerObject.cast((_IService<T, B>) this.sharedService(false));
	}

	/**
	 * With computeIfAbsent it installs EnumService for _Enum subclasses and DefaultService
	 * otherwise; an existing service is kept.
	 */
	public <A extends T, B> _IService<A, B> sharedService(boolean computeIfAbsent) {
		if (this.sharedService.get() == null) {
			if (!computeIfAbsent)
				return null;
			Clazz.ofService(internalClass, (this.isEnum()) ? EnumService::new : DefaultService::new);
		}
		return _HandlerObject.cast(this.sharedService.get());
	}

	/**
	 * Picks a declared constructor, preferring no parameters, then public, then the fewest
	 * parameters, and opens its access. It fixes the arguments once, as the default values of the
	 * parameter types (0, false or null). The returned supplier reuses both, so each call builds a
	 * new object with the same arguments. It throws when no constructor qualifies.
	 */
	public nut.java.portable.lib.common.lite.lite.function.core._ISupplier<T> newInstanceSupplier() {
		var constructor = this.declaredConstructors().filterNot(PredicateBuilder.identity(this.isAbstract())).filterInstanceCast(Clazz.<Constructor<Object>>ofGeneric(Constructor.class)).min(Constructor.ComparatorBuilder.zeroParameters().thenCompare(Constructor.ComparatorBuilder.publicModifiers()).thenCompare(Constructor.ComparatorBuilder.minParameters())).orElseThrow("constructor", this.canonicalName()).enableAccess();
		Object[] parameters = constructor.parameterTypes().map(CombinedType::defaultValue).toArray();
		return () -> _HandlerObject.cast(constructor.newInstance(parameters));
	}

	/**
	 * Selects the constructor anew on every call; keep the supplier when many objects are needed.
	 */
	public @Override T newInstance() {
		return this.newInstanceSupplier().doProcess();
	}

	/**
	 * Reads Default.classes.txt under the library package as a path, for example
	 * a/b/c/d/Default.classes.txt for library package a.b.c.d. It looks in every location of the
	 * context loader, orders them with SourceSetType's comparator and opens the first one.
	 * Non-blank lines are class names, and one assignable to this class is built with its public
	 * no-argument constructor. Any failure becomes NutInstantiationException: a missing file, no
	 * match, or a listed class that cannot be loaded before a match is found.
	 */
	public @Override T defaultInstance() {
		try (InputStream stream = java.util.stream.Stream.of(_HandlerString.replace(this.libraryName(), '.', '/') + "/Default.classes.txt").map(Clazz.RESOURCES_GETTER).flatMap(Clazz.ENUMERATION_TO_API_STREAM).sorted(ComparatorBuilder.compare(URL::toString, SourceSetType.ComparatorBuilder.testsLast()))
				.limit(SourceSetType.MAIN.limit()).findFirst().map(Clazz.STREAM_OPENER).orElseGet(InputStream::nullInputStream)) {
			return _HandlerObject.cast(new String(stream.readAllBytes(), StandardCharsets.UTF_8).lines().filter(_L_HandlerString::nonBlank).map(Clazz::forName).filter(this::isAssignableFrom).findAny()
					.map(Clazz::defaultConstructor).map(constructor -> constructor.newInstance()).orElseThrow());
		} catch (Exception e) {
			throw new NutInstantiationException("Could not initialize the default instance of '" + this + "'", e);
		}
	}

	public @Override T sharedInstance() {
		return this.sharedInstance(false);
	}

	public @Override T sharedInstance(boolean computeIfAbsent) {
		return this.sharedInstance(null, computeIfAbsent);
	}

	public @Override T sharedInstance(String key) {
		return this.sharedInstance(key, false);
	}

	/**
	 * Without a service, this returns null, or, with computeIfAbsent, registers defaultInstance()
	 * under key and goes on. With a service, it returns the value stored for the key and computes
	 * nothing. An enum class throws either way.
	 */
	public @Override T sharedInstance(String key, boolean computeIfAbsent) {
		if (this.sharedService.get() == null) {
			if (!computeIfAbsent)
				return null;
			Clazz.ofInstance(key, this.internalClass, this.defaultInstance());
		}
		return this.sharedService.get().sharedInstance((key == null) ? _IService.Parameters.EMPTY : _IService.Parameters.ofKey(key));
	}

	/**
	 * Size must be non-negative, as Array.newInstance requires.
	 */
	public @Override T[] newArray(int size) {
		return _HandlerObject.cast(Array.newInstance(this.internalClass, size));
	}

	/**
	 * Splits the canonical name at dots and joins the segments in [fromIndex, toIndex). Example:
	 * java.util.Map.Entry with (0, 2) gives java.util.
	 */
	public @Override String canonicalName(int fromIndex, int toIndex) {
		return Pattern.compile("\\.").splitAsList(this.canonicalName()).subList(fromIndex, toIndex).stream().collect(Collectors.joining("."));
	}

	public @Override String canonicalName() {
		return this.internalClass.getCanonicalName();
	}

	public @Override String simpleName() {
		return this.internalClass.getSimpleName();
	}

	/**
	 * Needs at least four package segments. Each try loads a candidate Dummy class with
	 * Class.forName, so the class it finds is also initialized.
	 */
	public @Override String libraryName() {
		String[] segments = Pattern.DOT.split(this.packageName());
		if (_HandlerArray.length(segments) < 4)
			throw this.newLibraryPackageNotFoundException();
		String name = segments[0] + "." + segments[1] + "." + segments[2] + "." + segments[3];
		// The library package is the shortest package prefix that holds a Dummy class
		for (var i = 4; i <= _HandlerArray.length(segments); i++) {
			try {
				Class.forName(name + ".Dummy");
				return name;
			} catch (ClassNotFoundException ignore) {
				// There is no append after the last segment, so the final try is the full package.
				// For package a.b.c.d.e.f the candidates are a.b.c.d, a.b.c.d.e and a.b.c.d.e.f.
				if (i < _HandlerArray.length(segments))
					name += ("." + segments[i]);
			}
		}
		throw this.newLibraryPackageNotFoundException();
	}

	public @Override String packageName() {
		return this.internalClass.getPackageName();
	}

	/**
	 * Reads each enum field statically, with a null target, in the order the service lists them.
	 */
	public @Override Stream<T> values() {
		return this.sharedService(true).enumFields(_IService.Parameters.EMPTY).map(field -> field.get(this, null));
	}

	/**
	 * Matches by field name, so valueFrom("RED") returns the constant held in field RED; an
	 * unknown name throws.
	 */
	public @Override T valueFrom(String name) {
		return this.sharedService(true).enumFields(_IService.Parameters.EMPTY).filter(field -> _HandlerObject.equals(field.name(), name)).map(field -> field.get(this, null)).findAny().orElseThrow("enum.field", name, this.canonicalName());
	}

	public @Override T valueOf(Object... values) {
		var index = 0;
		_IList<Field> fields = this.declaredFields().filter(Field::isSerializable).distinct().map(_IAccessibleObject::enableAccess).collect(Collectors.toList());
		// A class without serializable declared fields is matched by constant name, with values[0]
		// as the name.
		if (fields.isEmpty())
			return this.sharedService(true).enumFields(_IService.Parameters.EMPTY).filterName(PredicateBuilder.equalTo(values[0])).findAny().map(field -> field.get(this, null)).orElseNull();
		// A field without @Order throws through newOrderException; the difference of the two
		// values orders the fields, smaller values first.
		fields.sort((field1, field2) -> {
			Order order1 = field1.findAnnotation(Clazz.<Order>of(Order.class)).orElseThrow(field1::newOrderException);
			Order order2 = field2.findAnnotation(Clazz.<Order>of(Order.class)).orElseThrow(field2::newOrderException);
			return order1.value() - order2.value();
		});
		for (T value : this.values()) {
			for (Field field : fields) {
				if (!_HandlerObject.equals(values[index++], field.get(value))) {
					// Reset so that the next constant starts comparing at values[0].
					index = 0;
					break;
				}
			}
			if (index == _HandlerArray.length(values))
				return value;
		}
		return null;
	}

	public @Override boolean isInstance(Object o) {
		return this.internalClass.isInstance(o);
	}

	/**
	 * Compares with the runtime class of o; from() rejects a null o.
	 */
	public @Override boolean isEquals(Object o) {
		return this.equals(Clazz.from(o));
	}

	public @Override T cast(Object value) {
		return this.internalClass.cast(value);
	}

	/**
	 * Wrapper equality is equality of the wrapped Class objects, matching hashCode below.
	 */
	public @Override boolean equals(Object o) {
		if (o instanceof Clazz<?>)
			return this.internalClass == ((Clazz<?>) o).internalClass;
		return false;
	}

	public @Override int hashCode() {
		return this.internalClass.hashCode();
	}

	public @Override String toString() {
		return this.internalClass.toString();
	}

	public @Override Class<T> unbox() {
		return this.internalClass;
	}

	/**
	 * For each parameterized type in the hierarchy, resolves that class's type arguments, throwing
	 * if any stay open. It then clones each declared field that passes fieldPredicate and still
	 * holds type variables, with the variables replaced. The plain fieldStream is added to the
	 * same set afterwards. The last step checks each field's combined type and throws if a
	 * variable remains.
	 */
	protected Field.FieldStream fields(CombinedType actualType, Field.FieldStream fieldStream, _IPredicate<Field> fieldPredicate) {
		_IList<CombinedType> combinedHierarchy = this.combinedHierarchy(actualType).collect(Collectors.toList());
		_ISet<Field> fields = _HandlerCollection.factory().newHashSet();
		for (CombinedType combinedType : combinedHierarchy) {
			Clazz<?> currentClass = combinedType.toClazz();
			_IList<TypeVariable> currentTypeVariables = currentClass.typeVariables().collect(Collectors.toList());
			_IList<CombinedType> combinedTypes = currentClass.typeArguments(combinedHierarchy).tap(CombinedType::throwIfContainsTypeVariables).collect(Collectors.toList());
			for (Field field : currentClass.declaredFields().filter(fieldPredicate).filterCombinedType(CombinedType::containsTypeVariables)) {
				fields.add(field.clone(field.combinedType().combine(combinedTypes, currentTypeVariables)));
			}
		}
		fieldStream.forEachNut(fields::add);
		return fields.stream().box(JoinStream.inner(Field::combinedType)).tapRight(CombinedType::throwIfContainsTypeVariables).box(Field.FieldStream::new);
	}

	/**
	 * Starts with actualType when it is parameterized, then its raw class's parameterized
	 * superclasses, nearest first; interfaces are not included. Without actualType, this class's
	 * parameterized superclasses are used.
	 */
	protected Stream<CombinedType> combinedHierarchy(CombinedType actualType) {
		if (actualType != null) {
			return Stream.of(Stream.of(actualType).filter(CombinedType::isParameterizedType), Stream.of(actualType).map(CombinedType::toClazz).flatMap(Clazz::parameterizedSuperclasses).map(CombinedType::new)).flatMap(FunctionBuilder.identity());
		}
		return this.parameterizedSuperclasses().map(CombinedType::new);
	}

	/**
	 * Public fields, inherited ones included, whose declared type is exactly this class and that
	 * are static and final; a static final field of another type is not an enum constant.
	 */
	protected Field.FieldStream enumFields() {
		return this.fields().filter(PredicateBuilder.equalTo(Clazz::fromType, this)).filterModifiers(new PredicateBuilder<Modifier>(Modifier::isStatic).and((_IPredicate<Modifier>) Modifier::isFinal));
	}
}
