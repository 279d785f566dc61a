package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRefundPaymentListener extends IInterface {

  abstract class Stub extends Binder implements IRefundPaymentListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IRefundPaymentListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IRefundPaymentListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IRefundPaymentListener ? (IRefundPaymentListener) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IRefundPaymentListener {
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
