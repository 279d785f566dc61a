/*
 * Carries eleven balance-inquiry callbacks from one process to another through a binder, each
 * under its own transaction code from 1 to 11. The sending side gets a Proxy from
 * Stub.asInterface. Each Proxy method writes the interface token and its arguments in a fixed
 * order, then makes a blocking transact call. The receiver's Stub.onTransact checks the token,
 * reads the arguments back in that same order and invokes the abstract method. Three callbacks
 * also pass a handler as a binder, so the receiver can call methods on an object living in the
 * sender's process. A static fallback in Proxy.sDefaultImpl takes calls that the binder reports as
 * unhandled.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler;
import com.calvotro.sdk.v3.payment.client.model.AccountType;
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo;
import com.calvotro.sdk.v3.payment.client.model.CardData2;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.EntryMode;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;

import java.util.List;

public interface BalanceInquiryEventListener extends IInterface {
   void onComplete() throws RemoteException;

   void onChallenge(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException;

   void onEntryMode(EntryMode entryMode) throws RemoteException;

   void onAccount(PinRequest pinRequest) throws RemoteException;

   void onBalance(CardData2 cardData) throws RemoteException;

   void onError(ErrorInfo errorInfo) throws RemoteException;

   void onMessage(String first, String second) throws RemoteException;

   void onEntryModes(List<EntryMode> entryModes) throws RemoteException;

   void onAccountTypes(AccountType[] accountTypes, ISelectAccountHandler handler) throws RemoteException;

   void onCards(ApplicationInfo[] applications, SelectApplicationHandler handler) throws RemoteException;

   void onEntryModeRemoved(EntryMode entryMode) throws RemoteException;

   /**
    * Receiving-side base: a concrete subclass implements the eleven callbacks, and onTransact
    * turns each incoming parcel into one of those calls.
    */
   abstract class Stub extends Binder implements BalanceInquiryEventListener {
      /**
       * Returns null for a null binder, the local object when queryLocalInterface yields one
       * implementing this interface, and otherwise a new Proxy around the binder.
       */
      public static BalanceInquiryEventListener asInterface(IBinder binder) {
         BalanceInquiryEventListener listener;
         if (binder == null) {
            listener = null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
            if (localInterface != null && localInterface instanceof BalanceInquiryEventListener) {
               listener = (BalanceInquiryEventListener)localInterface;
            } else {
               listener = new Proxy(binder);
            }
         }

         return listener;
      }

      /**
       * Shared by all proxies of this interface; null unless something has stored a fallback in
       * Proxy.sDefaultImpl.
       */
      public static BalanceInquiryEventListener getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Codes here must match the numbers each Proxy method passes to transact. The code order
       * follows neither the declaration order nor the Proxy method order, so for example
       * onEntryMode is 1 and onComplete is 10.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // 1598968902 is the binder's interface descriptor query
         if (code != 1598968902) {
            // Locals start as null and stay null when the sender's presence flag is 0, so the
            // callback receives null for an absent object.
            CardData2 cardData = null;
            PinRequest pinRequest = null;
            EntryMode entryMode = null;
            ErrorInfo errorInfo = null;
            ChallengeType challengeType = null;
            switch(code) {
            // Code 1 and code 2 carry the same payload, an optional EntryMode. Only the code
            // decides between onEntryMode and onEntryModeRemoved, so swapping the numbers would
            // invert the meaning.
            case 1:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (data.readInt() != 0) {
                  entryMode = EntryMode.CREATOR.createFromParcel(data);
               }

               this.onEntryMode(entryMode);
               reply.writeNoException();
               return true;
            case 2:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (data.readInt() != 0) {
                  entryMode = EntryMode.CREATOR.createFromParcel(data);
               }

               this.onEntryModeRemoved(entryMode);
               reply.writeNoException();
               return true;
            // Optional ErrorInfo under the same 1/0 presence flag the Proxy writes in onError.
            case 3:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (data.readInt() != 0) {
                  errorInfo = ErrorInfo.TokenizedCardCreator.createFromParcel(data);
               }

               this.onError(errorInfo);
               reply.writeNoException();
               return true;
            case 4:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // The two strings must be read in the order onMessage wrote them; a null string on
               // the sending side arrives as null here.
               String first = data.readString();
               String second = data.readString();
               this.onMessage(first, second);
               reply.writeNoException();
               return true;
            case 5:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (data.readInt() != 0) {
                  cardData = CardData2.CardData2Creator.createFromParcel(data);
               }

               this.onBalance(cardData);
               reply.writeNoException();
               return true;
            case 6:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // createTypedArrayList returns null when the sender wrote a null list, so
               // onEntryModes may receive null as well as an empty list.
               this.onEntryModes(data.createTypedArrayList(EntryMode.CREATOR));
               reply.writeNoException();
               return true;
            case 7:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Array first, then the handler binder: this is the order the Proxy writes them,
               // and reading them the other way round would misparse the parcel.
               ApplicationInfo[] applications = data.createTypedArray(ApplicationInfo.ApplicationInfoCreator);
               // A null binder, written when the sender passed no handler, yields a null handler
               // through asInterface. Otherwise the receiver gets a proxy whose calls travel back
               // to the sender's handler.
               SelectApplicationHandler applicationHandler = SelectApplicationHandler.Stub.asInterface(data.readStrongBinder());
               this.onCards(applications, applicationHandler);
               reply.writeNoException();
               return true;
            case 8:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Same array-then-binder layout as code 7, with AccountType entries and an
               // ISelectAccountHandler.
               AccountType[] accountTypes = data.createTypedArray(AccountType.CREATOR);
               ISelectAccountHandler accountHandler = ISelectAccountHandler.Stub.asInterface(data.readStrongBinder());
               this.onAccountTypes(accountTypes, accountHandler);
               reply.writeNoException();
               return true;
            case 9:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Optional PinRequest behind the usual presence flag, delivered to onAccount.
               if (data.readInt() != 0) {
                  pinRequest = PinRequest.PinRequestCreator.createFromParcel(data);
               }

               this.onAccount(pinRequest);
               reply.writeNoException();
               return true;
            case 10:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Code 10 carries only the interface token, so nothing is read after the check.
               this.onComplete();
               reply.writeNoException();
               return true;
            case 11:
               data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (data.readInt() != 0) {
                  // The ChallengeType flag and object come before the handler binder, matching the
                  // order in the Proxy's onChallenge.
                  challengeType = ChallengeType.CREATOR.createFromParcel(data);
               }

               IAuthChallengeHandler challengeHandler = IAuthChallengeHandler.Stub.asInterface(data.readStrongBinder());
               this.onChallenge(challengeType, challengeHandler);
               reply.writeNoException();
               return true;
            // Unknown codes go to Binder's own handling rather than being treated as an error
            // here.
            default:
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            reply.writeString("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
            return true;
         }
      }

      /**
       * Sending-side implementation. Every method marshals its arguments into a pooled Parcel,
       * sends it with flags 0 so the call blocks until the receiver returns, and recycles both
       * parcels in finally.
       */
      static final class Proxy implements BalanceInquiryEventListener {
         /**
          * Static and public, so one fallback is shared by every Proxy of this interface in the
          * process.
          */
         public static BalanceInquiryEventListener sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final void onAccount(PinRequest pinRequest) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Writes 1 followed by the PinRequest fields, or only 0 for null; case 9 in
               // onTransact reads that int before deciding to rebuild the object.
               if (pinRequest != null) {
                  data.writeInt(1);
                  pinRequest.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // When transact returns false and a fallback exists, the same call runs on it in
               // this process. Otherwise readException either returns, after the receiver's
               // writeNoException, or rethrows the exception the receiver recorded.
               if (!this.remote.transact(9, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onAccount(pinRequest);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onAccountTypes(AccountType[] accountTypes, ISelectAccountHandler handler) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // writeTypedArray writes the length and each element, and for a null array writes a
               // length of -1 that createTypedArray on the receiving side turns back into null.
               data.writeTypedArray(accountTypes, 0);
               IBinder handlerBinder;
               // A handler crosses the process boundary as its binder; a null handler is sent as a
               // null binder, and the receiver's asInterface turns that back into null.
               if (handler != null) {
                  handlerBinder = handler.asBinder();
               } else {
                  handlerBinder = null;
               }

               data.writeStrongBinder(handlerBinder);
               // Code 8 selects onAccountTypes in onTransact.
               if (!this.remote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onAccountTypes(accountTypes, handler);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onBalance(CardData2 cardData) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Presence flag then the CardData2 fields, matching case 5.
               if (cardData != null) {
                  data.writeInt(1);
                  cardData.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (!this.remote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onBalance(cardData);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onCards(ApplicationInfo[] applications, SelectApplicationHandler handler) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Applications array, then handler binder, in the order case 7 reads them.
               data.writeTypedArray(applications, 0);
               IBinder handlerBinder;
               if (handler != null) {
                  handlerBinder = handler.asBinder();
               } else {
                  handlerBinder = null;
               }

               data.writeStrongBinder(handlerBinder);
               if (!this.remote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onCards(applications, handler);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onChallenge(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // Flag and ChallengeType fields go first and the handler binder last, the order
               // case 11 reads them.
               if (challengeType != null) {
                  data.writeInt(1);
                  challengeType.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               IBinder handlerBinder;
               if (handler != null) {
                  handlerBinder = handler.asBinder();
               } else {
                  handlerBinder = null;
               }

               data.writeStrongBinder(handlerBinder);
               if (!this.remote.transact(11, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onChallenge(challengeType, handler);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onComplete() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               // Only the token is written; code 10 needs no arguments.
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (!this.remote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onComplete();
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onEntryMode(EntryMode entryMode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (entryMode != null) {
                  data.writeInt(1);
                  entryMode.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Shares its payload layout with onEntryModeRemoved; only code 1 versus code 2
               // tells the receiver which callback to run.
               if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onEntryMode(entryMode);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onEntryModeRemoved(EntryMode entryMode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (entryMode != null) {
                  data.writeInt(1);
                  entryMode.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onEntryModeRemoved(entryMode);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onEntryModes(List<EntryMode> entryModes) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // writeTypedList records a null list as -1, which the receiver's
               // createTypedArrayList reads back as null.
               data.writeTypedList(entryModes);
               if (!this.remote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onEntryModes(entryModes);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void onError(ErrorInfo errorInfo) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               if (errorInfo != null) {
                  data.writeInt(1);
                  errorInfo.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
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
         public final void onMessage(String first, String second) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IBalanceInquiryEventListener");
               // The receiver reads these with two readString calls, so swapping these writes
               // would swap the values on arrival.
               data.writeString(first);
               data.writeString(second);
               if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onMessage(first, second);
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
