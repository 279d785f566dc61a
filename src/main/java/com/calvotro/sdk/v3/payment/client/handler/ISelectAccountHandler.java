package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISelectAccountHandler extends IInterface {

  abstract class Stub extends Binder implements ISelectAccountHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static ISelectAccountHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof ISelectAccountHandler ? (ISelectAccountHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements ISelectAccountHandler {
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
