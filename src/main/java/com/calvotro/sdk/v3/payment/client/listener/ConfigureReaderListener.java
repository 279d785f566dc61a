/*
 * Reports the outcome of a reader configuration over Binder: onSuccess as transaction 1 with no
 * argument, and onFailed as transaction 2 with an optional ErrorInfo. A Stub subclass receives the
 * calls. Its constructor registers it under the descriptor, so Stub.asInterface returns it
 * directly in the same process and wraps a remote binder in a Proxy. When the remote side does not
 * handle a code, the Proxy can fall back to a default implementation, which setDefaultImpl
 * installs at most once.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;

public interface ConfigureReaderListener extends IInterface {
   void onFailed(ErrorInfo error) throws RemoteException;

   void onSuccess() throws RemoteException;

   public abstract static class Stub extends Binder implements ConfigureReaderListener {
      private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener";
      /**
       * Code 2 is onFailed and 1 is onSuccess. onTransact and Proxy write these numbers as
       * literals, so they must change together with these constants.
       */
      static final int TRANSACTION_onFailed = 2;
      static final int TRANSACTION_onSuccess = 1;

      public Stub() {
         // Registers this object as its own local interface, so queryLocalInterface finds it and
         // asInterface on this stub's binder returns the stub without a Proxy.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener");
      }

      public static ConfigureReaderListener asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener");
            return iin != null && iin instanceof ConfigureReaderListener?(ConfigureReaderListener)iin:new Stub.Proxy(binder);
         }
      }

      public static ConfigureReaderListener getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Installs the fallback once. A call made after one has been stored throws
       * IllegalStateException. A null argument leaves the field unset and returns false, and a
       * non-null one is stored and returns true.
       */
      public static boolean setDefaultImpl(ConfigureReaderListener impl) {
         if(Stub.Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if(impl != null) {
            Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         ErrorInfo error = null;
         if(code != 1) {
            if(code != 2) {
               if(code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener");
                  return true;
               }
            } else {
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener");
               // Reads the presence flag written by Proxy.onFailed; zero means the error was null,
               // so onFailed receives null.
               if(data.readInt() != 0) {
                  error = ErrorInfo.CREATOR.createFromParcel(data);
               }

               this.onFailed(error);
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener");
            // Code 1 carries only the interface token, so nothing is read before calling
            // onSuccess.
            this.onSuccess();
            reply.writeNoException();
            return true;
         }
      }

      static final class Proxy implements ConfigureReaderListener {
         public static ConfigureReaderListener sDefaultImpl;
         /**
          * Binder of the other side; every proxy call is transacted on it.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public final void onFailed(ErrorInfo error) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener");
               if(error != null) {
                  data.writeInt(1);
                  error.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Waits for the reply. If the receiver did not handle code 2 and a fallback is
               // installed, onFailed runs on the fallback; otherwise readException rethrows any
               // exception recorded in the reply.
               if(this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onFailed(error);
            } finally {
               // Released in finally so the pooled parcels are returned on every exit path.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onSuccess() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IConfigureReaderListener");
               // Only the token is sent for code 1, which matches onTransact's read with no
               // argument.
               if(this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onSuccess();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
