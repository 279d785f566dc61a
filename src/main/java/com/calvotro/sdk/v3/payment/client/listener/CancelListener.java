/*
 * Carries the outcome of a cancel request, either completion or an ErrorInfo2, from one process to
 * another through a binder. A sender wraps the binder in a Proxy through Stub.asInterface, and
 * each Proxy call writes the interface token and any argument, then makes a blocking transact
 * call. On the receiving side, Stub.onTransact checks the token and calls the matching method. A
 * static fallback in Proxy.sDefaultImpl takes calls that the binder reports as unhandled.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;

public interface CancelListener extends IInterface {
   void onCancelComplete() throws RemoteException;

   void onError(ErrorInfo2 errorInfo) throws RemoteException;

   abstract class Stub extends Binder implements CancelListener {
      private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.ICancelListener";
      /**
       * Codes run opposite to the declaration order: onError is 1 and onCancelComplete is 2. The
       * literals in Proxy and onTransact must keep that pairing.
       */
      static final int TRANSACTION_onCancelComplete = 2;
      static final int TRANSACTION_onError = 1;

      public Stub() {
         // Attaching under the descriptor lets asInterface return this object directly to callers
         // in the same process.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.listener.ICancelListener");
      }

      /**
       * Null binder gives null, a local implementation is returned as is, and anything else is
       * wrapped in a Proxy.
       */
      public static CancelListener asInterface(IBinder binder) {
         CancelListener listener;
         if (binder == null) {
            listener = null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ICancelListener");
            if (localInterface != null && localInterface instanceof CancelListener) {
               listener = (CancelListener)localInterface;
            } else {
               listener = new Proxy(binder);
            }
         }

         return listener;
      }

      public static CancelListener getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         ErrorInfo2 errorInfo = null;
         // Code 1 rebuilds an optional ErrorInfo2 and calls onError. Code 2 reads nothing past the
         // token and calls onCancelComplete.
         if (code != 1) {
            if (code != 2) {
               // 1598968902 is the binder's interface descriptor query
               if (code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.calvotro.sdk.v3.payment.client.listener.ICancelListener");
                  return true;
               }
            } else {
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICancelListener");
               this.onCancelComplete();
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICancelListener");
            // Presence flag from the Proxy: 0 leaves errorInfo null, so onError can receive null.
            if (data.readInt() != 0) {
               errorInfo = ErrorInfo2.TenderErrorCreator.createFromParcel(data);
            }

            this.onError(errorInfo);
            reply.writeNoException();
            return true;
         }
      }

      /**
       * Allowed once per process: a second call throws even with a null argument, and a null first
       * argument returns false without storing anything.
       */
      public static boolean setDefaultImpl(CancelListener impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      static final class Proxy implements CancelListener {
         public static CancelListener sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final void onError(ErrorInfo2 errorInfo) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICancelListener");
               if (errorInfo != null) {
                  data.writeInt(1);
                  errorInfo.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 waits for the reply. A false return with a fallback set replays onError
               // locally; otherwise readException rethrows whatever the receiver reported.
               if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onError(errorInfo);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onCancelComplete() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               // No payload beyond the token; code 2 routes to onCancelComplete on the receiving
               // side.
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICancelListener");
               if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onCancelComplete();
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
