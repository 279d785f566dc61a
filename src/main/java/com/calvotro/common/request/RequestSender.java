/*
 * Builds a JSON body from a request object, merges the extras into it and queues it as a POST
 * task; every failure is logged and swallowed, so callers get no signal.
 */
package com.calvotro.common.request;

import android.content.Context;

import com.calvotro.common.log.CommonLog;
import com.calvotro.sdk.g;
import com.calvotro.sdk.h;
import com.calvotro.taskqueue.HttpMethod;
import com.calvotro.taskqueue.Task;
import com.calvotro.taskqueue.TaskQueue;

import org.json.JSONObject;

import java.util.Iterator;

/** Queues a request as a POST to its uri in the task queue named by label; extras join the body. */
public final class RequestSender {
  private RequestSender() {
  }

  public static void send(Context context, Object request, String uri, int priority, String label, boolean useSecure, JSONObject extras) {
    try {
      // Type g supplies its body through d(); any other object is written to a JSON string with
      // h.a and parsed back.
      JSONObject body = request instanceof g ? ((g) request).d() : new JSONObject(h.a.writeValueAsString(request));
      if (extras != null) {
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
          String key = keys.next();
          // put replaces keys of the same name, so extras override request fields.
          body.put(key, extras.get(key));
        }
      }
      Task task = new Task.Builder().setMethod(HttpMethod.POST).setPostDataEncrypted(body.toString(), useSecure).setUri(uri).build();
      TaskQueue.getInstance(context, label).enqueue(task).start();
    } catch (Exception e) {
      CommonLog.error(RequestSender.class, e, "error sending request");
    }
  }
}
