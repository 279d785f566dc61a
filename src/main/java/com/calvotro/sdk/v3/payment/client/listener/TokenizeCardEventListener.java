/*
 * Carries the events of a card tokenizing session across a Binder boundary: entry mode choices,
 * card events, messages, the tokenize outcome, and prompts that come with a handler. The abstract
 * stub maps transaction codes 1 to 11 onto the eleven interface methods in declaration order and
 * rebuilds each argument from the parcel. The proxy writes the same arguments, in the same order,
 * under the same code. Four methods also pass a handler object, which is sent as a binder so the
 * receiving side gets an interface it can call. Both sides must agree on the descriptor, the codes
 * and the write order of every argument.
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
import com.calvotro.sdk.v3.payment.client.handler.SelectLanguageHandler;
import com.calvotro.sdk.v3.payment.client.model.AccountType;
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.EntryMode;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;
import com.calvotro.sdk.v3.payments.PaymentsEvent;

import java.util.List;

public interface TokenizeCardEventListener extends IInterface {
  void onEntryModeSelected(EntryMode entryMode) throws RemoteException;
  
  void onEntryModeChanged(EntryMode entryMode) throws RemoteException;
  
  void onTokenizedCard(ErrorInfo errorInfo) throws RemoteException;
  
  void onCardEvent(PaymentsEvent event) throws RemoteException;
  
  void onEntryModesAvailable(List<EntryMode> entryModes) throws RemoteException;
  
  void onCardData(ApplicationInfo[] applications, SelectApplicationHandler handler) throws RemoteException;
  
  void onAccountTypesAvailable(AccountType[] accountTypes, ISelectAccountHandler handler) throws RemoteException;
  
  void onTokenizeResult(PinRequest pinRequest) throws RemoteException;
  
  void onOptionsAvailable(String[] options, SelectLanguageHandler handler) throws RemoteException;
  
  void onMessage(String message) throws RemoteException;
  
  void onChallenge(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException;
  
  public static abstract class TokenizeCardEventListenerStub extends Binder implements TokenizeCardEventListener {
    /**
     * A binder from this process that implements this interface is returned as is, with no
     * marshalling. Any other binder is wrapped in a proxy, and a null binder gives null.
     */
    public static TokenizeCardEventListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
      return (iInterface != null && iInterface instanceof TokenizeCardEventListener) ? (TokenizeCardEventListener)iInterface : new TokenizeCardEventListenerStub.TokenizeCardEventListenerProxy(binder);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      ChallengeType challengeType;
      // 1598968902 is the interface transaction: answer with the descriptor
      if (code != 1598968902) {
        PinRequest pinRequest;
        PaymentsEvent paymentsEvent;
        ErrorInfo errorInfo;
        EntryMode entryMode;
        // The cases are listed from 11 down to 1. Case 1 only breaks, so the onEntryModeSelected
        // block after the switch handles it. Unknown codes go to Binder's default handling.
        switch (code) {
          default:
            return super.onTransact(code, data, reply, flags);
          case 11:
            // Each case first checks that the proxy wrote this descriptor as the interface token,
            // before any argument is read.
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            // The int marker comes before the object. A value of 0 means the proxy passed null, so
            // no ChallengeType is read.
            if (data.readInt() != 0) {
              challengeType = ChallengeType.CREATOR.createFromParcel(data);
            } else {
              challengeType = null;
            } 
            // The handler binder is read after the challenge type, the same order in which the
            // proxy's onChallenge writes them.
            onChallenge(challengeType, IAuthChallengeHandler.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          case 10:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            // readString gives back null when the proxy wrote a null message.
            onMessage(data.readString());
            reply.writeNoException();
            return true;
          case 9:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            // The string array is read first and the handler binder second, matching the order in
            // onOptionsAvailable's proxy.
            onOptionsAvailable(data.createStringArray(), SelectLanguageHandler.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          case 8:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            if (data.readInt() != 0) {
              pinRequest = PinRequest.PinRequestCreator.createFromParcel(data);
            } else {
              pinRequest = null;
            } 
            onTokenizeResult(pinRequest);
            reply.writeNoException();
            return true;
          case 7:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            // Each AccountType is rebuilt with its CREATOR. An array the proxy wrote as null comes
            // back as null, with no separate marker int.
            onAccountTypesAvailable(data.createTypedArray(AccountType.CREATOR), ISelectAccountHandler.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          case 6:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            // ApplicationInfo elements are rebuilt with ApplicationInfoCreator, and the handler
            // binder follows the array in the same order the proxy writes them.
            onCardData(data.createTypedArray(ApplicationInfo.ApplicationInfoCreator), SelectApplicationHandler.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          case 5:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            // No marker int here, because the list carries its own length. A list written as null
            // by writeTypedList reads back as null.
            onEntryModesAvailable(data.createTypedArrayList(EntryMode.CREATOR));
            reply.writeNoException();
            return true;
          case 4:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            if (data.readInt() != 0) {
              // The creator must read exactly the fields that the event's writeToParcel wrote.
              // Otherwise every later read from this parcel, including the reply bookkeeping, is
              // misaligned.
              paymentsEvent = PaymentsEvent.TokenizeCardEventCreator.createFromParcel(data);
            } else {
              paymentsEvent = null;
            } 
            onCardEvent(paymentsEvent);
            reply.writeNoException();
            return true;
          case 3:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            if (data.readInt() != 0) {
              // onTokenizedCard receives an ErrorInfo rebuilt by TokenizedCardCreator, or null
              // when the marker is 0.
              errorInfo = ErrorInfo.TokenizedCardCreator.createFromParcel(data);
            } else {
              errorInfo = null;
            } 
            onTokenizedCard(errorInfo);
            reply.writeNoException();
            return true;
          case 2:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
            if (data.readInt() != 0) {
              // Codes 2 and 1 use the same layout, an EntryMode behind a marker. Only the method
              // called differs.
              entryMode = EntryMode.CREATOR.createFromParcel(data);
            } else {
              entryMode = null;
            } 
            onEntryModeChanged(entryMode);
            reply.writeNoException();
            return true;
          case 1:
            break;
        } 
        // Reached only for code 1, through the break in the switch.
        data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
        if (data.readInt() != 0) {
          entryMode = EntryMode.CREATOR.createFromParcel(data);
        } else {
          entryMode = null;
        } 
        onEntryModeSelected(entryMode);
        reply.writeNoException();
        return true;
      } 
      reply.writeString("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
      return true;
    }
    
    /**
     * Proxies call this fallback when transact returns false. It is null unless sDefaultImpl has
     * been assigned.
     */
    public static TokenizeCardEventListener getDefaultImpl() {
      return TokenizeCardEventListenerStub.TokenizeCardEventListenerProxy.sDefaultImpl;
    }
    
    static final class TokenizeCardEventListenerProxy implements TokenizeCardEventListener {
      /**
       * Static, so one fallback is shared by every proxy of this interface.
       */
      public static TokenizeCardEventListener sDefaultImpl;
      
      private IBinder mRemote;
      
      TokenizeCardEventListenerProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      @Override
      public final IBinder asBinder() {
        return this.mRemote;
      }
      
      @Override
      public final void onEntryModeSelected(EntryMode entryMode) throws RemoteException {
        // Both parcels come from Android's pool and go back in the finally block, even when
        // transact throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          // For example, a null entryMode is sent as just the int 0. The stub then reads 0, skips
          // the EntryMode creator and calls onEntryModeSelected(null).
          if (entryMode != null) {
            data.writeInt(1);
            entryMode.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // Flags 0 make the call synchronous. If transact returns false and a fallback is set,
          // the fallback handles the call and the reply is skipped.
          if (!this.mRemote.transact(1, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onEntryModeSelected(entryMode);
            return;
          } 
          // Rethrows an exception that the receiving side recorded in the reply. Otherwise the
          // call returns normally.
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onEntryModeChanged(EntryMode entryMode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          if (entryMode != null) {
            data.writeInt(1);
            entryMode.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // Code 2 pairs with case 2 in onTransact. Sending it under code 1 would call
          // onEntryModeSelected instead.
          if (!this.mRemote.transact(2, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onEntryModeChanged(entryMode);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onTokenizedCard(ErrorInfo errorInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          if (errorInfo != null) {
            data.writeInt(1);
            errorInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // ErrorInfo uses the same marker layout, and the stub's case 3 reads it with
          // TokenizedCardCreator.
          if (!this.mRemote.transact(3, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onTokenizedCard(errorInfo);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onCardEvent(PaymentsEvent event) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          if (event != null) {
            data.writeInt(1);
            event.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          if (!this.mRemote.transact(4, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onCardEvent(event);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onEntryModesAvailable(List<EntryMode> entryModes) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          // writeTypedList writes the size and then each element, with no leading marker. This
          // matches createTypedArrayList in case 5.
          data.writeTypedList(entryModes);
          if (!this.mRemote.transact(5, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onEntryModesAvailable(entryModes);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onCardData(ApplicationInfo[] applications, SelectApplicationHandler handler) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          IBinder iBinder;
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          // writeTypedArray writes the length and then each element with flags 0. The stub's case
          // 6 expects the array before the handler binder.
          data.writeTypedArray(applications, 0);
          // A null handler is written as a null binder. Otherwise its binder is sent, so the other
          // side can reach the handler object.
          if (handler != null) {
            iBinder = handler.asBinder();
          } else {
            iBinder = null;
          } 
          data.writeStrongBinder(iBinder);
          if (!this.mRemote.transact(6, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onCardData(applications, handler);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onAccountTypesAvailable(AccountType[] accountTypes, ISelectAccountHandler handler) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          IBinder iBinder;
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          // Same layout as onCardData: the typed array first, then the handler binder, read back
          // by case 7.
          data.writeTypedArray(accountTypes, 0);
          if (handler != null) {
            iBinder = handler.asBinder();
          } else {
            iBinder = null;
          } 
          data.writeStrongBinder(iBinder);
          if (!this.mRemote.transact(7, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onAccountTypesAvailable(accountTypes, handler);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onTokenizeResult(PinRequest pinRequest) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          if (pinRequest != null) {
            data.writeInt(1);
            pinRequest.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // For example, onTokenizeResult(null) sends the token, the int 0 and code 8. Case 8
          // reads the 0, builds no PinRequest and calls onTokenizeResult(null).
          if (!this.mRemote.transact(8, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onTokenizeResult(pinRequest);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onOptionsAvailable(String[] options, SelectLanguageHandler handler) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          IBinder iBinder;
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          // The string array goes before the handler binder, the order case 9 reads them.
          data.writeStringArray(options);
          if (handler != null) {
            iBinder = handler.asBinder();
          } else {
            iBinder = null;
          } 
          data.writeStrongBinder(iBinder);
          if (!this.mRemote.transact(9, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onOptionsAvailable(options, handler);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onMessage(String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          // writeString also accepts null, which case 10 reads back as null.
          data.writeString(message);
          if (!this.mRemote.transact(10, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onMessage(message);
            return;
          } 
          reply.readException();
          return;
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
          IBinder iBinder;
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeCardEventListener");
          // The challenge type marker and object must come before the handler binder, because case
          // 11 reads them in that order.
          if (challengeType != null) {
            data.writeInt(1);
            challengeType.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          if (handler != null) {
            iBinder = handler.asBinder();
          } else {
            iBinder = null;
          } 
          data.writeStrongBinder(iBinder);
          // Code 11 is the highest code in use and pairs with the first case in the stub's switch.
          if (!this.mRemote.transact(11, data, reply, 0) && 
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl() != null) {
            TokenizeCardEventListener.TokenizeCardEventListenerStub.getDefaultImpl().onChallenge(challengeType, handler);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
