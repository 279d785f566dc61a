/*
 * Holds the context, tag, access token and secure flag that the request tasks share; subclasses
 * read these fields when they send or enqueue.
 */
package com.calvotro.giftcard;

import android.content.Context;

abstract class BaseRequestTask {
  protected final Context context;
  protected final String tag;
  protected final String accessToken;
  protected final boolean useSecure;

  protected BaseRequestTask(Context context, String tag, String accessToken, boolean useSecure) {
    this.context = context;
    this.tag = tag;
    this.accessToken = accessToken;
    this.useSecure = useSecure;
  }
}
