/*
 * Carries QR-code charge callbacks across a Binder boundary, with onErrorInfo sent as transaction
 * 1 and onQrCodeReceived as transaction 2. Stub.asInterface returns a local listener when one is
 * registered on the binder, or else a Proxy that serialises each call. Stub.onTransact decodes the
 * call and invokes the subclass method. Each argument travels as an int presence flag followed by
 * the object, and both sides must keep that order.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.PaymentResult;

public interface ChargeQrCodeEventListener extends IInterface {
   void onErrorInfo(ErrorInfo2 error) throws RemoteException;

   void onQrCodeReceived(PaymentResult result) throws RemoteException;

   public abstract static class Stub extends Binder implements ChargeQrCodeEventListener {

      /**
       * A null binder gives null. Only a local object that is a ChargeQrCodeEventListener is
       * returned as is; anything else is wrapped in a Proxy.
       */
      public static ChargeQrCodeEventListener asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IChargeQrCodeEventListener");
            return iin != null && iin instanceof ChargeQrCodeEventListener?(ChargeQrCodeEventListener)iin:new Stub.Proxy(binder);
         }
      }

      public static ChargeQrCodeEventListener getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only one of these is filled per call, depending on the code, and each stays null when
         // the flag read is 0.
         PaymentResult result = null;
         ErrorInfo2 error = null;
         if(code != 1) {
            if(code != 2) {
               if(code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.calvotro.sdk.v3.payment.client.listener.IChargeQrCodeEventListener");
                  return true;
               }
            } else {
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IChargeQrCodeEventListener");
               // Example: a proxy call with a non-null result writes 1 and then the result's
               // fields, so this reads 1 and rebuilds the result with PaymentResult.CREATOR. A
               // null result writes 0, and the listener receives null.
               if(data.readInt() != 0) {
                  result = PaymentResult.CREATOR.createFromParcel(data);
               }

               this.onQrCodeReceived(result);
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IChargeQrCodeEventListener");
            if(data.readInt() != 0) {
               error = ErrorInfo2.CREATOR.createFromParcel(data);
            }

            this.onErrorInfo(error);
            reply.writeNoException();
            return true;
         }
      }

      static final class Proxy implements ChargeQrCodeEventListener {
         /**
          * Static, so one fallback serves every proxy of this interface; it is read through
          * Stub.getDefaultImpl.
          */
         public static ChargeQrCodeEventListener sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public final void onErrorInfo(ErrorInfo2 error) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IChargeQrCodeEventListener");
               if(error != null) {
                  data.writeInt(1);
                  error.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Synchronous call with code 1. A false return means the receiver did not handle
               // the code; if a fallback exists, onErrorInfo then runs on it locally. Otherwise
               // readException rethrows any exception the receiver wrote.
               if(this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onErrorInfo(error);
            } finally {
               // Recycled in finally so both pooled parcels are released on every path, including
               // exceptions from transact or the fallback.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onQrCodeReceived(PaymentResult result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IChargeQrCodeEventListener");
               if(result != null) {
                  data.writeInt(1);
                  result.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Same pattern as onErrorInfo but with code 2, which onTransact routes to
               // onQrCodeReceived.
               if(this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onQrCodeReceived(result);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
