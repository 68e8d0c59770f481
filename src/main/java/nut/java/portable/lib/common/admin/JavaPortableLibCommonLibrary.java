/*
 * Sets up and tears down the common library as one lazily created instance whose CommonLibrary
 * hooks fill the Clazz pool in stages. The first registration hook binds factories, services,
 * repositories, console I/O and named empty collections, many of them under both a lite and a full
 * interface. Later hooks merge shell-supplied global properties, add fork-join pools, and hand
 * phase() do/undo pairs for serializable providers, enum validation and singletons. The unregister
 * hooks remove these through the same undo methods, shut the thread pools down, and clear the
 * Clazz pool when phase() allows it. Reflection loading creates Clazz entries for primitives,
 * wrappers, their arrays and the reflect annotations, and resource unloading goes through the
 * resource repository.
 */
package nut.java.portable.lib.common.admin;

import java.util.Collection;
import java.util.Map;

import nut.java.portable.lib.common.core._IBooleanService;
import nut.java.portable.lib.common.core._IByteService;
import nut.java.portable.lib.common.core._ICharacterService;
import nut.java.portable.lib.common.core._IDoubleService;
import nut.java.portable.lib.common.core._IExceptionFactory;
import nut.java.portable.lib.common.core._IFloatService;
import nut.java.portable.lib.common.core._IIntegerService;
import nut.java.portable.lib.common.core._ILongService;
import nut.java.portable.lib.common.core._IObjectService;
import nut.java.portable.lib.common.core._IShortService;
import nut.java.portable.lib.common.core._IStringFactory;
import nut.java.portable.lib.common.core._IStringService;
import nut.java.portable.lib.common.garbage.core._IGarbageCollector;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.global.core._ConcreteGlobalService;
import nut.java.portable.lib.common.global.core._IGlobalService;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.io.core._ConcreteIOFactory;
import nut.java.portable.lib.common.io.core._ConcreteIORepo;
import nut.java.portable.lib.common.io.core._ConcreteIOService;
import nut.java.portable.lib.common.io.core._IIOFactory;
import nut.java.portable.lib.common.io.core._IIORepo;
import nut.java.portable.lib.common.io.core._IIOService;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._ILevelOutWriter;
import nut.java.portable.lib.common.io.core._IPathContext;
import nut.java.portable.lib.common.io.filesystem.BasicFileSystem;
import nut.java.portable.lib.common.io.filesystem.ClassPathFileSystem;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.resource.core._ConcreteResourceRepo;
import nut.java.portable.lib.common.io.resource.core._IResourceRepo;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.io.terminal.Terminal;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.lite.core._L_IBooleanService;
import nut.java.portable.lib.common.lite.core._L_IByteService;
import nut.java.portable.lib.common.lite.core._L_ICharacterService;
import nut.java.portable.lib.common.lite.core._L_IDoubleService;
import nut.java.portable.lib.common.lite.core._L_IExceptionFactory;
import nut.java.portable.lib.common.lite.core._L_IFloatService;
import nut.java.portable.lib.common.lite.core._L_IIntegerService;
import nut.java.portable.lib.common.lite.core._L_ILongService;
import nut.java.portable.lib.common.lite.core._L_IObjectService;
import nut.java.portable.lib.common.lite.core._L_IShortService;
import nut.java.portable.lib.common.lite.core._L_IStringFactory;
import nut.java.portable.lib.common.lite.core._L_IStringService;
import nut.java.portable.lib.common.lite.garbage._L_IGarbageCollector;
import nut.java.portable.lib.common.lite.io.core._L_IIOFactory;
import nut.java.portable.lib.common.lite.io.core._L_IIORepo;
import nut.java.portable.lib.common.lite.io.core._L_ILevelOutWriter;
import nut.java.portable.lib.common.lite.io.resource._L_IResourceRepo;
import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionFactory;
import nut.java.portable.lib.common.lite.lite.core._Odd;
import nut.java.portable.lib.common.lite.reflect._L_IClazzFactory;
import nut.java.portable.lib.common.lite.serialize._L_ISObjectFactory;
import nut.java.portable.lib.common.lite.thread._L_INutThreadFactory;
import nut.java.portable.lib.common.lite.thread._L_INutThreadService;
import nut.java.portable.lib.common.lite.util.array._L_IArrayService;
import nut.java.portable.lib.common.lite.util.collection._L_ICollectionFactory;
import nut.java.portable.lib.common.lite.util.collection._L_ICollectionService;
import nut.java.portable.lib.common.lite.util.entry._L_IEntryFactory;
import nut.java.portable.lib.common.lite.util.entry._L_IEntryService;
import nut.java.portable.lib.common.lite.util.map._L_IMapFactory;
import nut.java.portable.lib.common.lite.util.map._L_IMapService;
import nut.java.portable.lib.common.lite.util.optional._L_IOptionalFactory;
import nut.java.portable.lib.common.outer.core.EnumPool;
import nut.java.portable.lib.common.outer.core._ConcreteBooleanService;
import nut.java.portable.lib.common.outer.core._ConcreteByteService;
import nut.java.portable.lib.common.outer.core._ConcreteCharacterService;
import nut.java.portable.lib.common.outer.core._ConcreteDoubleService;
import nut.java.portable.lib.common.outer.core._ConcreteFloatService;
import nut.java.portable.lib.common.outer.core._ConcreteIntegerService;
import nut.java.portable.lib.common.outer.core._ConcreteLongService;
import nut.java.portable.lib.common.outer.core._ConcreteObjectService;
import nut.java.portable.lib.common.outer.core._ConcreteShortService;
import nut.java.portable.lib.common.outer.core._ConcreteStringFactory;
import nut.java.portable.lib.common.outer.core._ConcreteStringService;
import nut.java.portable.lib.common.outer.exception._ConcreteExceptionFactory;
import nut.java.portable.lib.common.outer.garbage._ConcreteGarbageCollector;
import nut.java.portable.lib.common.outer.library.CommonLibrary;
import nut.java.portable.lib.common.outer.serialize.SerializableProviderPool;
import nut.java.portable.lib.common.outer.serialize._ConcreteSObjectFactory;
import nut.java.portable.lib.common.outer.singleton.SingletonPool;
import nut.java.portable.lib.common.outer.thread._ConcreteNutThreadFactory;
import nut.java.portable.lib.common.outer.thread._ConcreteNutThreadService;
import nut.java.portable.lib.common.outer.util.array._ConcreteArrayFullService;
import nut.java.portable.lib.common.outer.util.array._ConcreteSortFactory;
import nut.java.portable.lib.common.outer.util.collection.APICollectionClazzService;
import nut.java.portable.lib.common.outer.util.collection.CollectionClazzService;
import nut.java.portable.lib.common.outer.util.map.APIMapClazzService;
import nut.java.portable.lib.common.outer.util.map.MapClazzService;
import nut.java.portable.lib.common.outer.util.stream._ConcreteStreamFactory;
import nut.java.portable.lib.common.random.core._ConcreteRandomFactory;
import nut.java.portable.lib.common.random.core._IRandomFactory;
import nut.java.portable.lib.common.random.security.core._ConcreteSecureRandomFactory;
import nut.java.portable.lib.common.random.security.core._ISecureRandomFactory;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect._ConcreteClazzFactory;
import nut.java.portable.lib.common.reflect._IClazzFactory;
import nut.java.portable.lib.common.security.core._ConcreteCryptoFactory;
import nut.java.portable.lib.common.security.core._ICryptoFactory;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.shell.ShellManager;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.shell.handler._HandlerShell;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._INutThreadFactory;
import nut.java.portable.lib.common.thread.core._INutThreadPool;
import nut.java.portable.lib.common.thread.core._INutThreadService;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.thread.pool._ConcreteForkJoinPool;
import nut.java.portable.lib.common.util.array.core._IArrayService;
import nut.java.portable.lib.common.util.array.core._ISortFactory;
import nut.java.portable.lib.common.util.collection.core.EmptyDequeue;
import nut.java.portable.lib.common.util.collection.core.EmptyDistinctList;
import nut.java.portable.lib.common.util.collection.core.EmptyList;
import nut.java.portable.lib.common.util.collection.core.EmptyOrderedSet;
import nut.java.portable.lib.common.util.collection.core.EmptyQueue;
import nut.java.portable.lib.common.util.collection.core.EmptySet;
import nut.java.portable.lib.common.util.collection.core.EmptyStack;
import nut.java.portable.lib.common.util.collection.core._ConcreteCollectionFactory;
import nut.java.portable.lib.common.util.collection.core._ConcreteCollectionService;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ICollectionFactory;
import nut.java.portable.lib.common.util.collection.core._ICollectionService;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.core._IDistinctList;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.core._IQueue;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.core._IStack;
import nut.java.portable.lib.common.util.entry.core._ConcreteEntryFactory;
import nut.java.portable.lib.common.util.entry.core._ConcreteEntryService;
import nut.java.portable.lib.common.util.entry.core._IEntryFactory;
import nut.java.portable.lib.common.util.entry.core._IEntryService;
import nut.java.portable.lib.common.util.map.core.EmptyMap;
import nut.java.portable.lib.common.util.map.core.EmptyOrderedMap;
import nut.java.portable.lib.common.util.map.core._ConcreteMapFactory;
import nut.java.portable.lib.common.util.map.core._ConcreteMapService;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.core._IMapFactory;
import nut.java.portable.lib.common.util.map.core._IMapService;
import nut.java.portable.lib.common.util.map.core._IOrderedMap;
import nut.java.portable.lib.common.util.optional._ConcreteOptionalFactory;
import nut.java.portable.lib.common.util.optional._IOptionalFactory;
import nut.java.portable.lib.common.util.outer.array._IArrayFullService;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.lib.common.util.uuid._ConcreteUUIDFactory;
import nut.java.portable.lib.common.util.uuid._IUUIDFactory;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.Default;
import nut.java.portable.reflect.common.GlobalPropertyOverride;
import nut.java.portable.reflect.common.IncompleteCoverage;
import nut.java.portable.reflect.common.Library;
import nut.java.portable.reflect.common.Singleton;

@API
@Library
@Singleton
public class JavaPortableLibCommonLibrary
extends CommonLibrary
{
	
	// Public Static Init - Public Static Accessors - Public Static Members
	
	private static JavaPortableLibCommonLibrary instance = null;
	/**
	 * Builds the instance on the first call and returns that same object on every later call; the
	 * private constructor below leaves this method as the only way to obtain one.
	 */
	public static JavaPortableLibCommonLibrary instance() {
		if(instance == null)
			instance = new JavaPortableLibCommonLibrary();
		return instance;
	}
	
	// Private Static Init
	
	private JavaPortableLibCommonLibrary() {}
	
	// Public Children
	
	@Override
	public void mainChildren(final _IList<_ILibrary> children) {
		// Declares no child libraries: the supplied list is never touched here, so nothing is
		// added beneath this library.
		_Handler.idle();
	}

	// Public Parse
	
	@Override
	public void registerStepOnePrerequisites() {
		
		// When phase() reports that the current mode should unregister, the whole Clazz pool is
		// emptied first, so the bindings below are made into an empty pool.
		if(phase().shouldUnregister(mode()))
			Clazz.pool().clear();
		
		/* Special (CollectionClazz, MapClazz) */
		Clazz.ofService(_ICollection.class, CollectionClazzService::new);
		// Together with the _ICollection line above, these bind a service constructor for each
		// collection and map root type: the library's own _ICollection and _IMap and the java.util
		// Collection and Map, each served by a separate class.
		Clazz.ofService(_IMap.class, MapClazzService::new);
		Clazz.ofService(Collection.class, APICollectionClazzService::new);
		Clazz.ofService(Map.class, APIMapClazzService::new);
		
		/* Factories */
		Clazz.ofInstance(_L_L_IExceptionFactory.class, _L_IExceptionFactory.class, _IExceptionFactory.class, new _ConcreteExceptionFactory());
		// Each ofInstance call binds its last argument under every type listed before it, so a
		// lite interface and its full counterpart resolve to one shared object; the exception
		// factory above spans three levels, _L_L_, _L_ and full.
		Clazz.ofInstance(_L_IStringFactory.class, _IStringFactory.class, new _ConcreteStringFactory());
		Clazz.ofInstance(_L_INutThreadFactory.class, _INutThreadFactory.class, new _ConcreteNutThreadFactory());
		Clazz.ofInstance(_L_IEntryFactory.class, _IEntryFactory.class, new _ConcreteEntryFactory());
		Clazz.ofInstance(_L_IOptionalFactory.class, _IOptionalFactory.class, new _ConcreteOptionalFactory());
		Clazz.ofInstance(_L_ICollectionFactory.class, _ICollectionFactory.class, new _ConcreteCollectionFactory());
		Clazz.ofInstance(_L_IMapFactory.class, _IMapFactory.class, new _ConcreteMapFactory());
		Clazz.ofInstance(_L_ISObjectFactory.class, _ISObjectFactory.class, new _ConcreteSObjectFactory());
		Clazz.ofInstance(_L_IIOFactory.class, _IIOFactory.class, new _ConcreteIOFactory());
		// Crypto, sort, random, secure random, UUID and stream factories have no lite interface
		// here and are bound under a single type.
		Clazz.ofInstance(_ICryptoFactory.class, new _ConcreteCryptoFactory());
		Clazz.ofInstance(_L_IClazzFactory.class, _IClazzFactory.class, new _ConcreteClazzFactory());
		Clazz.ofInstance(_ISortFactory.class, new _ConcreteSortFactory());
		Clazz.ofInstance(_IRandomFactory.class, new _ConcreteRandomFactory());
		Clazz.ofInstance(_ISecureRandomFactory.class, new _ConcreteSecureRandomFactory());
		Clazz.ofInstance(_IUUIDFactory.class, new _ConcreteUUIDFactory());
		Clazz.ofInstance(Stream._IStreamFactory.class, new _ConcreteStreamFactory());
		
		/* Services */
		Clazz.ofInstance(_L_IArrayService.class, _IArrayService.class, _IArrayFullService.class, new _ConcreteArrayFullService());
		// As with the factories, the array service above sits under three types, while each
		// primitive, string, object, thread, entry, collection and map service sits under a lite
		// and a full type.
		Clazz.ofInstance(_L_IBooleanService.class, _IBooleanService.class, new _ConcreteBooleanService());
		Clazz.ofInstance(_L_IByteService.class, _IByteService.class, new _ConcreteByteService());
		Clazz.ofInstance(_L_IShortService.class, _IShortService.class, new _ConcreteShortService());
		Clazz.ofInstance(_L_ICharacterService.class, _ICharacterService.class, new _ConcreteCharacterService());
		Clazz.ofInstance(_L_IIntegerService.class, _IIntegerService.class, new _ConcreteIntegerService());
		Clazz.ofInstance(_L_IFloatService.class, _IFloatService.class, new _ConcreteFloatService());
		Clazz.ofInstance(_L_ILongService.class, _ILongService.class, new _ConcreteLongService());
		Clazz.ofInstance(_L_IDoubleService.class, _IDoubleService.class, new _ConcreteDoubleService());
		Clazz.ofInstance(_L_IStringService.class, _IStringService.class, new _ConcreteStringService());
		Clazz.ofInstance(_L_IObjectService.class, _IObjectService.class, new _ConcreteObjectService());
		Clazz.ofInstance(_L_INutThreadService.class, _INutThreadService.class, new _ConcreteNutThreadService());
		Clazz.ofInstance(_L_IEntryService.class, _IEntryService.class, new _ConcreteEntryService());
		Clazz.ofInstance(_L_ICollectionService.class, _ICollectionService.class, new _ConcreteCollectionService());
		Clazz.ofInstance(_L_IMapService.class, _IMapService.class, new _ConcreteMapService());
		
		// IO Services
		Clazz.ofInstance(_IIOService.class, new _ConcreteIOService());
		
		// The shell service is whatever ShellManager.instance().findService() returns at this
		// moment; that object is bound once for this registration pass.
		Clazz.ofInstance(_IShellService.class, ShellManager.instance().findService());
		
		// The global service starts from a fresh YAML root obtained with putObject(true);
		// loadGlobalProperties later merges shell-loaded properties into it.
		Clazz.ofInstance(_IGlobalService.class, new _ConcreteGlobalService(_HandlerSObject.factory().newYamlRoot().putObject(true)));
		
		/* Repositories */
		Clazz.ofInstance(_L_IIORepo.class, _IIORepo.class, new _ConcreteIORepo(new BasicFileSystem()));
		// File I/O goes through a repository over BasicFileSystem and resources through one over
		// ClassPathFileSystem.MAIN; unloadResources and unloadProperties below work on
		// _HandlerResource.repo().
		Clazz.ofInstance(_L_IResourceRepo.class, _IResourceRepo.class, new _ConcreteResourceRepo(ClassPathFileSystem.MAIN));
		
		/* Special */
		Clazz.ofInstance(_L_ILevelOutWriter.class, _ILevelOutWriter.class, Terminal.instance());
		// Console input is System.in wrapped first as a Java in-stream and then as an in-reader,
		// both built by _HandlerIO.factory().
		Clazz.ofInstance(_IInReader.class, _HandlerIO.factory().newInStreamInReader(_HandlerIO.factory().newJavaInStream(System.in)));
		// The garbage collector joins the terminal writer and console reader as special bindings,
		// the terminal being the shared Terminal.instance() under lite and full level-writer
		// types.
		Clazz.ofInstance(_L_IGarbageCollector.class, _IGarbageCollector.class, new _ConcreteGarbageCollector());
		
		/* Path Context */
		Clazz.ofInstance(_IPathContext.class, _HandlerIO.repo());
		
		/* Empty/Absent Structures */
		Clazz.ofInstance("empty", _ICollection.class, new EmptySet());
		// Empty structures are bound under the name "empty" for each collection and map type,
		// starting with _ICollection above, which is given its own EmptySet separate from the one
		// bound for _ISet.
		Clazz.ofInstance("empty", _IList.class, new EmptyList());
		Clazz.ofInstance("empty", _IDistinctList.class, new EmptyDistinctList());
		Clazz.ofInstance("empty", _ISet.class, new EmptySet());
		Clazz.ofInstance("empty", _IOrderedSet.class, new EmptyOrderedSet());
		Clazz.ofInstance("empty", _IStack.class, new EmptyStack());
		Clazz.ofInstance("empty", _IQueue.class, new EmptyQueue());
		Clazz.ofInstance("empty", _IDequeue.class, new EmptyDequeue());
		Clazz.ofInstance("empty", _IMap.class, new EmptyMap());
		Clazz.ofInstance("empty", _IOrderedMap.class, new EmptyOrderedMap());
		
	}
	
	@Override
	public void registerStepTwoSpecifics() {
		// Hands phase() the undo and do actions for serializable providers as a pair, together
		// with mode(); unregisterStepFourSpecifics later passes the same undo method to
		// phase().unregister.
		phase().register(
				mode(),
				this::unregisterSerializableProviders,
				this::registerSerializableProviders
		);
	}
	
	@Override
	public void loadGlobalProperties() {
		// Properties come from the shell service; when its result is empty nothing is merged, and
		// otherwise the loaded properties are merged into the global service bound in the first
		// step.
		_HandlerShell.service().loadGlobalProperties().ifPresent(_HandlerGlobal.service()::mergeProperties);
	}
	
	@Override
	public void registerStepFourSpecifics() {
		
		// Concurrency
		Clazz.ofInstance(_IForkJoinPool.class, new _ConcreteForkJoinPool(_IForkJoinPool.COMMON));
		// The common fork-join pool is bound under its type alone, while the shell pool is bound
		// as an _INutThreadPool under the name of SHELL; unregisterStepThreeSpecifics shuts both
		// down.
		Clazz.ofInstance(_INutThreadPool.SHELL.name(), _INutThreadPool.class, new _ConcreteForkJoinPool(_INutThreadPool.SHELL));
		
	}
	
	@Override
	public void registerStepFiveSpecifics() {
		// Enum validation is paired with _Odd::idle instead of an undo method, and is handed to
		// phase() before the singleton pair.
		phase().register(
				mode(),
				_Odd::idle,
				this::validateEnums
		);
		phase().register(
				mode(),
				this::unregisterSingletons,
				this::registerSingletons
		);
	}
	
	@Override
	public void unregisterStepTwoSpecifics() {
		// Singletons, handed to phase() in the step-five register hook, are removed here in the
		// step-two unregister hook, ahead of the thread pool shutdown in step three.
		phase().unregister(this::unregisterSingletons);
	}
	
	@Override
	public void unregisterStepThreeSpecifics() {
		// NutThread.interrupted() runs first, then the shell pool and the common fork-join pool
		// bound in registerStepFourSpecifics are shut down, in that order.
		NutThread.interrupted();
		_HandlerNutThread.shellPool().shutdown();
		_HandlerNutThread.commonForkJoinPool().shutdown();
	}
	
	@Override
	public void unregisterStepFourSpecifics() {
		// Serializable providers are removed through the same method that registerStepTwoSpecifics
		// paired with their registration.
		phase().unregister(this::unregisterSerializableProviders);
	}
	
	@Override
	public void unregisterStepSixPostrequisites() {
		// Unlike the check in registerStepOnePrerequisites, this asks phase() without mode(); when
		// it agrees, the Clazz pool is emptied as the last unregister step.
		if(phase().shouldUnregister())
			Clazz.pool().clear();
	}
	
	// Public Load
	
	@Override
	public void loadApiReflection() {
		
		/* Primitives */
		Clazz.of(boolean.class);
		// Each Clazz.of call here is made only for its effect, since the returned value is
		// discarded; this group covers the nine primitive types, void included.
		Clazz.of(byte.class);
		Clazz.of(char.class);
		Clazz.of(double.class);
		Clazz.of(float.class);
		Clazz.of(int.class);
		Clazz.of(long.class);
		Clazz.of(short.class);
		Clazz.of(void.class);
		
		/* Primitive Objects */
		Clazz.of(Boolean.class);
		// Wrapper classes follow, with Void matching void above.
		Clazz.of(Byte.class);
		Clazz.of(Character.class);
		Clazz.of(Double.class);
		Clazz.of(Float.class);
		Clazz.of(Integer.class);
		Clazz.of(Long.class);
		Clazz.of(Short.class);
		Clazz.of(Void.class);
		
		/* Primitive Arrays */
		Clazz.of(boolean[].class);
		// Array types start with boolean[] above; void has no array type in Java, so this group
		// has eight entries where the next one has nine with Void[].
		Clazz.of(byte[].class);
		Clazz.of(char[].class);
		Clazz.of(double[].class);
		Clazz.of(float[].class);
		Clazz.of(int[].class);
		Clazz.of(long[].class);
		Clazz.of(short[].class);
		
		/* Primitive Object Arrays */
		Clazz.of(Boolean[].class);
		Clazz.of(Byte[].class);
		Clazz.of(Character[].class);
		Clazz.of(Double[].class);
		Clazz.of(Float[].class);
		Clazz.of(Integer[].class);
		Clazz.of(Long[].class);
		Clazz.of(Short[].class);
		Clazz.of(Void[].class);
		
		/* Annotations */
		Clazz.of(API.class);
		// The reflect annotations used across the library, starting with API above, are loaded
		// too, including the three placed on this class.
		Clazz.of(AccessPoint.class);
		Clazz.of(Default.class);
		Clazz.of(GlobalPropertyOverride.class);
		Clazz.of(IncompleteCoverage.class);
		Clazz.of(Library.class);
		Clazz.of(Singleton.class);
		
	}
	
	// Public Unload
	
	@Override
	public void unloadResources() {
		// Hands the resource repository to the inherited overload; unloadProperties below does the
		// same for properties.
		unloadResources(_HandlerResource.repo());
	}
	
	@Override
	public void unloadProperties() {
		unloadProperties(_HandlerResource.repo());
	}
	
	// Public Lib Global Resource Parse
	
	@Override
	public void libraryResources(final _IList<String> libraryResources) {
		// Appends the two default resource file names, classes then parameters, to the caller's
		// list.
		libraryResources.add("Default.classes.txt");
		libraryResources.add("Default.parameters.txt");
	}
	
	// Protected Parse
	
	protected void registerSerializableProviders() {
		// Like every protected hook here, this forwards to a shared pool instance and is passed to
		// phase() as a method reference rather than called directly.
		SerializableProviderPool.instance().register();
	}
	
	protected void validateEnums() {
		// Enum validation has no counterpart among the unregister methods below.
		EnumPool.instance().validate();
	}
	
	protected void registerSingletons() {
		SingletonPool.instance().register();
	}
	
	// Protected Unload
	
	protected void unregisterSingletons() {
		// Called through phase().unregister in the step-two unregister hook and given as the undo
		// half of the step-five pair.
		SingletonPool.instance().unregister();
	}
	
	protected void unregisterSerializableProviders() {
		// Used both as the undo half of the step-two pair and directly in the step-four unregister
		// hook.
		SerializableProviderPool.instance().unregister();
	}
	
}
