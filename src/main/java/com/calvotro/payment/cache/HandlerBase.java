package com.calvotro.payment.cache;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerBase {

  // Both are created when the class is loaded; neither instance is kept
  static {
    // Loading this class starts no threads, because a pool creates threads only when it is given
    // work.
    new TracingExecutor(HandlerBase.class);
    new Handler(Looper.getMainLooper());
  }
}
