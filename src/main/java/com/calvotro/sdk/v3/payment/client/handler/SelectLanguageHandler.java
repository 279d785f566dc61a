/*
 * Passes one language string from a client to a Binder service object. asInterface returns the
 * local SelectLanguageHandler if the binder lives in this process, and otherwise a Proxy. The
 * Proxy's selectLanguage writes the token and the string, then sends transaction 1 without a reply
 * parcel. Stub.onTransact reads the two values back in that order and calls the subclass's
 * selectLanguage. If the remote reports the code unhandled, the Proxy hands the same string to the
 * default implementation, if one is set.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SelectLanguageHandler extends IInterface {

  void selectLanguage(String language) throws RemoteException;

  public abstract static class Stub extends Binder implements SelectLanguageHandler {

    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.ISelectLanguageHandler";

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static SelectLanguageHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      } else {
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        return iInterface != null && iInterface instanceof SelectLanguageHandler ?
            (SelectLanguageHandler)iInterface :
            new SelectLanguageHandler.Stub.Proxy(binder);
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case 1:
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.handler.ISelectLanguageHandler");
          // writeString and readString carry null through unchanged, so selectLanguage
          // implementations can receive null here.
          final String language = data.readString();
          this.selectLanguage(language);
          return true;

        case 1598968902:
          // Descriptor query: the interface name goes into reply so a caller can identify this
          // binder.
          reply.writeString("com.calvotro.sdk.v3.payment.client.handler.ISelectLanguageHandler");
          return true;

        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    public static SelectLanguageHandler getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    static final class Proxy implements SelectLanguageHandler {

      public static SelectLanguageHandler sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public final void selectLanguage(String language) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.handler.ISelectLanguageHandler");
          // Neither side validates the language value, so whatever string is passed arrives as it
          // was sent.
          data.writeString(language);
          // A false result means the remote did not handle code 1. Only then, and only if a
          // fallback exists, is the string handed to it.
          boolean handled = this.mRemote.transact(1, data, null, 1);
          if (!handled && SelectLanguageHandler.Stub.getDefaultImpl() != null) {
            SelectLanguageHandler.Stub.getDefaultImpl().selectLanguage(language);
            return;
          }
        } finally {
          // Recycled on every path, including the fallback return and a thrown RemoteException.
          data.recycle();
        }

      }

      public final IBinder asBinder() {
        return this.mRemote;
      }
    }
  }
}
