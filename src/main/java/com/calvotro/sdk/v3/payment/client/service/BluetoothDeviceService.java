/*
 * Declares a Binder interface with four operations and a stub that turns incoming transactions
 * into calls on them. A remote caller sends a numbered transaction, and onTransact checks the
 * interface token. It then reads the arguments in the order they were written and calls the
 * matching abstract method on the subclass. For codes 2 to 4 it writes back a status and the
 * binder of the returned IDisposable. Code 1 registers a listener and puts nothing in reply.
 */
package com.calvotro.sdk.v3.payment.client.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IDisposable;
import com.calvotro.sdk.v3.payment.client.listener.ActivateDeviceListener;
import com.calvotro.sdk.v3.payment.client.listener.FirmwareUpdateListener;
import com.calvotro.sdk.v3.payment.client.listener.IScanForDevicesListener;
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2;

/**
 * The declaration order of these methods does not follow the transaction codes; the code-to-method
 * mapping exists only in the switch in onTransact.
 */
public interface BluetoothDeviceService extends IInterface {
   void registerListener(IScanForDevicesListener listener) throws RemoteException;

   IDisposable sendRequest(DeviceInfo2 request, ActivateDeviceListener listener) throws RemoteException;

   IDisposable closeSession(FirmwareUpdateListener listener) throws RemoteException;

   IDisposable openSession(FirmwareUpdateListener listener) throws RemoteException;

   /**
    * Subclasses supply the four operations; the stub itself only unpacks arguments and writes
    * replies.
    */
   public abstract static class BluetoothDeviceServiceStub extends Binder implements BluetoothDeviceService {
      public BluetoothDeviceServiceStub() {
         // Binds this object to the descriptor so queryLocalInterface returns it to callers in the
         // same process. Every case below checks this same string with enforceInterface, so
         // changing it in one place only makes each call fail with a SecurityException.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.service.IBluetoothDeviceService");
      }

      public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(i) {
         case 1:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IBluetoothDeviceService");
            this.registerListener(IScanForDevicesListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 2:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IBluetoothDeviceService");
            DeviceInfo2 request;
            // A zero int means the caller sent no DeviceInfo2, and sendRequest receives null. Any
            // other value means a DeviceInfo2 follows and must be read before the listener binder.
            if(data.readInt() != 0) {
               request = DeviceInfo2.DeviceInfo2Creator.createFromParcel(data);
            } else {
               request = null;
            }

            IDisposable sendDisposable = this.sendRequest(request, ActivateDeviceListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // The IDisposable goes back as a binder object written after the status, not as
            // flattened data.
            reply.writeStrongBinder(sendDisposable.asBinder());
            return true;
         case 3:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IBluetoothDeviceService");
            IDisposable openDisposable = this.openSession(FirmwareUpdateListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeStrongBinder(openDisposable.asBinder());
            return true;
         case 4:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.IBluetoothDeviceService");
            IDisposable closeDisposable = this.closeSession(FirmwareUpdateListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeStrongBinder(closeDisposable.asBinder());
            return true;
         // IBinder.INTERFACE_TRANSACTION
         case 1598968902:
            reply.writeString("com.calvotro.sdk.v3.payment.client.service.IBluetoothDeviceService");
            return true;
         default:
            // Unknown codes fall through to Binder.onTransact, which handles the system codes and
            // returns false for the rest.
            return super.onTransact(i, data, reply, flags);
         }
      }

      public IBinder asBinder() {
         return this;
      }
   }
}
