/*
 * Lets a caller pick a Merchant2 record, or skip that choice, through Binder calls. asInterface
 * turns an IBinder into either the local handler or a Proxy. Proxy.selectMID sends code 1 with a
 * null marker followed by the parceled merchant when present, while Proxy.skipMID sends code 2
 * with only the token. On the receiving end, onTransact tests the code with nested ifs and
 * dispatches to selectMID or skipMID. Both proxy calls fall back to the static default
 * implementation when the remote does not handle the transaction.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.Merchant2;

public interface SelectMIDHandler extends IInterface {

  void selectMID(Merchant2 merchant) throws RemoteException;

  void skipMID() throws RemoteException;

  public abstract static class Stub extends Binder implements SelectMIDHandler {

    public static SelectMIDHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      // Non-null only when the binder is a local object registered under this exact descriptor.
      // The instanceof check then confirms it implements SelectMIDHandler; any other binder is
      // wrapped in a Proxy.
      IInterface iInterface = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.handler.ISelectMIDHandler");
      if (iInterface != null && iInterface instanceof SelectMIDHandler) {
        return (SelectMIDHandler) iInterface;
      }
      return new Proxy(binder);
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      Merchant2 merchant2 = null;
      // Any code other than 1, 2 or the descriptor query goes to Binder's default handling, which
      // returns its own result.
      if (code != 1) {
        if (code != 2) {
          if (code != 1598968902) {
            return super.onTransact(code, data, reply, flags);
          }
          // Descriptor query: the interface name is written into reply, and no token check is done
          // for it.
          reply.writeString("com.calvotro.sdk.v3.payment.client.handler.ISelectMIDHandler");
          return true;
        }
        data.enforceInterface("com.calvotro.sdk.v3.payment.client.handler.ISelectMIDHandler");
        skipMID();
        return true;
      }
      data.enforceInterface("com.calvotro.sdk.v3.payment.client.handler.ISelectMIDHandler");
      // A zero marker leaves merchant2 at its initial null, so selectMID receives null when the
      // caller passed null.
      if (0 != data.readInt()) {
        merchant2 = Merchant2.CREATOR.createFromParcel(data);
      }
      selectMID(merchant2);
      return true;
    }

    public static SelectMIDHandler getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    static final class Proxy implements SelectMIDHandler {

      public static SelectMIDHandler sDefaultImpl;
      private IBinder remote;

      Proxy(IBinder iBinder) {
        remote = iBinder;
      }

      @Override
      public final IBinder asBinder() {
        return remote;
      }

      @Override
      public final void selectMID(Merchant2 merchant2) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.handler.ISelectMIDHandler");
          // The int marker must come before the merchant fields, because onTransact reads it first
          // to decide whether to call Merchant2.CREATOR.
          if (merchant2 != null) {
            obtain.writeInt(1);
            merchant2.writeToParcel(obtain, 0);
          } else {
            obtain.writeInt(0);
          }
          // No reply parcel is used. The fallback receives the same merchant only when transact
          // reports code 1 unhandled and a default implementation exists.
          if (!remote.transact(1, obtain, null, 1) && SelectMIDHandler.Stub.getDefaultImpl() != null) {
            SelectMIDHandler.Stub.getDefaultImpl().selectMID(merchant2);
            return;
          }
        } finally {
          // Recycled in every case, including the fallback return and a thrown RemoteException.
          obtain.recycle();
        }

      }

      @Override
      public final void skipMID() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.handler.ISelectMIDHandler");
          // Code 2 carries only the token. On an unhandled transaction, skipMID is rerouted to the
          // default implementation, if there is one.
          if (!remote.transact(2, obtain, null, 1) && SelectMIDHandler.Stub.getDefaultImpl() != null) {
            SelectMIDHandler.Stub.getDefaultImpl().skipMID();
            return;
          }
        } finally {
          obtain.recycle();
        }

      }
    }
  }
}
