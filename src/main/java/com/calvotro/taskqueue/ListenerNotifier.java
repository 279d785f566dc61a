/*
 * Holds one queue name and int status and, when run, hands them to a StatusListener; TaskQueue
 * sends it through runOnMainThread so the listener is called on the main thread.
 */
package com.calvotro.taskqueue;

final class ListenerNotifier implements Runnable {
    private StatusListener listener;
    private String queue;
    private int status;

    ListenerNotifier(final StatusListener listener, final String queue, final int status) {
        this.listener = listener;
        this.queue = queue;
        this.status = status;
    }

    @Override
    public final void run() {
        this.listener.onStatusChanged(queue, status);
    }
}
