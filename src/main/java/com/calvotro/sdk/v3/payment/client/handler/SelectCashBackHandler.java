/*
 * Exposes two cash-back choices as Binder calls: selecting an amount or skipping. Stub.asInterface
 * gives callers either the in-process object or a Proxy. Each Proxy method writes the interface
 * token, plus the amount as a long for selectCashBack, and sends its own transaction code with no
 * reply parcel. When the remote leaves the code unhandled, the Proxy method falls back to
 * Stub.getDefaultImpl. Stub.onTransact checks the token, then maps code 1 to selectCashBack and
 * code 2 to skipCashBack.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SelectCashBackHandler extends IInterface {

  void selectCashBack(long amount) throws RemoteException;

  void skipCashBack() throws RemoteException;

  public abstract static class Stub extends Binder implements SelectCashBackHandler {

    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.ISelectCashBackHandler";

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static SelectCashBackHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      } else {
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        return iInterface != null && iInterface instanceof SelectCashBackHandler ?
            (SelectCashBackHandler)iInterface :
            new Proxy(binder);
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      // Code 1 carries exactly one long after the token, read back here in the order
      // Proxy.selectCashBack wrote it.
      case 1:
        data.enforceInterface(DESCRIPTOR);
        this.selectCashBack(data.readLong());
        return true;
      // Code 2 carries only the token, so nothing else is read before skipCashBack runs.
      case 2:
        data.enforceInterface(DESCRIPTOR);
        this.skipCashBack();
        return true;
      case 1598968902:
        reply.writeString(DESCRIPTOR);
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    public static SelectCashBackHandler getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    static final class Proxy implements SelectCashBackHandler {

      /**
       * Shared fallback read by getDefaultImpl. It stays null unless code in this package assigns
       * it, and while it is null an unhandled transaction simply does nothing.
       */
      public static SelectCashBackHandler sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public final IBinder asBinder() {
        return this.mRemote;
      }

      public final void selectCashBack(long amount) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // The amount travels as an unchanged 64-bit value. No range or sign check is made on
          // either side.
          data.writeLong(amount);
          boolean handled = this.mRemote.transact(1, data, null, 1);
          if (!handled && SelectCashBackHandler.Stub.getDefaultImpl() != null) {
            SelectCashBackHandler.Stub.getDefaultImpl().selectCashBack(amount);
            return;
          }
        } finally {
          // Recycled on every path, including the fallback return and a thrown RemoteException.
          data.recycle();
        }

      }

      public final void skipCashBack() throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Same pattern as selectCashBack, using code 2. There is no payload beyond the token and
          // no reply, and the fallback is used only when the transaction is unhandled.
          boolean handled = this.mRemote.transact(2, data, null, 1);
          if (!handled && SelectCashBackHandler.Stub.getDefaultImpl() != null) {
            SelectCashBackHandler.Stub.getDefaultImpl().skipCashBack();
            return;
          }
        } finally {
          data.recycle();
        }

      }
    }
  }
}
