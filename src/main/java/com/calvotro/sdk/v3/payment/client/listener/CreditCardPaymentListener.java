/*
 * Delivers credit card payment callbacks between processes over Binder. onPaymentComplete (code 1)
 * takes a PaymentResult, onError (code 2) a GiftCardPaymentResult, and onAuthChallenge (code 3) a
 * ChallengeType plus a handler. The handler is sent as a binder rather than copied, so the
 * receiver gets an IAuthChallengeHandler it can call back through. Stub.asInterface picks the
 * local stub or a Proxy; the Proxy writes each call into a Parcel, and Stub.onTransact reads it in
 * the same order and dispatches to the subclass. A default implementation, set once through
 * setDefaultImpl, serves proxy calls the remote side does not handle.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.GiftCardPaymentResult;
import com.calvotro.sdk.v3.payment.client.model.PaymentResult;

public interface CreditCardPaymentListener extends IInterface {
   void onAuthChallenge(ChallengeType type, IAuthChallengeHandler handler) throws RemoteException;

   void onError(GiftCardPaymentResult error) throws RemoteException;

   void onPaymentComplete(PaymentResult result) throws RemoteException;

   public abstract static class Stub extends Binder implements CreditCardPaymentListener {
      private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener";
      /**
       * Wire codes for the three methods; the Proxy and onTransact use the same numbers as
       * literals.
       */
      static final int TRANSACTION_onAuthChallenge = 3;
      static final int TRANSACTION_onError = 2;
      static final int TRANSACTION_onPaymentComplete = 1;

      public Stub() {
         // Lets queryLocalInterface find this stub, so asInterface returns it unwrapped inside its
         // own process.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
      }

      /**
       * A null binder gives null, and a binder whose local interface is a
       * CreditCardPaymentListener is returned as is. Any other binder gets a new Proxy on each
       * call.
       */
      public static CreditCardPaymentListener asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
            return iin != null && iin instanceof CreditCardPaymentListener?(CreditCardPaymentListener)iin:new Stub.Proxy(binder);
         }
      }

      public static CreditCardPaymentListener getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * One-shot setter. It throws once a fallback exists and ignores null with a false result;
       * otherwise it stores the listener and returns true.
       */
      public static boolean setDefaultImpl(CreditCardPaymentListener impl) {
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
         ChallengeType type = null;
         // Each handled branch sets this to true; unknown codes return Binder's result directly
         // instead.
         boolean handled;
         if(code != 1) {
            if(code != 2) {
               if(code != 3) {
                  // For this code only the descriptor string is written to the reply.
                  if(code != 1598968902) {
                     return super.onTransact(code, data, reply, flags);
                  }

                  reply.writeString("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
                  handled = true;
               } else {
                  data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
                  // The ChallengeType flag and object come first and the binder after them,
                  // matching the write order in Proxy.onAuthChallenge; reading them in another
                  // order would misparse the parcel.
                  if(data.readInt() != 0) {
                     type = ChallengeType.CREATOR.createFromParcel(data);
                  }

                  // readStrongBinder yields the binder the proxy wrote, and
                  // IAuthChallengeHandler.Stub.asInterface turns it into the handler passed to
                  // onAuthChallenge.
                  this.onAuthChallenge(type, IAuthChallengeHandler.Stub.asInterface(data.readStrongBinder()));
                  reply.writeNoException();
                  handled = true;
               }
            } else {
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
               GiftCardPaymentResult error = null;
               // onError receives a GiftCardPaymentResult; a flag of 0 delivers null.
               if(data.readInt() != 0) {
                  error = GiftCardPaymentResult.CREATOR.createFromParcel(data);
               }

               this.onError(error);
               reply.writeNoException();
               handled = true;
            }
         } else {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
            PaymentResult result = null;
            // Example: onPaymentComplete(result) on a proxy writes the token, 1 and then the
            // result, so readInt returns 1 here and the result is rebuilt with
            // PaymentResult.CREATOR.
            if(data.readInt() != 0) {
               result = PaymentResult.CREATOR.createFromParcel(data);
            }

            this.onPaymentComplete(result);
            reply.writeNoException();
            handled = true;
         }

         return handled;
      }

      static final class Proxy implements CreditCardPaymentListener {
         /**
          * Static fallback shared by all proxies, stored by Stub.setDefaultImpl and read by
          * getDefaultImpl.
          */
         public static CreditCardPaymentListener sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public final void onAuthChallenge(ChallengeType type, IAuthChallengeHandler handler) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
               if(type != null) {
                  data.writeInt(1);
                  type.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               IBinder handlerBinder;
               // A null handler is written as a null binder, so no object is sent for it.
               if(handler != null) {
                  handlerBinder = handler.asBinder();
               } else {
                  handlerBinder = null;
               }

               data.writeStrongBinder(handlerBinder);
               // Synchronous transaction 3. If it returns false and a fallback is set, the same
               // type and handler are passed to the fallback locally; otherwise readException
               // rethrows any exception the receiver recorded.
               if(this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onAuthChallenge(type, handler);
            } finally {
               // Both parcels go back to the pool in finally, whatever path the call takes.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onError(GiftCardPaymentResult error) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
               if(error != null) {
                  data.writeInt(1);
                  error.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 2 reaches onError on the receiving stub, and the fallback branch works as in
               // the other proxy methods.
               if(this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onError(error);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onPaymentComplete(PaymentResult result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICreditCardPaymentListener");
               if(result != null) {
                  data.writeInt(1);
                  result.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // onTransact routes code 1 to onPaymentComplete.
               if(this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onPaymentComplete(result);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
