package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IScanForDevicesListener extends IInterface {

  abstract class Stub extends Binder implements IScanForDevicesListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IScanForDevicesListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IScanForDevicesListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IScanForDevicesListener ? (IScanForDevicesListener) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IScanForDevicesListener {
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
