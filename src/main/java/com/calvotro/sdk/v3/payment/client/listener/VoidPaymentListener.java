/*
 * Defines a binder callback for the outcome of voiding a payment, with one method for a status
 * update and one for an error, plus a stub and a proxy that carry these calls between processes.
 * The proxy sends onVoidPayment as transaction 1 and onVoidError as transaction 2, each with the
 * descriptor token and a 1/0 presence flag before the parcelable. The stub's onTransact checks the
 * token, rebuilds the argument with the matching creator and calls the subclass's implementation.
 * A proxy whose call the remote side does not handle falls back to a shared static default
 * implementation when one is set.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.StatusUpdate;

public interface VoidPaymentListener extends IInterface
{
  /**
   * Sent as transaction 1; the status update may arrive as null when the sender passed none.
   */
  public void onVoidPayment(StatusUpdate paramStatusUpdate)
    throws RemoteException;
  
  /**
   * Sent as transaction 2; the error is rebuilt on the receiving side with
   * ErrorInfo2.TenderErrorCreator.
   */
  public void onVoidError(ErrorInfo2 paramErrorInfo)
    throws RemoteException;
  
  abstract class VoidPaymentStub
    extends Binder
    implements VoidPaymentListener
  {
    public static VoidPaymentListener getDefaultImpl()
    {
      return VoidPaymentListener.VoidPaymentStub.VoidPaymentProxy.sDefaultImpl;
    }
    
    /**
     * Null binder gives null; a same-process object registered under this descriptor is returned
     * directly; any other binder is wrapped in a proxy.
     */
    public static VoidPaymentListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IVoidPaymentListener");
      if ((localIInterface != null) && ((localIInterface instanceof VoidPaymentListener))) {
        return (VoidPaymentListener)localIInterface;
      }
      return new VoidPaymentProxy(paramIBinder);
    }
    
    /**
     * The nested checks resolve codes from the outside in: the interface transaction code last in
     * the method, code 1 in the middle and code 2 innermost; any other code goes to
     * Binder.onTransact, which makes the proxy fall back.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // Both stay null unless their presence flag is nonzero, so the callbacks may receive null.
      ErrorInfo2 localErrorInfo = null;
      StatusUpdate localStatusUpdate = null;
      if (paramInt1 != 1598968902)
      {
        if (paramInt1 != 1)
        {
          if (paramInt1 != 2) {
            return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
          }
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IVoidPaymentListener");
          // A nonzero flag means an ErrorInfo2 follows in the request parcel; a 0 flag means
          // nothing follows.
          if (paramParcel1.readInt() != 0) {
            localErrorInfo = ErrorInfo2.TenderErrorCreator.createFromParcel(paramParcel1);
          }
          onVoidError(localErrorInfo);
          paramParcel2.writeNoException();
          return true;
        }
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IVoidPaymentListener");
        // StatusUpdate is rebuilt through its CREATOR only when the sender wrote a 1 flag.
        if (paramParcel1.readInt() != 0) {
          localStatusUpdate = StatusUpdate.CREATOR.createFromParcel(paramParcel1);
        }
        onVoidPayment(localStatusUpdate);
        paramParcel2.writeNoException();
        return true;
      }
      // interface transaction: reply with the descriptor
      paramParcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.IVoidPaymentListener");
      return true;
    }
  
    static final class VoidPaymentProxy
      implements VoidPaymentListener
    {
      /**
       * One static fallback shared by every proxy, consulted only when transact returns false.
       */
      public static VoidPaymentListener sDefaultImpl;
      private IBinder mRemote;
  
      VoidPaymentProxy(IBinder paramIBinder)
      {
        mRemote = paramIBinder;
      }
  
      public final IBinder asBinder()
      {
        return mRemote;
      }
  
      public final void onVoidPayment(StatusUpdate paramStatusUpdate)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IVoidPaymentListener");
          if (paramStatusUpdate != null)
          {
            localParcel1.writeInt(1);
            paramStatusUpdate.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Code 1 must stay aligned with the stub's branch that rebuilds a StatusUpdate; sending
          // it with code 2 would be read as an ErrorInfo2.
          boolean bool = mRemote.transact(1, localParcel1, localParcel2, 0);
          if ((!bool) && (VoidPaymentListener.VoidPaymentStub.getDefaultImpl() != null))
          {
            VoidPaymentListener.VoidPaymentStub.getDefaultImpl().onVoidPayment(paramStatusUpdate);
            return;
          }
          // Rethrows an exception written into the reply by the remote side; otherwise the call
          // returns normally.
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
  
      public final void onVoidError(ErrorInfo2 paramErrorInfo2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IVoidPaymentListener");
          if (paramErrorInfo2 != null)
          {
            localParcel1.writeInt(1);
            paramErrorInfo2.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Code 2 selects the error branch of the stub, and flags of 0 make the call wait for the
          // reply.
          boolean bool = mRemote.transact(2, localParcel1, localParcel2, 0);
          if ((!bool) && (VoidPaymentListener.VoidPaymentStub.getDefaultImpl() != null))
          {
            VoidPaymentListener.VoidPaymentStub.getDefaultImpl().onVoidError(paramErrorInfo2);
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
