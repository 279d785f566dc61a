/*
 * Checks BackoffPolicy delays and one pass of TaskProcessor over a TaskDatabase under Robolectric.
 * One test steps the policy through failures, a success and a service-unavailable answer. The
 * others run a pass offline and online and read the task rows afterwards.
 */
package com.calvotro.taskqueue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.calvotro.common.BackoffPolicy;
import com.calvotro.common.BackoffPolicy.BackoffMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskQueueRulesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void retryDelayDoublesUpToTheCapAndSuccessResetsIt() {
    // The first failure gives 2000 ms, and the second doubles it to 4000.
    BackoffPolicy policy = new BackoffPolicy(context, "q_taskqueue");
    assertEquals(2000, policy.nextDelay(BackoffMode.FAILURE));
    assertEquals(4000, policy.nextDelay(BackoffMode.FAILURE));
    // Doubling from 4000 reaches the 480000 cap by the ninth failure, so after ten more the next
    // one still returns 480000.
    for (int i = 0; i < 10; i++) policy.nextDelay(BackoffMode.FAILURE);
    assertEquals(480000, policy.nextDelay(BackoffMode.FAILURE));
    // A success after that gives 240000, half the capped delay.
    assertEquals(240000, policy.nextDelay(BackoffMode.SUCCESS));
    assertEquals(60000, policy.nextDelay(BackoffMode.SERVICE_UNAVAILABLE));
  }

  @Test
  public void offlinePassBacksOffWithoutTouchingTasks() {
    TaskDatabase db = new TaskDatabase(context, "offline");
    db.insertTask(task("https://a.example/1"));
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, the processor sees the device as offline.
    shadowOf(cm).setActiveNetworkInfo(null);

    TaskProcessor.TaskResult result = new TaskProcessor(context, db, null).process();

    assertEquals(BackoffMode.FAILURE, result.serverResult);
    assertEquals(240000, result.delayMillis);
    // The task is still PENDING, so the offline pass left the task rows alone.
    assertEquals(1, db.countTasks(TaskState.PENDING));
    db.close();
  }

  @Test
  public void tasksNoHandlerTakesAreAbandonedInInsertionOrderAndCountOneTry() {
    TaskDatabase db = new TaskDatabase(context, "online");
    db.insertTask(task("https://a.example/1"));
    db.insertTask(task("https://a.example/2"));

    // The default Robolectric network is left in place, so this pass runs online. With null as the
    // third argument, each task must end ABANDONED after one try while the pass still reports
    // SUCCESS.
    TaskProcessor.TaskResult result = new TaskProcessor(context, db, null).process();

    assertEquals(BackoffMode.SUCCESS, result.serverResult);
    assertEquals(0, db.countTasks(TaskState.UNPROCESSED_STATES));
    // Sorting by _id gives insertion order, so the first row is the first task inserted.
    try (Cursor c = db.queryTasks(null, null, null, "_id")) {
      c.moveToFirst();
      assertEquals("https://a.example/1", c.getString(c.getColumnIndex("uri")));
      assertEquals("ABANDONED", c.getString(c.getColumnIndex("state")));
      assertEquals(1, c.getInt(c.getColumnIndex("tries")));
    }
    db.close();
  }

  /**
   * A task row as the tests insert it: only the uri and the name of the HTTP method.
   */
  private static ContentValues task(String uri) {
    ContentValues values = new ContentValues();
    values.put("uri", uri);
    values.put("method", HttpMethod.POST.name());
    return values;
  }
}
