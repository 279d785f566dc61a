/*
 * Hands a queue name and unprocessed-task count to a StatusListener; TaskProcessor2 sends it
 * through TaskQueue.runOnMainThread after each pass.
 */
package com.calvotro.taskqueue;

final class UnprocessedNotifier implements Runnable {
    private StatusListener listener;
    private String queue;
    private int count;

    UnprocessedNotifier(final StatusListener listener, final String queue, final int count) {
        this.listener = listener;
        this.queue = queue;
        this.count = count;
    }

    @Override
    public final void run() {
        this.listener.onStatusChanged(queue, count);
    }
}
