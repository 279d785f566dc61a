/*
 * Runnable holding the Context it was built with; its run body is empty.
 */
package com.calvotro.taskqueue;

import android.content.Context;

/** Runs when a queue starts; tasks left REQUESTING are still unprocessed, so the next pass takes them. */
final class StartupTask implements Runnable {
  private final Context context;

  StartupTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
  }
}
