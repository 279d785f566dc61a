/*
 * Defines a binder interface whose six overloaded callbacks, all named a, can be called across
 * processes, plus the Stub and Proxy that carry those calls. A holder of an IBinder gets an
 * implementation through Stub.asInterface: the object itself when it lives in the same process,
 * otherwise a Proxy. Each Proxy method writes the interface token and then, for every parcelable
 * argument, a 1/0 presence flag followed by the object. It sends these under a fixed code from 1
 * to 6. Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching overload on the implementing subclass, so code numbers and argument order must be
 * changed on both sides together.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType;
import com.calvotro.sdk.v3.payment.client.model.CardData2;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;
import com.calvotro.sdk.v3.payment.client.model.e;
import com.calvotro.sdk.v3.payment.client.model.s;

public interface ISecureEntryBalanceInquiryListener extends IInterface {

  // Receives incoming binder transactions and dispatches them to the local implementation.
  public abstract static class Stub extends Binder implements ISecureEntryBalanceInquiryListener {
    /**
     * A null binder yields null. queryLocalInterface returns a non-null object when the binder
     * belongs to this process and was attached under this descriptor, so calls then skip parceling
     * entirely. Any other binder is wrapped in a Proxy that marshals each call.
     */
    public static ISecureEntryBalanceInquiryListener asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
      if (((iin != null) && (iin instanceof ISecureEntryBalanceInquiryListener))) {
        return ((ISecureEntryBalanceInquiryListener) iin);
      }
      return new Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Each numbered case mirrors the Proxy method that sends the same code, and it must read
      // exactly what that method wrote, in the same order.
      switch (code) {
        // Answers descriptor queries with the interface name, so a remote side can check which
        // interface this binder implements.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          return true;
        case 1:
          // Checks the token that the Proxy wrote first, so a parcel built for another interface
          // is rejected before any argument is read.
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          // A zero flag means the sender passed null and no object data follows. A nonzero flag
          // means PinRequest fields follow, and they are read through the PinRequestCreator.
          a(((0 != data.readInt()) ? PinRequest.PinRequestCreator.createFromParcel(data) : null));
          // Marks the reply as successful, so the sender's readException returns normally instead
          // of rethrowing.
          reply.writeNoException();
          return true;
        case 2: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          // The boolean travels as an int, and any nonzero value counts as true.
          _arg1 = (0 != data.readInt());
          a(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case 3: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          SecureEntryType _arg0;
          // Each argument has its own presence flag, read in the order the Proxy wrote them. For
          // example, a null type with a non-null result arrives as 0, then 1, then the result's
          // fields.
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
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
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
        case 5: {
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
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
          data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          GlobalBinInfo _arg0;
          if ((0 != data.readInt())) {
            _arg0 = GlobalBinInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          IGlobalBinInfoHandler _arg1;
          // The handler arrives as a live binder reference rather than copied data, so the
          // implementation can call back into the sender's process through it.
          _arg1 = IGlobalBinInfoHandler.Stub.asInterface(data.readStrongBinder());
          a(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
      }
      // Codes other than 1 to 6 and the descriptor query fall through to Binder's own handling.
      return super.onTransact(code, data, reply, flags);
    }

    // Marshals calls to the remote object; falls back to the default implementation when the transaction is not handled.
    static final class Proxy implements ISecureEntryBalanceInquiryListener {
      /**
       * Holds the binder passed to asInterface. Every transaction is sent on it, and asBinder
       * hands it back unchanged.
       */
      private IBinder mRemote;
      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override public final IBinder asBinder() {
        return mRemote;
      }

      @Override public final void a(PinRequest result) throws RemoteException {
        // Both parcels come from the platform pool and are recycled in the finally block, so they
        // are released even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          if ((result != null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags of 0 make this a two-way call: the thread waits until the remote onTransact has
          // filled _reply.
          boolean _status = mRemote.transact(1, _data, _reply, 0);
          // When transact returns false and a default implementation has been set, the call is
          // handed to that object locally and the reply is never read. Otherwise readException
          // rethrows any exception the remote side recorded.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().a(result);
            return;
          }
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
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          _data.writeString(pin);
          // Sends true as 1 and false as 0, matching the nonzero test in case 2.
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

      @Override public final void a(
          SecureEntryType type,
          SecureEntryResult result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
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
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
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
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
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

      @Override public final void a(GlobalBinInfo binInfo,
          IGlobalBinInfoHandler handler) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener");
          if ((binInfo != null)) {
            _data.writeInt(1);
            binInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // A null handler is written as a null binder, keeping the parcel layout the same so case
          // 6 can still read it in place.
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
       * This one static slot is shared by every Proxy of this interface. It starts as null, so no
       * fallback happens until something assigns it.
       */
      public static ISecureEntryBalanceInquiryListener sDefaultImpl;
    }
    public static ISecureEntryBalanceInquiryListener getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
  }
  /**
   * The overloads share one name, so Java picks among them by argument types. In declaration order
   * they correspond to transaction codes 1 through 6.
   */
  public void a(PinRequest result) throws RemoteException;
  public void a(String pin, boolean isCanceled) throws RemoteException;
  public void a(
      SecureEntryType type,
      SecureEntryResult result) throws RemoteException;
  public void a(ErrorInfo2 errorInfo) throws RemoteException;
  public void a(CardData2 cardData) throws RemoteException;
  public void a(GlobalBinInfo binInfo, IGlobalBinInfoHandler handler) throws RemoteException;
}
