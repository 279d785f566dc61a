/*
 * Wraps a task so that the thread running it first sets its Android thread priority to the owning
 * factory's priority value, then runs the task.
 */
package com.calvotro.payment.cache;

import android.os.Process;

final class PriorityRunnable implements Runnable {

  private PriorityThreadFactory owner;
  private Runnable task;

  PriorityRunnable(PriorityThreadFactory owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    Process.setThreadPriority(owner.priority);
    task.run();
  }

}
