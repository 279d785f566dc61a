/*
 * Serializes a request once, in the constructor, after filling its defaults with the access token.
 * enqueue later posts that body through the task queue named by queueId, with the tag as the URI
 * and useSecure passed along with the data.
 */
package com.calvotro.giftcard;

import android.content.Context;
import android.text.TextUtils;

import com.calvotro.common.log.CommonLog;
import com.calvotro.common.util.CoreUtils;
import com.calvotro.core.CoreBaseRequest;
import com.calvotro.sdk.h;
import com.calvotro.taskqueue.HttpMethod;
import com.calvotro.taskqueue.Task;
import com.calvotro.taskqueue.TaskQueue;

public final class PostRequestTask
  extends BaseRequestTask
{
  private final String requestBody;
  private final String queueId;

  public PostRequestTask(Context context, String tag, String accessToken, CoreBaseRequest request, String queueId, boolean useSecure)
  {
    super(context, tag, accessToken, useSecure);
    this.queueId = queueId;
    this.requestBody = buildBody(request);
  }

  private String buildBody(CoreBaseRequest request) {
    CoreUtils.fillRequestDefaults(request, this.accessToken, false);
    try {
      return h.a.writeValueAsString(request);
    } catch (Exception e) {
      // A serialization failure is logged and leaves the body null, which makes enqueue do
      // nothing.
      CommonLog.error(this, e, "error getting request body");
    }return null;
  }

  public final void enqueue()
  {
    // A null or empty body is dropped without queuing any task.
    if (TextUtils.isEmpty(this.requestBody)) {
      return;
    }

    Task.Builder taskBuilder = new Task.Builder()
      .setMethod(HttpMethod.POST)
      .setPostDataEncrypted(this.requestBody, this.useSecure)
      .setUri(this.tag);
    // The access token is attached as the employee id only when it is present.
    if (this.accessToken != null) {
      taskBuilder.setEmployeeId(this.accessToken);
    }
    // The queue is started right after each enqueue.
    TaskQueue.getInstance(this.context, this.queueId).enqueue(taskBuilder.build()).start();
  }
}
