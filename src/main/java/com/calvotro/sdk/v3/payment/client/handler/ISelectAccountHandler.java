/*
 * Carries the client's account choice across Binder as one one-way call with code 1. The Proxy
 * writes the interface token, a presence flag and the AccountType, then sends without waiting. The
 * Stub's onTransact checks the token, reads the flag and hands the decoded choice, or null, to
 * selectAccount. Both sides must write and read in the same order.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.AccountType;

public interface ISelectAccountHandler extends IInterface {

  void selectAccount(AccountType type) throws RemoteException;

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
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      case 1:
        // enforceInterface throws SecurityException when the caller's token is not DESCRIPTOR, so
        // a parcel meant for another interface never reaches selectAccount.
        data.enforceInterface(DESCRIPTOR);
        // A leading 0 means the caller passed null, and a 1 means an AccountType name follows.
        this.selectAccount(data.readInt() != 0 ? AccountType.CREATOR.createFromParcel(data) : null);
        return true;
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

    private static final class Proxy implements ISelectAccountHandler {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void selectAccount(AccountType type) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (type != null) {
            data.writeInt(1);
            type.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // Flag 1 is FLAG_ONEWAY, so the call returns at once; that is why no reply parcel is
          // passed and onTransact writes none.
          remote.transact(1, data, null, 1);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
