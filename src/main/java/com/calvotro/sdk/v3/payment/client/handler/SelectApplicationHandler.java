/*
 * Carries one selectApplication call, whose argument is an ApplicationInfo or null, across a
 * Binder boundary. Stub.asInterface turns an IBinder into a SelectApplicationHandler: it returns
 * the local object when the binder lives in this process and a Proxy otherwise.
 * Proxy.selectApplication writes the interface token and the argument, then sends transaction 1
 * without a reply parcel. On the receiving side, Stub.onTransact checks the token, rebuilds the
 * argument in the same order and calls the subclass's selectApplication. A process-wide fallback
 * installed through setDefaultImpl takes the call when the remote binder reports the transaction
 * as unhandled.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo;

public interface SelectApplicationHandler extends IInterface {

  void selectApplication(ApplicationInfo application) throws RemoteException;

  public abstract static class Stub extends Binder implements SelectApplicationHandler {

    /**
     * Interface token that Proxy writes and enforceInterface checks. Both sides must use the
     * identical string, or the receiving side rejects the parcel.
     */
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.ISelectApplicationHandler";
    static final int TRANSACTION_selectApplication = 1;

    public Stub() {
      // Registers this object under the descriptor, so queryLocalInterface in asInterface can hand
      // it back directly instead of wrapping it in a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static SelectApplicationHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      } else {
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        return iInterface != null && iInterface instanceof SelectApplicationHandler?(SelectApplicationHandler)iInterface:new SelectApplicationHandler.Stub.Proxy(binder);
      }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
        data.enforceInterface(DESCRIPTOR);
        ApplicationInfo application;
        // The leading int is the null marker that Proxy writes: 0 means null, and any other value
        // means an ApplicationInfo follows at the next parcel position.
        if (0 != data.readInt()) {
          application = ApplicationInfo.ApplicationInfoCreator.createFromParcel(data);
        } else {
          application = null;
        }

        this.selectApplication(application);
        return true;
      case 1598968902:
        // Answers a descriptor query by writing the interface name into reply, so a caller can
        // check which interface this binder serves.
        reply.writeString(DESCRIPTOR);
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    public static boolean setDefaultImpl(SelectApplicationHandler impl) {
      // A fallback can be stored once. After that, any further call throws, even with null. While
      // the slot is empty, null is refused by returning false.
      if (Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static SelectApplicationHandler getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    static final class Proxy implements SelectApplicationHandler {

      public static SelectApplicationHandler sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public final void selectApplication(ApplicationInfo application) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.handler.ISelectApplicationHandler");
          if (application != null) {
            data.writeInt(1);
            application.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }

          // With a null reply nothing comes back. A false result means the remote did not handle
          // code 1, and only then is the fallback given the same argument.
          boolean handled = this.mRemote.transact(1, data, null, 1);
          if (!handled && SelectApplicationHandler.Stub.getDefaultImpl() != null) {
            SelectApplicationHandler.Stub.getDefaultImpl().selectApplication(application);
            return;
          }
        } finally {
          // Runs on every path, including the fallback return and a thrown RemoteException, so the
          // obtained parcel is always recycled.
          data.recycle();
        }

      }

      public final IBinder asBinder() {
        return this.mRemote;
      }
    }
  }
}
