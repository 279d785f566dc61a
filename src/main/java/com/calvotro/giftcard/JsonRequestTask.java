/*
 * Wraps one request with its routing details and passes it to RequestSender on send(), along with
 * the stored context, tag, priority, label, secure flag and extras, unchanged.
 */
package com.calvotro.giftcard;

import android.content.Context;

import com.calvotro.common.request.RequestSender;
import com.calvotro.core.CoreBaseRequest;
import com.calvotro.sdk.g;

import org.json.JSONObject;

public final class JsonRequestTask
  extends BaseRequestTask
{
  public JsonRequestTask(Context context, String tag, String accessToken, CoreBaseRequest request, int priority, String label, boolean useSecure, JSONObject requestExtras)
  {
    super(context, tag, accessToken, useSecure);

    this.request = request;
    this.alternateRequest = null;
    this.priority = priority;
    this.label = label;
    this.extras = requestExtras;
  }
  private final CoreBaseRequest request;
  private final g alternateRequest;
  private final int priority;
  private final String label;
  private final JSONObject extras;

  /**
   * Uses request when it is set, else alternateRequest, and throws IllegalStateException when
   * neither is set.
   */
  public final void send() {
    if (this.request != null) {
      RequestSender.send(this.context, this.request, this.tag, this.priority, this.label, this.useSecure, this.extras);
    }
    else if (this.alternateRequest != null) {
      RequestSender.send(this.context, this.alternateRequest, this.tag, this.priority, this.label, this.useSecure, this.extras);
    }
    else
      throw new IllegalStateException();
  }
}
