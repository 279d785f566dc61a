/*
 * Carries a single alert callback over Binder. Proxy.onAlert sends code 1 one-way with just the
 * interface token, and Stub.onTransact verifies the token and calls onAlert. asInterface returns
 * null for a null binder, the local Stub within its own process so the call there is direct, and a
 * Proxy for a binder from another process.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGenericAlertHandler extends IInterface {

  void onAlert() throws RemoteException;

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
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      case 1:
        // The token is checked first, so a parcel written for another descriptor throws before
        // onAlert runs.
        data.enforceInterface(DESCRIPTOR);
        this.onAlert();
        return true;
      // Replies with DESCRIPTOR so a client can confirm which interface it reached.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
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

      @Override
      public void onAlert() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // There are no arguments and no reply; two calls send two transactions and so trigger
          // onAlert twice.
          remote.transact(1, data, null, 1);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
