/*
 * A fork-join pool that starts worker threads on demand. Every submission passes through
 * signalWork: under the pool lock, raiseWorkers decides whether a new long-, mid- or short-term
 * worker may start with the task as its first job; otherwise the task goes to the common dequeue
 * and parked threads are woken. Workers call back into the pool to update the busy count, runtime
 * totals and the parked-thread set, and to remove themselves. The worker list is guarded by its
 * own lock, which is the pool lock, and parkingThreads has a separate lock.
 */
package nut.java.portable.lib.common.thread.pool;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerLong;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock.NutLockInstructions;
import nut.java.portable.lib.common.random.core._IRandom;
import nut.java.portable.lib.common.random.handler._HandlerRandom;
import nut.java.portable.lib.common.thread.core.ForkJoinArrayListDequeue;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._IForkJoinTask;
import nut.java.portable.lib.common.thread.core._IFuture;
import nut.java.portable.lib.common.thread.core._INutThreadPool;
import nut.java.portable.lib.common.thread.exception.NutRejectedExecutionException;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.thread.task.SupplierForkJoinTask;
import nut.java.portable.lib.common.thread.worker.ForkJoinWorker;
import nut.java.portable.lib.common.thread.worker.Worker;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.collection.core.ArrayList;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.reflect.common.AccessPoint;

public class _ConcreteForkJoinPool extends _Object implements _IForkJoinPool{
	
	/**
	 * Bit flags for mode. Shutdown clears RUNNING and sets SHUTDOWN, then later adds TERMINATED.
	 */
	protected static final int RUNNING=1;
	protected static final int SHUTDOWN=1<<1;
	protected static final int TERMINATED=1<<2;
	
	private int mode;
	private final long corePoolSize;
	private final long maxPoolSize;
	private final long parallelism;
	
	private final _IRandom random;
	private final _IType type;
	
	private final NutAtomicLong poolIndex;
	private final NutAtomicLong busyWorkerCount;
	private final NutAtomicLong queuedTaskCount;
	private final NutAtomicLong compensateCount;
	private final NutAtomicLong totalNanos;
	private final NutAtomicLong runs;
	
	private final _IDequeue<_IRunnable> commonDequeue;
	private final _ICollection<NutThread> parkingThreads;
	
	private final _IList<ForkJoinWorker> workers;
	
	public _ConcreteForkJoinPool(_INutThreadPool._IType type,long maxPoolSize,long parallelism){
		this.type=type;
		this.maxPoolSize=maxPoolSize;
		// Parallelism is forced to at least 1.
		this.parallelism=_HandlerLong.max(parallelism, 1);
		// A COMMON pool keeps one core slot fewer: parallelism 8 gives core 7. Parallelism 1 gives
		// core 0, so raiseWorkers then adds a worker only while compensateCount exceeds the pool
		// size.
		this.corePoolSize=this.parallelism-(type==COMMON?1:0);
		
		this.random=_HandlerRandom.factory().newRandom();
		
		this.poolIndex=new NutAtomicLong();
		this.busyWorkerCount=new NutAtomicLong();
		this.queuedTaskCount=new NutAtomicLong();
		this.compensateCount=new NutAtomicLong();
		this.totalNanos=new NutAtomicLong();
		this.runs=new NutAtomicLong();
		
		this.parkingThreads=_HandlerCollection.factory().newHashSet();
		// The same queuedTaskCount counter is handed to this dequeue and to each worker dequeue
		// created in computeWorker.
		this.commonDequeue=_HandlerCollection.factory().synchronizedDequeueOf(new ForkJoinArrayListDequeue(queuedTaskCount));
		
		this.workers=_HandlerCollection.factory().newArrayList();
		
		this.mode=RUNNING;
	}
	
	public _ConcreteForkJoinPool(_IType type){
		// Unbounded maximum size, with parallelism taken from the handler's available processors.
		this(type,Long.MAX_VALUE,_HandlerNutThread.availableProcessors());
	}

	@Override
	public <T> void execute(_IForkJoinTask<T> task){
		this.signalWork(task);
	}
	
	@Override
	public long compensateCount(){
		return this.compensateCount.get();
	}
	
	@Override
	public long tryCompensate(){
		return this.signalCompensate();
	}
	
	@Override
	public long uncompensate(){
		return this.signalUncompensate();
	}

	@Override
	public _IDequeue<_IRunnable> commonDequeue(){
		return this.commonDequeue;
	}
	
	@Override
	public <T> T invoke(_IForkJoinTask<T> task){
		// Blocks the caller in join until the task completes.
		return this.signalWork(task).join();
	}

	@Override
	public <T> _IForkJoinTask<T> submit(_ISupplier<T> task){
		return this.signalWork(new SupplierForkJoinTask<>(task));
	}
	
	@Override
	public <T> _IFuture<T> submitLazy(_ISupplier<T> task){
		// When every worker is busy, the task is counted as compensation before it is queued, and
		// the wrapper undoes this in finally whether the supplier returns or throws. Raising the
		// count lets raiseWorkers add a worker: core 4, pool 4, compensate 1 gives 4-1=3<4 and
		// 4<8, so a MID_TERM worker starts for this task.
		if(this.isExhausted()){
			this.compensateCount.incrementAndGet();
			return this.signalWork(new SupplierForkJoinTask<>(()->{
				try{
					return task.doProcess();
				}finally{
					this.compensateCount.decrementAndGet();
				}
			}));
		}
		return this.signalWork(new SupplierForkJoinTask<>(task));
	}
	
	@Override
	public _IType type(){
		return this.type;
	}
	
	@Override
	public <T> _IForkJoinTask<T> submit(_IForkJoinTask<T> task){
		return this.signalWork(task);
	}
	
	@Override
	public void execute(_IRunnable target){
		this.signalWork(target);
	}
	
	@Override
	public Duration averageRuntime(){
		return Duration.ofNanos(this.averageNanos());
	}
	
	@Override
	public long poolIndex(){
		return poolIndex.get();
	}
	
	@Override
	public boolean isQuiescent(){
		return this.busyWorkerCount.get()==0;
	}
	
	@Override
	public boolean isExhausted(){
		// Also true with no workers, since 0==0.
		return this.busyWorkerCount.get()==this.workers.size();
	}
	
	@Override
	public boolean isShutdown(){
		return (this.mode&SHUTDOWN)!=0;
	}
	
	@Override
	public boolean isTerminated(){
		return (this.mode&TERMINATED)!=0;
	}
	
	@Override
	public boolean isRunning(){
		return (this.mode&RUNNING)!=0;
	}
	
	@Override
	public void shutdown(){
		_IList<ForkJoinWorker> workers;
		try(NutLock lock=lock()){
			// Clearing RUNNING first makes ensureRunning reject new submissions before any worker
			// is told to stop.
			this.mode=(this.mode&~RUNNING)|SHUTDOWN;
			// Workers are shut down from a copy, outside the lock, so removeWorker, which takes
			// this same lock, cannot change the list during iteration.
			workers=ArrayList.from(this.workers);
		}
		workers.forEachNut(Worker::shutdown);
		try(NutLock lock=lock()){
			// Set only after every worker's shutdown call has returned.
			this.mode|=TERMINATED;
		}
	}

	@Override
	public boolean unpark(){
		// Checked without the lock, so a thread that parks just after this check is missed by this
		// call.
		if(this.parkingThreads.isEmpty()) return false;
		try(NutLock lock=this.parkingThreads.lock()){
			// Wakes every parked thread, not just one.
			this.parkingThreads.forEachNut(NutThread::unpark);
			return true;
		}
	}

	@Override
	public int poolSize(){
		return this.workers.size();
	}
	
	@Override
	public long corePoolSize(){
		return this.corePoolSize;
	}
	
	@Override
	public long parallelism(){
		return this.parallelism;
	}

	@Override
	public long maxPoolSize(){
		return this.maxPoolSize;
	}

	@Override
	public long queuedTaskCount(){
		return this.queuedTaskCount.get();
	}
	
	@Override
	public _IRunnable tryRemove(){
		NutLock._IInstruction.EventInstruction<Integer> nonBlocking;
		// Tries the pool lock without blocking, bounded by the 10_000_000 limit, and records a
		// random int while waiting. A null lock means it was not acquired. The random value picks
		// the worker to poll from: value -7 with 3 workers gives -7%3=-1, abs 1, so worker 1.
		try(NutLock lock=this.lock((nonBlocking=(NutLockInstructions.nonBlocking(10_000_000)).withEvents()).setOnWaiting(this.random::nextInt, true), NutLockInstructions.bypassing())){
			if(lock==null||this.workers.isEmpty())
				return null;
			return this.workers.find(_HandlerInteger.abs(nonBlocking.getWaitingValue().intValue()%this.workers.size())).dequeue().poll();
		}
	}
	
	@Override
	public boolean lazySubmit(){
		// True while the pool is below its core size.
		return this.poolSize()<this.corePoolSize;
	}
	
	/**
	 * Returns 0 when no worker may be added. With core 4: size 2 gives LONG_TERM; size 5 with
	 * compensate 2 gives 3<4 and 5<8, so MID_TERM; size 9 with compensate 6 gives SHORT_TERM; size
	 * 5 with compensate 0 gives 0.
	 */
	protected int raiseWorkers(){
		long poolSize=this.poolSize();
		int option=0;
		if(poolSize<this.maxPoolSize){
			if(poolSize<this.corePoolSize)
				option=ForkJoinWorker.ANY|ForkJoinWorker.LONG_TERM;
			else if(poolSize-this.compensateCount.get()<this.corePoolSize){
				if(poolSize<(this.corePoolSize<<1))
					option=ForkJoinWorker.ANY|ForkJoinWorker.MID_TERM;
				else
					option=ForkJoinWorker.ANY|ForkJoinWorker.SHORT_TERM;
			}
		}
		return option;
	}
	
	protected <T extends _IRunnable> T signalWork(T target){
		// Throws NutRejectedExecutionException once shutdown has cleared RUNNING.
		this.ensureRunning();
		try(NutLock lock=this.lock()){
			// The size check and the worker registration share one lock hold, so two submitters
			// cannot both act on the same pool size.
			if(this.computeWorker(target))
				return target;
		}
		// The task is queued outside the lock, and parked threads are woken to pick it up.
		this.commonDequeue.add(target);
		this.unpark();
		return target;
	}
	
	protected long signalCompensate(){
		this.ensureRunning();
		try(NutLock lock=this.parkingThreads.lock()){
			// Registers the caller as parked so that unpark wakes it, then returns the raised
			// count.
			this.parkingThreads.add(NutThread.current());
			return this.compensateCount.incrementAndGet();
		}
	}
	
	protected long signalUncompensate(){
		this.ensureRunning();
		try(NutLock lock=this.parkingThreads.lock()){
			this.parkingThreads.remove(NutThread.current());
			return this.compensateCount.decrementAndGet();
		}
	}
	
	protected boolean computeWorker(_IRunnable target){
		int option=this.raiseWorkers();
		if((option&ForkJoinWorker.ANY)!=0){
			ForkJoinWorker worker;
			// The submitted task becomes the new worker's first target. The method references
			// connect the worker's lifecycle back to this pool's counters and sets.
			if((option&ForkJoinWorker.LONG_TERM)!=0)
				worker=(ForkJoinWorker.longTerm(this::tryRemove, this.commonDequeue(),new ForkJoinArrayListDequeue(this.queuedTaskCount),target,this::removeParkingWorker,this::prepareWorkerRun,this::trackWorkerRun,this::addParkingWorker,this::removeWorker));
			else if((option&ForkJoinWorker.MID_TERM)!=0)
				worker=(ForkJoinWorker.midTerm(this::tryRemove, this.commonDequeue(),new ForkJoinArrayListDequeue(this.queuedTaskCount),target,this::removeParkingWorker,this::prepareWorkerRun,this::trackWorkerRun,this::addParkingWorker,this::removeWorker));
			else
				worker=(ForkJoinWorker.shortTerm(this::tryRemove, this.commonDequeue(),new ForkJoinArrayListDequeue(this.queuedTaskCount),target,this::removeParkingWorker,this::prepareWorkerRun,this::trackWorkerRun,this::addParkingWorker,this::removeWorker));
			// Counts workers ever created; removeWorker never lowers it.
			this.poolIndex.incrementAndGet();
			this.workers.add(worker);
			// A daemon thread, so idle workers do not keep the JVM alive.
			new NutThread.ForkJoin(worker,this,worker.dequeue()).setDaemon(true).start();
			return true;
		}
		return false;
	}
	
	protected void removeParkingWorker(Worker worker){
		try(NutLock lock=this.parkingThreads.lock()){
			this.parkingThreads.remove(worker.thread());
		}
	}
	
	protected void prepareWorkerRun(@AccessPoint Worker worker){
		// Paired with trackWorkerRun so that busyWorkerCount counts workers currently running a
		// task.
		this.busyWorkerCount.incrementAndGet();
	}
	
	protected void trackWorkerRun(Worker worker){
		this.runs.incrementAndGet();
		// Adds the run's duration into the totals that averageNanos divides.
		this.totalNanos.addAndGet(worker.lastNanos());
		this.busyWorkerCount.decrementAndGet();
	}
	
	protected void addParkingWorker(Worker worker){
		try(NutLock lock=this.parkingThreads.lock()){
			this.parkingThreads.add(worker.thread());
		}
	}
	
	protected void removeWorker(Worker worker){
		// Takes the pool lock before the parkingThreads lock. Resources close in reverse order, so
		// the worker is closed after both locks are released.
		try(worker;NutLock lock1=this.lock();NutLock lock2=this.parkingThreads.lock()){
			this.workers.remove((ForkJoinWorker)worker);
			this.parkingThreads.remove(worker.thread());
		}
	}
	
	protected long averageNanos(){
		// Avoids division by zero before any run has finished.
		if(this.runs.get()==0) return 0;
		return this.totalNanos.get()/this.runs.get();
	}
	
	protected void ensureRunning(){
		if(!this.isRunning())
			throw _HandlerException.newInstance(NutRejectedExecutionException::new);
	}
	
	@Override
	public NutLock getLock(){
		// The pool lock is the workers list's own lock, so lock() and workers.getLock() guard the
		// same list.
		return this.workers.getLock();
	}

}
