/*
 * Defines a binder callback contract for card tokenization, secure-entry, challenge and
 * payment-result events, plus a stub that decodes incoming transactions and a proxy that encodes
 * outgoing calls. A holder of a remote IBinder gets a TokenizeProxy from asInterface, and each
 * proxy method writes the descriptor token, then a 1/0 presence flag before each parcelable
 * argument, then sends a numbered transaction. On the receiving side onTransact checks the token,
 * reads the same fields in the same order and calls the matching abstract callback that a subclass
 * supplies. Codes do not follow declaration order (onSecureEntryComplete is 3, onChallenge is 5),
 * so each code and field order must match between the proxy method and its onTransact case.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType;
import com.calvotro.sdk.v3.payments.PaymentsEvent;

public interface TokenizeSecureEntryListener extends IInterface
{
  public void onTokenized(PinRequest paramTokenizeResult)
    throws RemoteException;
  
  /**
   * The flag travels as an int, 1 for true and 0 for false, right after the string.
   */
  public void onTokenizeError(String paramString, boolean paramBoolean)
    throws RemoteException;
  
  /**
   * The handler crosses the process boundary as a binder, so the receiver gets an object it can
   * call back into, or null if none was sent.
   */
  public void onChallenge(ChallengeType paramChallengeType, IAuthChallengeHandler paramIAuthChallengeHandler)
    throws RemoteException;
  
  public void onSecureEntryComplete(SecureEntryType paramSecureEntryType, SecureEntryResult paramSecureEntryResult)
    throws RemoteException;
  
  public void onSecureEntryStatus(ErrorInfo2 paramErrorInfo2)
    throws RemoteException;
  
  public void onPaymentResult(PaymentsEvent paramPaymentsEvent)
    throws RemoteException;
  
  /**
   * Receiving side of the contract: a subclass implements the six callbacks, and onTransact turns
   * each incoming transaction code into one call on them.
   */
  abstract class TokenizeStub
    extends Binder
    implements TokenizeSecureEntryListener
  {
    /**
     * Returns whatever is stored in TokenizeProxy.sDefaultImpl, which is null until something
     * assigns it; every proxy consults it when the remote side does not handle a code.
     */
    public static TokenizeSecureEntryListener getDefaultImpl()
    {
      return TokenizeSecureEntryListener.TokenizeStub.TokenizeProxy.sDefaultImpl;
    }
    
    /**
     * A null binder gives null; a binder whose local interface is registered under this descriptor
     * in the same process is returned as is, so calls skip parceling; anything else is wrapped in
     * a new proxy that marshals every call.
     */
    public static TokenizeSecureEntryListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
      // The instanceof check keeps a local object registered under the same descriptor but of
      // another type from being cast here.
      if ((localIInterface != null) && ((localIInterface instanceof TokenizeSecureEntryListener))) {
        return (TokenizeSecureEntryListener)localIInterface;
      }
      return new TokenizeProxy(paramIBinder);
    }
    
    /**
     * paramInt1 is the transaction code, paramParcel1 the request, paramParcel2 the reply and
     * paramInt2 the call flags; returning true marks the code as handled, while unknown codes go
     * to Binder.onTransact, whose false result makes the proxy fall back to its default
     * implementation.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // These locals stay null whenever the sender wrote a 0 presence flag, so callbacks must
      // accept null arguments.
      boolean bool = false;
      ChallengeType localChallengeType = null;
      ErrorInfo2 localErrorInfo = null;
      SecureEntryResult localSecureEntryResult = null;
      PinRequest localPinRequest = null;
      PaymentsEvent localPaymentsEvent = null;
      
      switch (paramInt1)
      {
      default: 
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      case 1598968902: 
        // interface transaction: reply with the descriptor
        paramParcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
        return true;
      case 1: 
        // enforceInterface throws a SecurityException if the request was not written with this
        // descriptor token, so a mismatched caller never reaches the callback.
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
        if (paramParcel1.readInt() != 0) {
          localPinRequest = PinRequest.PinRequestCreator.createFromParcel(paramParcel1);
        }
        onTokenized(localPinRequest);
        // Writing the no-exception header lets the proxy's readException return normally.
        paramParcel2.writeNoException();
        return true;
      case 2: 
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
        String str = paramParcel1.readString();
        // Any nonzero int becomes true; for example onTokenizeError("x", true) arrives as the
        // string "x" followed by int 1, giving bool true.
        if (paramParcel1.readInt() != 0) {
          bool = true;
        }
        onTokenizeError(str, bool);
        paramParcel2.writeNoException();
        return true;
      case 3: 
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
        SecureEntryType localSecureEntryType = null;
        // The type flag and object are read before the result flag and object, mirroring the
        // proxy's write order; swapping them would misread both.
        if (paramParcel1.readInt() != 0) {
          localSecureEntryType = SecureEntryType.CREATOR.createFromParcel(paramParcel1);
        }
        if (paramParcel1.readInt() != 0) {
          localSecureEntryResult = SecureEntryResult.CREATOR.createFromParcel(paramParcel1);
        }
        onSecureEntryComplete(localSecureEntryType, localSecureEntryResult);
        paramParcel2.writeNoException();
        return true;
      case 4: 
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
        if (paramParcel1.readInt() != 0) {
          localErrorInfo = ErrorInfo2.TenderErrorCreator.createFromParcel(paramParcel1);
        }
        onSecureEntryStatus(localErrorInfo);
        paramParcel2.writeNoException();
        return true;
      case 5: 
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
        if (paramParcel1.readInt() != 0) {
          localChallengeType = ChallengeType.CREATOR.createFromParcel(paramParcel1);
        }
        // The handler binder is read after the challenge type, and
        // IAuthChallengeHandler.Stub.asInterface turns a null binder into a null handler.
        onChallenge(localChallengeType, IAuthChallengeHandler.Stub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        return true;
      case 6: 
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
        if (paramParcel1.readInt() != 0) {
          // A nonzero flag means a PaymentsEvent follows and is rebuilt with
          // TokenizeCardEventCreator.
          localPaymentsEvent = PaymentsEvent.TokenizeCardEventCreator.createFromParcel(paramParcel1);
        }
        onPaymentResult(localPaymentsEvent);
        paramParcel2.writeNoException();
        return true;
      }
    }
  
    /**
     * Caller side of the contract: wraps a remote binder and turns each callback into a
     * synchronous transaction carrying the arguments.
     */
    static final class TokenizeProxy
      implements TokenizeSecureEntryListener
    {
      /**
       * Static, so one fallback is shared by every proxy in the process; it is used only when
       * transact returns false.
       */
      public static TokenizeSecureEntryListener sDefaultImpl;
      private IBinder mRemote;
  
      TokenizeProxy(IBinder paramIBinder)
      {
        mRemote = paramIBinder;
      }
  
      /**
       * Returning the wrapped binder lets this proxy be written into another parcel as the same
       * remote object.
       */
      public final IBinder asBinder()
      {
        return mRemote;
      }
  
      public final void onTokenized(PinRequest paramPinRequest)
        throws RemoteException
      {
        // Both parcels come from the platform pool and are returned in the finally block on every
        // path, including exceptions.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
          // A 1 flag followed by the object, or a lone 0 for null, lets the stub tell a null
          // argument from an empty one.
          if (paramPinRequest != null)
          {
            localParcel1.writeInt(1);
            paramPinRequest.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Flags of 0 make this a blocking call that waits for the reply parcel.
          boolean bool = mRemote.transact(1, localParcel1, localParcel2, 0);
          // A false result means the remote side did not handle code 1, so the call is replayed on
          // the default implementation if one is set; otherwise the reply is still read.
          if ((!bool) && (TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl() != null))
          {
            TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl().onTokenized(paramPinRequest);
            return;
          }
          // Rethrows here any exception the remote side recorded in the reply instead of writing
          // the no-exception header.
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
  
      public final void onTokenizeError(String paramString, boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
          // Written before the boolean because the stub reads the string first.
          localParcel1.writeString(paramString);
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          boolean bool = mRemote.transact(2, localParcel1, localParcel2, 0);
          if ((!bool) && (TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl() != null))
          {
            TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl().onTokenizeError(paramString, paramBoolean);
            return;
          }
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
  
      public final void onSecureEntryComplete(SecureEntryType paramSecureEntryType, SecureEntryResult paramSecureEntryResult)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
          // The secure-entry type goes first, then the result, each with its own presence flag.
          if (paramSecureEntryType != null)
          {
            localParcel1.writeInt(1);
            paramSecureEntryType.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          if (paramSecureEntryResult != null)
          {
            localParcel1.writeInt(1);
            paramSecureEntryResult.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          boolean bool = mRemote.transact(3, localParcel1, localParcel2, 0);
          if ((!bool) && (TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl() != null))
          {
            TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl().onSecureEntryComplete(paramSecureEntryType, paramSecureEntryResult);
            return;
          }
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
  
      public final void onSecureEntryStatus(ErrorInfo2 paramErrorInfo2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
          if (paramErrorInfo2 != null)
          {
            localParcel1.writeInt(1);
            paramErrorInfo2.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          boolean bool = mRemote.transact(4, localParcel1, localParcel2, 0);
          if ((!bool) && (TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl() != null))
          {
            TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl().onSecureEntryStatus(paramErrorInfo2);
            return;
          }
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
  
      public final void onChallenge(ChallengeType paramChallengeType, IAuthChallengeHandler paramIAuthChallengeHandler)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
          if (paramChallengeType != null)
          {
            localParcel1.writeInt(1);
            paramChallengeType.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          IBinder localIBinder;
          // A missing handler is sent as a null binder, which the stub turns back into a null
          // handler.
          if (paramIAuthChallengeHandler != null) {
            localIBinder = paramIAuthChallengeHandler.asBinder();
          } else {
            localIBinder = null;
          }
          localParcel1.writeStrongBinder(localIBinder);
          boolean bool = mRemote.transact(5, localParcel1, localParcel2, 0);
          if ((!bool) && (TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl() != null))
          {
            TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl().onChallenge(paramChallengeType, paramIAuthChallengeHandler);
            return;
          }
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
  
      public final void onPaymentResult(PaymentsEvent paramPaymentsEvent)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITokenizeSecureEntryListener");
          if (paramPaymentsEvent != null)
          {
            localParcel1.writeInt(1);
            paramPaymentsEvent.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Code 6 pairs with the stub case that rebuilds the event with TokenizeCardEventCreator.
          boolean bool = mRemote.transact(6, localParcel1, localParcel2, 0);
          if ((!bool) && (TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl() != null))
          {
            TokenizeSecureEntryListener.TokenizeStub.getDefaultImpl().onPaymentResult(paramPaymentsEvent);
            return;
          }
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
