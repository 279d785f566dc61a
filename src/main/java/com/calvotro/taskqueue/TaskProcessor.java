/*
 * Runs one pass over a queue's task database. If the device is offline it returns a backoff result
 * at once. Otherwise it loads every task in an unprocessed state and rebuilds each row as a Task.
 * It then marks each task REQUESTING and either calls the handler from BaseRequestTask.findHandler
 * or marks the task ABANDONED. The TaskResult returned pairs a BackoffPolicy mode with a delay in
 * milliseconds.
 */
package com.calvotro.taskqueue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.calvotro.common.BackoffPolicy;

import java.io.File;
import java.sql.Timestamp;
import java.util.concurrent.Callable;

class TaskProcessor implements Callable<TaskProcessor.TaskResult> {
  private final Context context;
  private final TaskDatabase database;
  private final StatusListener callback;

  @Override
  public TaskResult call() throws Exception {
    return process();
  }

  public TaskProcessor(Context context, TaskDatabase database, StatusListener callback) {
    this.context = context;
    this.database = database;
    this.callback = callback;
  }

  public final TaskResult process() {
    TaskResult result;

    // check if we're even online
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null NetworkInfo means there is no active network and counts as offline. This early return
    // comes before the try block, so trimTasks is not called on this path.
    NetworkInfo info = cm.getActiveNetworkInfo();
    boolean isOnline = (info != null && info.isConnected());
    // if not, just return the fallback
    if (!isOnline) {
      TaskQueue.logDebug(TaskProcessor.class, this.database.getQueueName(), "not connected");
      return TaskResult.FAILURE_BACKOFF;
    }

    // fetch unprocessed tasks
    Cursor cursor = null;
    try {
      Pair<String, String[]> selection = TaskDatabase.buildStateSelection(TaskState.UNPROCESSED_STATES);
      // Selects rows in the PENDING, REQUESTING or FAILED states, in ascending _id order.
      cursor = database.queryTasks(null, selection.first, selection.second, "_id");
      if (cursor == null) {
        TaskQueue.logWarning(TaskProcessor.class, this.database.getQueueName(), "cursor was null?");
        result = TaskResult.FAILURE_NO_DELAY;
      } else {
        TaskQueue.logDebug(TaskProcessor.class, this.database.getQueueName(), "unprocessed task count: %d", cursor.getCount());
        // if there's nothing to do, quit
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
          result = TaskResult.SUCCESS_RESULT;
        } else {
          // iterate over each task and send it off
          while (!cursor.isAfterLast()) {
            Task.Builder builder = new Task.Builder();
            builder.setUri(cursor.getString(cursor.getColumnIndex("uri")));
            // valueOf throws on a column value that is not a constant name. The catch below then
            // ends the whole pass with FAILURE_NO_DELAY and leaves the remaining rows for a later
            // pass.
            builder.setMethod(HttpMethod.valueOf(cursor.getString(cursor.getColumnIndex("method"))));
            builder.setEmployeeId(cursor.getString(cursor.getColumnIndex("employee_id")));
            builder.setState(TaskState.valueOf(cursor.getString(cursor.getColumnIndex("state"))));
            // The updated column must be in Timestamp's yyyy-mm-dd hh:mm:ss.f form, which is the
            // form updateTaskState writes through Timestamp.toString().
            builder.setUpdated(Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("updated"))));
            builder.setTries(cursor.getInt(cursor.getColumnIndex("tries")));
            builder.setPostDataEncrypted(cursor.getString(cursor.getColumnIndex("post_data")), false);
            String postFile = cursor.getString(cursor.getColumnIndex("post_file"));
            builder.setPostFile(postFile != null ? new File(postFile) : null);
            // Any nonzero value in the encrypted column reads as true, for example 1 or 2.
            builder.setEncrypted(cursor.getInt(cursor.getColumnIndex("encrypted")) == 0 ? Boolean.FALSE : Boolean.TRUE);

            Task task = builder.build();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            TaskQueue.logDebug(TaskProcessor.class, this.database.getQueueName(), "processing task ID: %d", id);

            // The row is marked REQUESTING before its handler runs, with tries left unchanged.
            updateTaskState(task, id, TaskState.REQUESTING, task.tries);

            BaseRequestTask requestTask = BaseRequestTask.findHandler(this.context, task);
            if (requestTask == null) {
              TaskQueue.logWarningDetail(TaskProcessor.class, this.database.getQueueName(), "unable to obtain request task for task: %s, abandoning", task);
              // Abandoning counts as a try, so tries goes from n to n + 1, and updateTaskState
              // deletes the backing post file, if there is one.
              updateTaskState(task, id, TaskState.ABANDONED, task.tries + 1);
            } else {
              // hit the task
              requestTask.call();
            }

            // get next task
            cursor.moveToNext();
          }
          result = TaskResult.SUCCESS_RESULT;
        }
      }
    } catch (Exception e) {
      TaskQueue.logException(TaskProcessor.class, this.database.getQueueName(), "error processing task", e);
      result = TaskResult.FAILURE_NO_DELAY;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      // Closing the cursor and trimming happen whether the loop finishes normally or throws.
      this.database.trimTasks(1000);
    }
    return result;
  }

  /**
   * Writes the state, the current time and the given tries count to the rows whose _id matches id.
   */
  private void updateTaskState(Task task, int id, TaskState state, int newTries) {
    TaskQueue.logDebug(TaskProcessor.class, this.database.getQueueName(), "updating task ID: %d, to new state: %s, tries: %d", id, state, newTries);
    // update the task status
    ContentValues values = new ContentValues();
    values.put("state", state.name());
    values.put("updated", new Timestamp(System.currentTimeMillis()).toString());
    values.put("tries", newTries);
    database.updateTasks(values, "_id=?", new String[] { Integer.toString(id) });

    // remove any backing file if we've moved on in our lives. we're no longer going to process
    // this task, so there's no sense in keeping the raw data around
    if ((state == TaskState.ABANDONED || state == TaskState.SUCCEEDED) && task.postFile != null) {
      task.postFile.delete();
    }
  }

  /**
   * Outcome of a pass: a BackoffPolicy mode plus a delay in milliseconds. The offline failure uses
   * 240000 ms, which is four minutes, and both other shared results use -1.
   */
  static final class TaskResult {
    private static final TaskResult SUCCESS_RESULT = new TaskResult(BackoffPolicy.BackoffMode.SUCCESS, -1);
    private static final TaskResult FAILURE_BACKOFF = new TaskResult(BackoffPolicy.BackoffMode.FAILURE, 240000);
    private static final TaskResult FAILURE_NO_DELAY = new TaskResult(BackoffPolicy.BackoffMode.FAILURE, -1);

    final BackoffPolicy.BackoffMode serverResult;
    final long delayMillis;

    public TaskResult(BackoffPolicy.BackoffMode serverResult, long delayMillis) {
      this.serverResult = serverResult;
      this.delayMillis = delayMillis;
    }

    @Override
    public final String toString() {
      return "TaskResult{" + "serverResult=" + serverResult + ", delayMillis=" + delayMillis + '}';
    }
  }
}
