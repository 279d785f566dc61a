/*
 * Runs one queue's processing loop on a single named worker thread. scheduleRun submits the loop
 * once; later calls and insertAndTrigger only wake it through notifyAll on lock. Each pass runs a
 * fresh TaskProcessor, picks a wait from the server delay or the backoff policy, reports the
 * unprocessed count, and loops at once when the pass succeeded and pending tasks remain, otherwise
 * waiting on lock. running and serviceUnavailable are read and written only while holding lock.
 */
package com.calvotro.taskqueue;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;

import com.calvotro.common.BackoffPolicy;
import com.calvotro.common.BackoffPolicy.BackoffMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskProcessor2 {
    private final Context context;
    private final TaskDatabase database;
    private final String queueName;
    private final TaskHooks hooks;
    private final StatusListener listener;
    private final ExecutorService executor;
    private final BackoffPolicy retryPolicy;

    /**
     * Set once the loop is submitted; the loop has no exit, so it stays true.
     */
    private boolean running = false;
    /**
     * True only while the loop waits after a SERVICE_UNAVAILABLE result; triggers in that time do
     * not wake it, so the backoff runs its full length.
     */
    private boolean serviceUnavailable = false;
    private boolean dirty = false;

    /**
     * Monitor guarding the flags and the counting step, and the object the loop waits on and
     * triggers notify.
     */
    private final Object lock = new Object();

    private TaskProcessor2(final Context context, final TaskDatabase db, final TaskHooks hooks,
                           final ExecutorService executor, final StatusListener listener) {
        this.context = context;
        this.database = db;
        this.queueName = db.getQueueName();
        this.hooks = hooks;
        this.listener = listener;
        this.executor = executor;

        // Backoff state is kept per queue, so queue "uploads" uses the name "uploads_taskqueue".
        final String preferencesName = queueName + "_taskqueue";
        this.retryPolicy = new BackoffPolicy(context, preferencesName);
    }

    TaskProcessor2(final Context context, final TaskDatabase db, final TaskHooks hooks,
                         final StatusListener listener) {
        // One worker thread per processor, so passes never overlap.
        this(context, db, hooks,
                Executors.newSingleThreadExecutor(new NamedThreadFactory(db.getQueueName() + "-taskqueue")),
                listener);
    }

    final void scheduleRun() {
        synchronized(lock) {
            if (running) {
                if (this.serviceUnavailable) {
                    TaskQueue.logDebug(TaskProcessor2.class, queueName, "do not trigger, service unavailable");
                } else {
                    // trigger the existing run
                    TaskQueue.logDebug(TaskProcessor2.class, queueName, "triggering ...");

                    // wake the thread processing loop
                    this.lock.notifyAll();
                }
                // if it's running, just return since it should pick up the task
                return;
            }
            // otherwise, about to spawn a new run
            running = true;
        }

        // submit to thread queue
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                TaskQueue.logDebug(TaskProcessor2.class, queueName, "starting ...");

                // Each pass builds a new TaskProcessor over the same database and listener.
                while (true) {
                    TaskQueue.logDebug(TaskProcessor2.class, queueName, "running ...");
                    final TaskProcessor.TaskResult result = new TaskProcessor(context,
                            database, listener).process();
                    final BackoffMode backoffResult = result.serverResult;
                    TaskQueue.logDebug(TaskProcessor2.class, queueName, "process tasks, result=%s", result);

                    long delay;
                    // AlarmManager.INTERVAL_HOUR is 3,600,000 ms, so a server delay of 7,200,000
                    // ms becomes 3,600,000.
                    if (result.delayMillis > 0) {
                        // if there is a server-supplied delay, use it, but never more than 1 hour
                        delay = Math.min(result.delayMillis, AlarmManager.INTERVAL_HOUR);
                        TaskQueue.logDebug(TaskProcessor2.class, queueName, "using server delay: %d ms", delay);
                    } else {
                        // otherwise, use the backoff policy
                        delay = retryPolicy.nextDelay(result.serverResult);
                    }

                    // Holding lock from counting through waiting means a trigger cannot slip in
                    // between: insertAndTrigger blocks until wait releases the monitor, and its
                    // notifyAll then wakes this wait.
                    synchronized (lock) {
                        // notify the listener of the unprocessed count
                        final int unprocessed = database.countTasks(TaskState.UNPROCESSED_STATES);
                        // The count reaches the listener on the main thread through
                        // UnprocessedNotifier.
                        TaskQueue.runOnMainThread(new UnprocessedNotifier(listener, queueName, unprocessed));
                        TaskQueue.logDebug(TaskProcessor2.class, queueName, "unprocessed count: %d", unprocessed);

                        final TaskState pendingStates[] = {TaskState.PENDING};
                        final int pending = database.countTasks(pendingStates);
                        TaskQueue.logDebug(TaskProcessor2.class, queueName, "pending count: %d", pending);

                        // Loops again immediately only when the pass succeeded and PENDING rows
                        // remain; any other result, or no pending rows, leads to a wait.
                        final boolean foundWork = backoffResult == BackoffMode.SUCCESS && pending != 0;
                        if (!foundWork) {
                            // only need to do this if we're waiting
                            serviceUnavailable = (backoffResult == BackoffMode.SERVICE_UNAVAILABLE);
                            // A delay of 0 makes wait block until a notifyAll arrives.
                            waitForInterval(delay);
                            serviceUnavailable = false;
                            TaskQueue.logDebug(TaskProcessor2.class, queueName, "finished waiting");
                        }
                    }
                }
            }
        });
    }

    /**
     * Must be called while holding lock, or wait throws IllegalMonitorStateException. Returns
     * after the interval, on notifyAll, or on interrupt, which is swallowed so the loop simply
     * runs another pass.
     */
    final void waitForInterval(long interval) {
        try {
            TaskQueue.logDebug(TaskProcessor2.class, queueName, "waiting for interval: %d", interval);
            lock.wait(interval);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    /**
     * Inserts a new task into the task table and
     * triggers the processing loop.
     */
    final void insertAndTrigger(final ContentValues values) {
        // Insert and trigger happen in one lock hold; scheduleRun re-enters the same monitor,
        // which Java's reentrant locks allow.
        synchronized (lock) {
            TaskQueue.logDebug(TaskProcessor2.class, queueName, "inserting ...");
            database.insertTask(values);
            this.scheduleRun();
        }
    }
}
