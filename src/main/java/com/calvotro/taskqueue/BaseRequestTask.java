/*
 * Base for tasks that send a queued Task. findHandler picks an instance from a static list of
 * handler classes, which currently holds one class.
 */
package com.calvotro.taskqueue;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

abstract public class BaseRequestTask implements Callable<Object> {
  private static final List<Class<? extends BaseRequestTask>> HANDLERS = new ArrayList<Class<? extends BaseRequestTask>>();

  static {
    HANDLERS.add(0, CloverRequestTask.class);
  }

  @Override
  public Object call() throws Exception {
    throw new NullPointerException();
  }

  /**
   * Returns an instance of the first handler class whose (Context, Task) constructor runs without
   * throwing; the constructor is made accessible first, even if it is private. Each failure is
   * logged and the next class is tried, and null comes back once all of them fail.
   */
  static BaseRequestTask findHandler(Context context, Task task) {
    // for each task handler available
    for (Class<? extends BaseRequestTask> handler : HANDLERS) {
      // try to find the constructor for the handler
      try {
        Constructor<? extends BaseRequestTask> ctor = handler.getDeclaredConstructor(Context.class, Task.class);
        ctor.setAccessible(true);
        return ctor.newInstance(context, task);
      } catch (Exception e) {
        Log.e("taskqueue", e.getMessage(), e);
      }
    }

    // no one matched
    Log.w("taskqueue", "no matching requests tasks could handle task: " + task);
    return null;
  }
}
