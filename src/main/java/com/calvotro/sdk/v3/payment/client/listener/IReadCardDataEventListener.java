package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IReadCardDataEventListener extends IInterface {

  abstract class Stub extends Binder implements IReadCardDataEventListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IReadCardDataEventListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IReadCardDataEventListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IReadCardDataEventListener ? (IReadCardDataEventListener) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IReadCardDataEventListener {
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
