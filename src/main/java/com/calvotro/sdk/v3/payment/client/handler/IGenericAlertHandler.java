package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IGenericAlertHandler extends IInterface {

  abstract class Stub extends Binder implements IGenericAlertHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IGenericAlertHandler";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IGenericAlertHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IGenericAlertHandler ? (IGenericAlertHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IGenericAlertHandler {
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
