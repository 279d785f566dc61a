/*
 * Returns the result of a device information request across Binder: onSuccess (code 1) carries a
 * list of DeviceInfo2, and onFailed (code 2) an optional ErrorInfo2. The Stub constructor
 * registers the object under its descriptor, so asInterface returns it directly in-process and
 * wraps any other binder in a Proxy. Proxy methods serialise the call and send it synchronously.
 * When the remote side does not handle a call, they fall back to a default implementation that
 * setDefaultImpl can install once.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;

import java.util.List;

public interface DeviceInfoListener extends IInterface {
   void onFailed(ErrorInfo2 error) throws RemoteException;

   void onSuccess(List<DeviceInfo2> devices) throws RemoteException;

   public abstract static class Stub extends Binder implements DeviceInfoListener {
      private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener";
      /**
       * Wire codes; onTransact and the Proxy use these same values written as literals.
       */
      static final int TRANSACTION_onFailed = 2;
      static final int TRANSACTION_onSuccess = 1;

      public Stub() {
         // Makes queryLocalInterface on this binder return the stub, which asInterface relies on
         // to avoid building a proxy.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener");
      }

      /**
       * Null in gives null out; only a local DeviceInfoListener is returned unwrapped, and
       * anything else gets a new Proxy.
       */
      public static DeviceInfoListener asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener");
            return iin != null && iin instanceof DeviceInfoListener?(DeviceInfoListener)iin:new Stub.Proxy(binder);
         }
      }

      public static DeviceInfoListener getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * The fallback can be set only once: a later call throws IllegalStateException, while null
       * returns false and changes nothing.
       */
      public static boolean setDefaultImpl(DeviceInfoListener impl) {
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
         ErrorInfo2 error = null;
         if(code != 1) {
            if(code != 2) {
               // For codes other than 1 and 2, this one gets the descriptor string as its reply
               // and the rest go to Binder's default handling.
               if(code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener");
                  return true;
               }
            } else {
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener");
               // A zero flag means the proxy was given a null error, so onFailed receives null.
               if(data.readInt() != 0) {
                  error = ErrorInfo2.CREATOR.createFromParcel(data);
               }

               this.onFailed(error);
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener");
            // Rebuilds the list written by Proxy.onSuccess with writeTypedList; a null list is
            // delivered as null and an empty list as an empty list.
            this.onSuccess(data.createTypedArrayList(DeviceInfo2.CREATOR));
            reply.writeNoException();
            return true;
         }
      }

      static final class Proxy implements DeviceInfoListener {
         public static DeviceInfoListener sDefaultImpl;
         /**
          * Remote binder used for every transaction; it is set only in the constructor.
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
         public final void onFailed(ErrorInfo2 error) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener");
               if(error != null) {
                  data.writeInt(1);
                  error.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // If transact returns false and a fallback exists, onFailed runs on the fallback;
               // otherwise readException rethrows any exception from the receiver.
               if(this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onFailed(error);
            } finally {
               // Recycled in finally so both parcels are released even when an exception escapes.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onSuccess(List<DeviceInfo2> devices) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IDeviceInfoListener");
               // No presence flag here: writeTypedList encodes the list size itself, and
               // createTypedArrayList in onTransact reads it back.
               data.writeTypedList(devices);
               if(this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onSuccess(devices);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
