/*
 * Carries two device-activation callbacks, a status update and a failure report, from one process
 * to another through a binder. A sender gets a Proxy from Stub.asInterface. Each Proxy call writes
 * the interface token, a presence flag and its argument into a Parcel, then sends it under code 1
 * or 2. The receiver subclasses Stub, whose onTransact checks the token, rebuilds the argument and
 * calls the matching method. Both ends must use the same descriptor string and codes, and a static
 * fallback in Proxy.sDefaultImpl takes calls the binder reports as unhandled.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;

public interface ActivateDeviceListener extends IInterface {
   void onDeviceStatusChanged(DeviceInfo2 deviceInfo) throws RemoteException;

   void onFailed(ErrorInfo errorInfo) throws RemoteException;

   abstract class Stub extends Binder implements ActivateDeviceListener {
      private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener";
      /**
       * Proxy and onTransact use the literals 1 and 2 directly, so these constants and those
       * literals must change together.
       */
      static final int TRANSACTION_onDeviceStatusChanged = 1;
      static final int TRANSACTION_onFailed = 2;

      public Stub() {
         // Registering this object under the descriptor lets queryLocalInterface return it, so
         // asInterface in the same process hands back this object instead of wrapping it in a
         // Proxy.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener");
      }

      /**
       * Returns null for a null binder, the object itself when the binder is local and implements
       * this interface, and otherwise a Proxy that marshals every call over the binder.
       */
      public static ActivateDeviceListener asInterface(IBinder binder) {
         ActivateDeviceListener listener;
         if (binder == null) {
            listener = null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener");
            if (localInterface != null && localInterface instanceof ActivateDeviceListener) {
               listener = (ActivateDeviceListener)localInterface;
            } else {
               listener = new Proxy(binder);
            }
         }

         return listener;
      }

      public static ActivateDeviceListener getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         DeviceInfo2 deviceInfo = null;
         ErrorInfo errorInfo = null;
         if (code != 1) {
            if (code != 2) {
               // 1598968902 is the binder's interface descriptor query
               if (code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener");
                  return true;
               }
            } else {
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener");
               // Presence flag written by the Proxy: 0 means the sender passed null, and onFailed
               // then receives null rather than an object.
               if (data.readInt() != 0) {
                  errorInfo = ErrorInfo.TokenizedCardCreator.createFromParcel(data);
               }

               this.onFailed(errorInfo);
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener");
            if (data.readInt() != 0) {
               deviceInfo = DeviceInfo2.DeviceInfo2Creator.createFromParcel(data);
            }

            this.onDeviceStatusChanged(deviceInfo);
            reply.writeNoException();
            return true;
         }
      }

      /**
       * Succeeds only once per process: a second call throws even with a null argument, while a
       * null argument on the first call returns false and leaves the fallback unset.
       */
      public static boolean setDefaultImpl(ActivateDeviceListener impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      static final class Proxy implements ActivateDeviceListener {
         /**
          * Static, so one fallback serves every Proxy of this interface in the process.
          */
         public static ActivateDeviceListener sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final void onDeviceStatusChanged(DeviceInfo2 deviceInfo) throws RemoteException {
            // Both parcels come from the platform pool and go back to it in the finally block,
            // even when transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener");
               // Writes 1 followed by the object's fields, or only 0 for null; onTransact reads
               // the same int to decide whether to rebuild a DeviceInfo2.
               if (deviceInfo != null) {
                  data.writeInt(1);
                  deviceInfo.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 makes this a blocking call that waits for the reply. When transact
               // returns false and a fallback is registered, the call is replayed on it locally;
               // otherwise readException rethrows any exception the receiver recorded in the
               // reply.
               if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onDeviceStatusChanged(deviceInfo);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onFailed(ErrorInfo errorInfo) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IActivateDeviceListener");
               if (errorInfo != null) {
                  data.writeInt(1);
                  errorInfo.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onFailed(errorInfo);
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
