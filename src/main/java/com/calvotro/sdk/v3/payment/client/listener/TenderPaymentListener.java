/*
 * Carries tender payment results and tender errors across a Binder boundary. The abstract stub
 * receives a transaction, checks its interface token, rebuilds the argument from the parcel and
 * calls the subclass's onTenderPayment (code 1) or onTenderError (code 2). The proxy does the
 * reverse: it flattens the argument into a parcel and sends it under the same code. Each argument
 * travels as an int marker followed by the object, so a null argument arrives as null.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.TenderPayment;

public interface TenderPaymentListener extends IInterface {
  void onTenderPayment(TenderPayment tenderPayment) throws RemoteException;
  
  void onTenderError(ErrorInfo2 errorInfo) throws RemoteException;
  
  public static abstract class TenderPaymentListenerStub extends Binder implements TenderPaymentListener {
    /**
     * When the binder lives in this process and implements this interface, the local object is
     * returned and calls skip marshalling. Otherwise the binder is wrapped in a proxy.
     */
    public static TenderPaymentListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ITenderPaymentListener");
      return (iInterface != null && iInterface instanceof TenderPaymentListener) ? (TenderPaymentListener)iInterface : new TenderPaymentListenerStub.TenderPaymentListenerProxy(binder);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // The nested ifs route the codes. Code 1 skips both ifs and reaches the onTenderPayment
      // block at the end. Code 2 takes the error block, and any other code goes to Binder's
      // default handling.
      if (code != 1) {
        if (code != 2) {
          // 1598968902 is the interface transaction: answer with the descriptor
          if (code != 1598968902)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString("com.calvotro.sdk.v3.payment.client.listener.ITenderPaymentListener");
          return true;
        } 
        // Checks the token the proxy wrote with writeInterfaceToken before any argument is read,
        // so a parcel written for another descriptor is rejected here.
        data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITenderPaymentListener");
        ErrorInfo2 errorInfo2;
        // A marker of 0 means the caller passed null, and nothing further is read.
        if (data.readInt() != 0) {
          errorInfo2 = ErrorInfo2.TenderErrorCreator.createFromParcel(data);
        } else {
          errorInfo2 = null;
        } 
        onTenderError(errorInfo2);
        reply.writeNoException();
        return true;
      } 
      data.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ITenderPaymentListener");
      TenderPayment tenderPayment;
      if (data.readInt() != 0) {
        tenderPayment = TenderPayment.TenderPaymentCreator.createFromParcel(data);
      } else {
        tenderPayment = null;
      } 
      onTenderPayment(tenderPayment);
      reply.writeNoException();
      return true;
    }
    
    /**
     * Proxies fall back to this when transact returns false. It stays null until sDefaultImpl is
     * assigned.
     */
    public static TenderPaymentListener getDefaultImpl() {
      return TenderPaymentListenerStub.TenderPaymentListenerProxy.sDefaultImpl;
    }
    
    static final class TenderPaymentListenerProxy implements TenderPaymentListener {
      public static TenderPaymentListener sDefaultImpl;
      
      private IBinder mRemote;
      
      TenderPaymentListenerProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      @Override
      public final IBinder asBinder() {
        return this.mRemote;
      }
      
      @Override
      public final void onTenderPayment(TenderPayment tenderPayment) throws RemoteException {
        // Both parcels are taken from Android's pool and are returned in the finally block on
        // every path, including a thrown RemoteException.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITenderPaymentListener");
          if (tenderPayment != null) {
            data.writeInt(1);
            tenderPayment.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // Flags 0 make the call synchronous, so it waits for the reply. If transact returns
          // false and a default implementation is set, the call goes to that implementation and
          // the reply is not read.
          if (!this.mRemote.transact(1, data, reply, 0) && 
            TenderPaymentListener.TenderPaymentListenerStub.getDefaultImpl() != null) {
            TenderPaymentListener.TenderPaymentListenerStub.getDefaultImpl().onTenderPayment(tenderPayment);
            return;
          } 
          // Rethrows any exception the receiving side wrote into the reply.
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public final void onTenderError(ErrorInfo2 errorInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ITenderPaymentListener");
          if (errorInfo != null) {
            data.writeInt(1);
            errorInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          if (!this.mRemote.transact(2, data, reply, 0) && 
            TenderPaymentListener.TenderPaymentListenerStub.getDefaultImpl() != null) {
            TenderPaymentListener.TenderPaymentListenerStub.getDefaultImpl().onTenderError(errorInfo);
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
