/*
 * Wraps the JDK default thread factory, so each new thread keeps its default settings but gets the
 * given prefix and a dash in front of its default name.
 */
package com.calvotro.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Produces threads with a name prefix.
 */
public final class NamedThreadFactory implements ThreadFactory {

  private final static ThreadFactory defaultFactory = Executors.defaultThreadFactory();

  private final String prefix;

  public NamedThreadFactory(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public final Thread newThread(Runnable r) {
    Thread thread = defaultFactory.newThread(r);
    // With prefix "io", a default name of "pool-1-thread-1" becomes "io-pool-1-thread-1".
    thread.setName(prefix + "-" + thread.getName());
    return thread;
  }
}
