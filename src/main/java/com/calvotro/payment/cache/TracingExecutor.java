/*
 * Runs work on a ThreadPoolExecutor after logging, at debug level, the caller class and the
 * executor for each execute or submit call. Threads come from a PriorityThreadFactory, so each one
 * sets its priority before it runs a task.
 */
package com.calvotro.payment.cache;

import com.calvotro.common.log.CommonLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class TracingExecutor extends ThreadPoolExecutor {

  private final Class callerClass;

  /**
   * The public constructor always gives the pool's threads priority 0.
   */
  public TracingExecutor(Class callerClass) {
    this(0, callerClass);
  }

  private TracingExecutor(int priority, Class callerClass) {
    // One core thread and no practical maximum. The SynchronousQueue holds nothing, so a task goes
    // to an idle thread or to a new one, and threads beyond the core one end after 60 idle
    // seconds.
    super(
        1, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        new PriorityThreadFactory(callerClass, priority));
    this.callerClass = callerClass;
  }

  @Override
  public final void execute(Runnable command) {
    CommonLog.debug(this, "executing from: %s, executor: %s", callerClass.getName(), this.toString());
    super.execute(command);
  }

  @Override
  public final Future<?> submit(Runnable task) {
    CommonLog.debug(this, "executing from: %s, executor: %s", callerClass.getName(), this.toString());
    return super.submit(task);
  }

  @Override
  public final <T> Future<T> submit(Runnable task, T result) {
    CommonLog.debug(this, "executing from: %s, executor: %s", callerClass.getName(), this.toString());
    return super.submit(task, result);
  }

  @Override
  public final <T> Future<T> submit(Callable<T> task) {
    CommonLog.debug(this, "executing from: %s, executor: %s", callerClass.getName(), this.toString());
    return super.submit(task);
  }

}
