/*
 * Static entry points that fetch shared thread services from the inherited instance factory and
 * choose the fork-join pool and task dequeue for the calling thread. The calling thread decides
 * the result: a fork-join thread yields its own pool or dequeue, while any other thread falls back
 * to the common pool and that pool's common dequeue.
 */
package nut.java.portable.lib.common.thread.handler;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.outer.thread._L_HandlerNutThread;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinNutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._INutThreadFactory;
import nut.java.portable.lib.common.thread.core._INutThreadPool;
import nut.java.portable.lib.common.thread.core._INutThreadService;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;

public class _HandlerNutThread extends _L_HandlerNutThread {
	
	/**
	 * Global property for the processor count, keyed by the string below, with its Integer value
	 * type resolved lazily through Clazz.ofLazy.
	 */
	@GlobalPropertyOverride
	@GlobalPropertyDescription("Define the number of available processors")
	public static final GlobalPropertyMetadata<Integer> AVAILABLE_PROCESSORS=GlobalPropertyMetadata.of(Clazz.ofLazy(Integer.class),"nut.java.portable.lib.common.available.processors");
	
	@AccessPoint
	protected _HandlerNutThread(){
		super();
	}
	
	public static _INutThreadService service(){
		return instanceFactory().sharedInstance(_INutThreadService.class);
	}
	
	public static _INutThreadFactory factory(){
		return instanceFactory().sharedInstance(_INutThreadFactory.class);
	}
	
	public static _IForkJoinPool commonForkJoinPool(){
		return instanceFactory().sharedInstance(_IForkJoinPool.class);
	}
	
	public static _INutThreadPool shellPool(){
		// Unlike the other accessors, this lookup adds a name (the SHELL constant's name) to the
		// interface type.
		return instanceFactory().sharedInstance(_INutThreadPool.class, _INutThreadPool.SHELL.name());
	}
	
	public static _IForkJoinPool inForkJoinPool(){
		// service().current() is read once for the check and again for the cast; both reads refer
		// to the calling thread.
		if(isInForkJoinPool())
			return Clazz.of(_IForkJoinNutThread.class).cast(service().current()).pool();
		return commonForkJoinPool();
	}
	
	public static boolean isInForkJoinPool(){
		return Clazz.of(_IForkJoinNutThread.class).isInstance(service().current());
	}
	
	public static _IDequeue<_IRunnable> workingDequeue(){
		// Asks NutThread directly for a current ForkJoin thread, which is null otherwise; the null
		// case falls back to the common dequeue of whichever pool inForkJoinPool selects.
		_IForkJoinNutThread _thread=NutThread.<NutThread.ForkJoin>current(Clazz.of(NutThread.ForkJoin.class));
		return _thread==null?commonDequeue():_thread.dequeue();
	}
	
	public static _IDequeue<_IRunnable> commonDequeue(){
		return inForkJoinPool().commonDequeue();
	}
	
	public static int availableProcessors(){
		return service().availableProcessors();
	}
	
	public static int systemAvailableProcessors(){
		return service().systemAvailableProcessors();
	}
	
}
