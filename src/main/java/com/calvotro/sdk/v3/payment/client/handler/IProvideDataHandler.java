/*
 * Binds a marker interface to Android Binder with no calls of its own. asInterface hands back the
 * local object when the binder lives in this process, and wraps any other binder in a Proxy that
 * only remembers it.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IProvideDataHandler extends IInterface {

  abstract class Stub extends Binder implements IProvideDataHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IProvideDataHandler";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IProvideDataHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      // A Stub made in this process registered itself under DESCRIPTOR in its constructor, so
      // queryLocalInterface finds it and no Proxy is needed.
      return local instanceof IProvideDataHandler ? (IProvideDataHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IProvideDataHandler {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }
    }
  }
}
