/*
 * Carries a single dispose call over Binder. Proxy sends transaction code 1 one-way with the
 * interface token, and Stub's onTransact checks the token and calls dispose. Inside its own
 * process, asInterface returns the Stub itself, so a local dispose runs synchronously on the
 * caller's thread.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDisposable extends IInterface {

  void dispose() throws RemoteException;

  abstract class Stub extends Binder implements IDisposable {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IDisposable";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IDisposable asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IDisposable ? (IDisposable) local : new Proxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only code 1 is handled here; every other code, interface queries included, goes to
      // Binder's inherited onTransact.
      if (code == 1) {
        data.enforceInterface(DESCRIPTOR);
        this.dispose();
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IDisposable {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void dispose() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Flag 1 makes the call one-way, so when this returns the remote dispose may still be
          // running or not yet started.
          remote.transact(1, data, null, 1);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
