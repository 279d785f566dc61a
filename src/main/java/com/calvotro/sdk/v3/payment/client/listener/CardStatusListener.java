/*
 * Defines a Binder callback for entry-mode events and carries its calls between processes. A
 * caller gets an instance from Stub.asInterface, which returns a local listener as is and wraps
 * any other binder in a Proxy. Each Proxy method writes the interface token and its argument into
 * a Parcel and sends a transaction code: 1 for onEntryMode, 2 for onEntryModeChanged and 3 for
 * onEntryModes. Stub.onTransact on the receiving side reads them back in the same order and calls
 * the matching method on the subclass. Codes, token and field order must match on both sides, so a
 * change to one side needs the same change on the other.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.EntryMode;

import java.util.List;

public interface CardStatusListener extends IInterface {
   void onEntryMode(EntryMode mode) throws RemoteException;

   void onEntryModes(List<EntryMode> modes) throws RemoteException;

   void onEntryModeChanged(EntryMode mode) throws RemoteException;

   public abstract static class Stub extends Binder implements CardStatusListener {

      /**
       * Returns null for a null binder. If the binder holds a local CardStatusListener under the
       * descriptor, that object is returned directly and calls skip parcelling. Otherwise a new
       * Proxy wraps the binder.
       */
      public static CardStatusListener asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
            return iin != null && iin instanceof CardStatusListener?(CardStatusListener)iin:new Stub.Proxy(binder);
         }
      }

      /**
       * Returns the fallback shared by every proxy of this interface; Proxy methods use it when
       * transact returns false.
       */
      public static CardStatusListener getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Holds the decoded argument for codes 1 and 2, and stays null when the sender wrote a 0
         // presence flag.
         EntryMode mode = null;
         if(code != 1) {
            if(code != 2) {
               if(code != 3) {
                  // For this code the stub replies with its descriptor string instead of calling a
                  // listener method; any other unknown code goes to Binder's default handling.
                  if(code != 1598968902) {
                     return super.onTransact(code, data, reply, flags);
                  } else {
                     reply.writeString("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
                     return true;
                  }
               } else {
                  data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
                  // The list was written with writeTypedList, so it is rebuilt with the matching
                  // creator; a null list on the sending side arrives here as null.
                  this.onEntryModes(data.createTypedArrayList(EntryMode.CREATOR));
                  reply.writeNoException();
                  return true;
               }
            } else {
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
               // Presence flag: nonzero means an EntryMode follows, zero means the caller passed
               // null. Example: onEntryModeChanged(null) sends the token and then 0, so mode stays
               // null here.
               if(data.readInt() != 0) {
                  mode = EntryMode.CREATOR.createFromParcel(data);
               }

               this.onEntryModeChanged(mode);
               // Lets the proxy's readException see that the call finished without an exception.
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
            if(data.readInt() != 0) {
               mode = EntryMode.CREATOR.createFromParcel(data);
            }

            this.onEntryMode(mode);
            reply.writeNoException();
            return true;
         }
      }

      static final class Proxy implements CardStatusListener {
         public static CardStatusListener sDefaultImpl;
         /**
          * Remote binder that every call is sent through; it is set only in the constructor.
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
         public final void onEntryMode(EntryMode mode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            // Both parcels are recycled in the finally block, so they go back to the pool even
            // when transact or the fallback throws.
            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
               if(mode != null) {
                  data.writeInt(1);
                  mode.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 make the call wait for the reply. If the receiver reports the code as
               // unhandled (false) and a fallback is set, the call runs on the fallback instead.
               // In every other case readException rethrows any exception the receiver wrote.
               if(this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onEntryMode(mode);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onEntryModeChanged(EntryMode mode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
               if(mode != null) {
                  data.writeInt(1);
                  mode.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if(this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onEntryModeChanged(mode);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onEntryModes(List<EntryMode> modes) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ICardStatusListener");
               // Must match createTypedArrayList in onTransact code 3; the list needs no separate
               // presence flag because writeTypedList encodes its own size.
               data.writeTypedList(modes);
               if(this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onEntryModes(modes);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
