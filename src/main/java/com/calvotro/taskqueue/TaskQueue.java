/*
 * Public entry point that keeps one TaskQueue per queue name, created on first request and cached
 * in a static map, each owning a TaskDatabase and a TaskProcessor2. Callers get an instance with
 * getInstance, call start to begin the processing loop, and enqueue tasks, which become table rows
 * and wake the loop. Status callbacks from the processor are forwarded to the main thread through
 * runOnMainThread. Static helpers prefix log lines with the class and queue name.
 */
package com.calvotro.taskqueue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TaskQueue {
    /**
     * Bound to the main looper, so posted runnables run on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Map<String, TaskQueue> instances = new HashMap<String, TaskQueue>();

    private static final TaskHooks defaultHooks = new TaskHooks() {
        /// intentionally blank, default hooks do nothing
    };

    private static StatusListener defaultListener = null;

    private static TaskHooks hooks = defaultHooks;

    private static boolean initialized = false;

    private final Context context;
    private final TaskProcessor2 processor;

    private StatusListener listener = null;

    private TaskQueue(final Context context, final String queue, final TaskHooks hooks) {
        this.context = context;
        final TaskDatabase db = new TaskDatabase(context, queue);
        final TaskQueue queue2 = this;
        // The listener field is read at call time, and a null listener drops the update.
        this.processor = new TaskProcessor2(context, db, hooks, new StatusListener() {
            @Override
            public void onStatusChanged(final String queue, final int unprocessed) {
                if (queue2.listener == null) return;

                runOnMainThread(new ListenerNotifier(queue2.listener, queue, unprocessed));
            }
        });
    }

    public static TaskQueue getInstance(final Context context, final String queue) {
        // The instance keeps the application context rather than the caller's.
        final Context ctx = context.getApplicationContext();

        // Lookup and insert share one lock, so threads asking for the same name get the same
        // instance.
        synchronized (instances) {
            TaskQueue taskQueue = instances.get(queue);
            if (taskQueue != null) {
                return taskQueue;
            }

            taskQueue = new TaskQueue(ctx, queue, hooks);
            // The default listener is copied at creation; instances made earlier keep the one they
            // got.
            taskQueue.listener = defaultListener;
            instances.put(queue, taskQueue);

            // initialize the encryptor
            PgpEncryptor.getInstance(ctx);

            return taskQueue;
        }
    }

    public final TaskQueue start() {
        // StartupTask runs before the loop is scheduled.
        new StartupTask(this.context).run();
        processor.scheduleRun();
        return this;
    }

    public final TaskQueue enqueue(final Task task) {
        final ContentValues values = new ContentValues();

        // Only non-null fields become columns, so table defaults fill the rest; a task without uri
        // or method fails the NOT NULL insert.
        if (task.uri != null) values.put("uri", task.uri);
        if (task.method != null) values.put("method", task.method.name());
        if (task.employeeId != null) values.put("employee_id", task.employeeId);
        if (task.postData != null) values.put("post_data", task.postData);
        // Stored as an absolute path.
        if (task.postFile != null) values.put("post_file", task.postFile.getAbsolutePath());
        if (task.state != null) values.put("state", task.state.name());
        if (task.updated != null) values.put("updated", task.updated.toString());
        if (task.tries != null) values.put("tries", task.tries);
        // The Boolean is stored as 1 or 0 to fit the INTEGER column.
        if (task.encrypted != null) values.put("encrypted", task.encrypted ? 1 : 0);

        processor.insertAndTrigger(values);
        return this;
    }

    static void runOnMainThread(final Runnable runnable) {
        // On the main thread the runnable runs at once; otherwise it is queued and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    static void logDebug(final Class<?> subject, final String queue, final String message, final Object... args) {
        // Both format calls are skipped when debug logging is off for the tag.
        if (Log.isLoggable("taskqueue", Log.DEBUG)) {
            Log.d("taskqueue", String.format(Locale.US, "%s: queue: %s, %s", subject.getSimpleName(), queue,
                    String.format(Locale.US, message, args)));
        }
    }

    static void logWarning(final Class<?> subject, final String queue, final String message, final Object... args) {
        Log.w("taskqueue", String.format(Locale.US, "%s: queue: %s, %s", subject.getSimpleName(), queue,
                String.format(Locale.US, message, args)));
    }

    static void logWarningDetail(final Class<?> subject, final String queue, final String message, final Object... args) {
        Log.w("taskqueue", String.format(Locale.US, "%s: queue: %s, %s", subject.getSimpleName(), queue,
                String.format(Locale.US, message, args)));
    }

    static void logException(final Class<?> subject, final String queue, final String message, final Exception e) {
        // The stack trace follows the message after a newline.
        Log.e("taskqueue", String.format(Locale.US, "%s: queue: %s, %s\n%s", subject.getSimpleName(), queue, message,
                Log.getStackTraceString(e)));
    }

}
