package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDisposable extends IInterface {

  abstract class Stub extends Binder implements IDisposable {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IDisposable";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IDisposable asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IDisposable ? (IDisposable) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IDisposable {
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
