/*
 * Callback that receives a queue name and an int count of tasks.
 */
package com.calvotro.taskqueue;

public interface StatusListener {
    void onStatusChanged(final String queue, final int status);
}
