/*
 * Defines a binder interface with seven overloaded callbacks, all named a, along with the Stub
 * that receives them and the Proxy that sends them. Codes 1 to 6 carry the same argument types,
 * flags and order as ISecureEntryBalanceInquiryListener, but under this interface's own
 * descriptor. Code 7 adds a ChallengeType together with an IAuthChallengeHandler binder. A caller
 * obtains an implementation through Stub.asInterface, and each Proxy call is parceled, sent
 * synchronously and unpacked by Stub.onTransact into the matching overload. Both sides depend on
 * identical code numbers and write/read order, and the static sDefaultImpl is the only state
 * shared between proxies.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType;
import com.calvotro.sdk.v3.payment.client.model.CardData2;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;
import com.calvotro.sdk.v3.payment.client.model.e;
import com.calvotro.sdk.v3.payment.client.model.s;

public interface ISecureEntryCardDataListener extends IInterface {

  // Receives incoming binder transactions and dispatches them to the local implementation.
  public static abstract class Stub extends Binder implements ISecureEntryCardDataListener {
    /**
     * Returns null for a null binder and the local object when it was registered in this process
     * under this descriptor. For any other binder it builds a Proxy, so callers get the same
     * interface type whether the target is local or remote.
     */
    public static ISecureEntryCardDataListener asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
      if (((iin != null) && (iin instanceof ISecureEntryCardDataListener))) {
        return ((ISecureEntryCardDataListener) iin);
      }
      return new Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Dispatches on the code chosen by the Proxy method. Adding a callback means adding both a
      // case here and a Proxy method with a new, unused code.
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          return true;
        case 1:
          // A transaction whose token differs from this descriptor is rejected here, before any
          // argument bytes are consumed.
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          // Reads the presence flag and builds a PinRequest only when it is nonzero. A zero flag
          // passes null through to the implementation.
          a(((0 != data.readInt()) ? PinRequest.PinRequestCreator.createFromParcel(data) : null));
          reply.writeNoException();
          return true;
        case 2: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          // Reconstructs the boolean from an int, so 1 from the Proxy becomes true and 0 becomes
          // false.
          _arg1 = (0 != data.readInt());
          a(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case 3: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          SecureEntryType _arg0;
          // Each optional argument is preceded by its own flag, so either argument can be null
          // without shifting where the next one starts.
          if ((0 != data.readInt())) {
            _arg0 = SecureEntryType.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          SecureEntryResult _arg1;
          if ((0 != data.readInt())) {
            _arg1 = SecureEntryResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          a(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case 4: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          ErrorInfo2 _arg0;
          if ((0 != data.readInt())) {
            _arg0 = s.a_4.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          a(_arg0);
          reply.writeNoException();
          return true;
        }
        // The flag decides whether a CardData2 is rebuilt or null is passed on.
        case 5: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          CardData2 _arg0;
          if ((0 != data.readInt())) {
            _arg0 = e.a_4.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          a(_arg0);
          reply.writeNoException();
          return true;
        }
        case 6: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          GlobalBinInfo _arg0;
          if ((0 != data.readInt())) {
            _arg0 = GlobalBinInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          IGlobalBinInfoHandler _arg1;
          // Turns the raw binder into a handler the implementation can invoke, reaching back into
          // the sending process.
          _arg1 = IGlobalBinInfoHandler.Stub.asInterface(data.readStrongBinder());
          a(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        // This code is not in the balance inquiry listener. It carries a challenge type followed
        // by a handler binder, in the same order the Proxy writes them.
        case 7: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          ChallengeType _arg0;
          // The challenge type is rebuilt only when the sender passed a non-null value and so
          // wrote 1 here.
          if ((0 != data.readInt())) {
            _arg0 = ChallengeType.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          IAuthChallengeHandler _arg1;
          // The handler is rebuilt from the raw binder, which may be a null reference when the
          // sender had no handler.
          _arg1 = IAuthChallengeHandler.Stub.asInterface(data.readStrongBinder());
          a(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
      }
      // Anything that is not code 1 to 7 or a descriptor query goes to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    // Marshals calls to the remote object; falls back to the default implementation when the transaction is not handled.
    static final class Proxy implements ISecureEntryCardDataListener {
      /**
       * The only per-instance state: the remote binder that every call is sent on and that
       * asBinder returns.
       */
      private IBinder mRemote;
      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override public final IBinder asBinder() {
        return mRemote;
      }

      @Override public final void a(PinRequest result) throws RemoteException {
        // Each call takes one parcel for arguments and one for the reply from the pool. The
        // finally block returns both even if the remote call throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          if ((result != null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // A synchronous call, because flags are 0: control resumes only after the remote side
          // has processed code 1.
          boolean _status = mRemote.transact(1, _data, _reply, 0);
          // A false result from transact, together with an installed default implementation,
          // diverts the call to that local object and skips reading the reply.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(result);
            return;
          }
          // Rethrows on this thread any exception the remote onTransact recorded in the reply. A
          // clean reply returns normally.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public final void a(String pin, boolean isCanceled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          _data.writeString(pin);
          // Encodes the flag as 1 or 0, the form case 2 decodes with its nonzero test.
          _data.writeInt(((isCanceled)?(1):(0)));
          boolean _status = mRemote.transact(2, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(pin, isCanceled);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public final void a(SecureEntryType type, SecureEntryResult result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          if ((type != null)) {
            _data.writeInt(1);
            type.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((result != null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(3, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(type, result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public final void a(ErrorInfo2 errorInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          if ((errorInfo != null)) {
            _data.writeInt(1);
            errorInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(4, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(errorInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public final void a(CardData2 cardData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          if ((cardData != null)) {
            _data.writeInt(1);
            cardData.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(5, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(cardData);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public final void a(GlobalBinInfo binInfo, IGlobalBinInfoHandler handler) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          if ((binInfo != null)) {
            _data.writeInt(1);
            binInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Sends the handler as a binder reference, or a null binder when absent, so the receiver
          // can call it back.
          _data.writeStrongBinder((((handler != null))?(handler.asBinder()):(null)));
          boolean _status = mRemote.transact(6, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(binInfo, handler);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Sends code 7. The write order is the challenge type's presence flag, then its data if
       * present, then the handler binder, matching the reads in case 7.
       */
      @Override public final void a(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener");
          if ((challengeType != null)) {
            _data.writeInt(1);
            challengeType.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Null handlers are still written as a null binder, so case 7 always finds a binder slot
          // to read.
          _data.writeStrongBinder((((handler != null))?(handler.asBinder()):(null)));
          boolean _status = mRemote.transact(7, _data, _reply, 0);
          // Falls back only when the remote side reports the code as unhandled and a default
          // implementation has been assigned. Otherwise any remote exception is rethrown below.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(challengeType, handler);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * A single static fallback shared by all proxies of this interface. It is null until
       * assigned, so by default unhandled transactions simply fall through to readException.
       */
      public static ISecureEntryCardDataListener sDefaultImpl;
    }
    /**
     * Reads the shared fallback slot that every Proxy method checks after a failed transact.
     */
    public static ISecureEntryCardDataListener getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
  }

  /**
   * The seven overloads are told apart only by parameter types. Their declaration order matches
   * transaction codes 1 to 7 used by the Stub and Proxy.
   */
  public void a(PinRequest result) throws RemoteException;

  public void a(String pin, boolean isCanceled) throws RemoteException;

  public void a(SecureEntryType type, SecureEntryResult result) throws RemoteException;

  public void a(ErrorInfo2 errorInfo) throws RemoteException;

  public void a(CardData2 cardData) throws RemoteException;

  public void a(GlobalBinInfo binInfo,
      IGlobalBinInfoHandler handler) throws RemoteException;

  /**
   * Implementations receive the handler as an interface built from a binder, so calling it from
   * another process performs a further binder transaction.
   */
  public void a(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException;

}
