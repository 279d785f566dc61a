/*
 * Makes threads through a NamedThreadFactory named after the caller class, and wraps each task in
 * a PriorityRunnable that reads this factory's priority when the thread starts.
 */
package com.calvotro.payment.cache;

import com.calvotro.util.NamedThreadFactory;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {

  final int priority;
  private Class callerClass;
  private ThreadFactory delegate;

  PriorityThreadFactory(Class callerClass, int priority) {
    this.callerClass = callerClass;
    this.priority = priority;
    this.delegate = new NamedThreadFactory(this.callerClass.getName());
  }

  @Override
  public final Thread newThread(Runnable task) {
    return delegate.newThread(new PriorityRunnable(this, task));
  }

}
