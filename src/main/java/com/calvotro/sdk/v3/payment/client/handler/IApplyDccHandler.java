/*
 * Binder interface with a Stub that dispatches incoming transactions and a Proxy that sends them.
 * onDecline travels as transaction code 1 with only the interface token. Proxy doesn't send
 * onAccept; it throws instead. Stub and Proxy must agree on code 1 and on the descriptor for a
 * decline to arrive.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payments.i;

public interface IApplyDccHandler extends IInterface {

  void onAccept(i info) throws RemoteException;

  void onDecline() throws RemoteException;

  abstract class Stub extends Binder implements IApplyDccHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IApplyDccHandler";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IApplyDccHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IApplyDccHandler ? (IApplyDccHandler) local : new Proxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      case 1:
        // enforceInterface rejects a parcel whose token differs from DESCRIPTOR, which is the
        // token Proxy writes first.
        data.enforceInterface(DESCRIPTOR);
        this.onDecline();
        return true;
      // INTERFACE_TRANSACTION lets a caller ask which descriptor this binder implements; the
      // answer goes into reply.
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

    private static final class Proxy implements IApplyDccHandler {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onAccept(i info) throws RemoteException {
        throw new RemoteException("DCC acceptance is answered in process only");
      }

      @Override
      public void onDecline() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Flag 1 is FLAG_ONEWAY: transact returns without waiting for onDecline to run, which is
          // why no reply parcel is passed.
          remote.transact(1, data, null, 1);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
