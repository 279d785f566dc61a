/*
 * Defines a binder callback that asks the listener to verify a cardholder verification method,
 * with a stub that decodes the call and a proxy that sends it. The stub registers itself under its
 * descriptor when constructed, so asInterface hands back the same object to callers in the same
 * process and a proxy to callers in another. The proxy writes the token, a 1/0 presence flag and
 * the CvmType, then sends transaction 1, falling back to a static default implementation when the
 * remote side does not handle that code. setDefaultImpl may store that fallback at most once per
 * process.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.CvmType;

public abstract interface VerifyCvmListener
  extends IInterface
{
  public void onVerifyCvmRequired(CvmType paramCvmType)
    throws RemoteException;
  
  public static abstract class VerifyCvmStub
    extends Binder
    implements VerifyCvmListener
  {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IVerifyCvmListener";
    /**
     * Must match the code the proxy passes to transact and the case onTransact handles.
     */
    static final int TRANSACTION_onVerifyCvmRequired = 1;
    
    /**
     * Registering this object with its descriptor lets queryLocalInterface find it, so in-process
     * callers of asInterface get the stub directly without parceling.
     */
    public VerifyCvmStub()
    {
      attachInterface(this, "com.calvotro.sdk.v3.payment.client.listener.IVerifyCvmListener");
    }
    
    public static VerifyCvmListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IVerifyCvmListener");
      if ((localIInterface != null) && ((localIInterface instanceof VerifyCvmListener))) {
        return (VerifyCvmListener)localIInterface;
      }
      return new VerifyCvmProxy(paramIBinder);
    }
    
    /**
     * Reads the static field kept on the proxy class; it stays null until setDefaultImpl stores a
     * listener.
     */
    public static VerifyCvmListener getDefaultImpl()
    {
      return VerifyCvmProxy.sDefaultImpl;
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      if (paramInt1 != 1598968902)
      {
        if (paramInt1 != 1) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IVerifyCvmListener");
        // Left null when the presence flag is 0, so onVerifyCvmRequired can receive null.
        CvmType localCvmType = null;
        if (paramParcel1.readInt() != 0) {
          localCvmType = CvmType.CREATOR.createFromParcel(paramParcel1);
        }
        onVerifyCvmRequired(localCvmType);
        paramParcel2.writeNoException();
        return true;
      }
      // interface transaction: reply with the descriptor
      paramParcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.IVerifyCvmListener");
      return true;
    }
    
    /**
     * The first call with a non-null listener stores it and returns true; a null listener returns
     * false and leaves the slot empty, so a later call may still set it; any call after one
     * succeeded throws IllegalStateException, even with the same listener.
     */
    public static boolean setDefaultImpl(VerifyCvmListener paramVerifyCvmListener)
    {
      if (VerifyCvmProxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (paramVerifyCvmListener != null)
      {
        VerifyCvmProxy.sDefaultImpl = paramVerifyCvmListener;
        return true;
      }
      return false;
    }
    
    /**
     * The stub is itself the binder, so it is what gets written into parcels for remote callers.
     */
    public IBinder asBinder()
    {
      return this;
    }
    
    static final class VerifyCvmProxy
      implements VerifyCvmListener
    {
      public static VerifyCvmListener sDefaultImpl;
      private IBinder mRemote;
      
      VerifyCvmProxy(IBinder paramIBinder)
      {
        mRemote = paramIBinder;
      }
      
      public final IBinder asBinder()
      {
        return mRemote;
      }
      
      public final void onVerifyCvmRequired(CvmType paramCvmType)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IVerifyCvmListener");
          // The 1/0 flag lets the stub tell whether a CvmType follows.
          if (paramCvmType != null)
          {
            localParcel1.writeInt(1);
            paramCvmType.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          boolean bool = mRemote.transact(1, localParcel1, localParcel2, 0);
          // The fallback applies only when the remote side reports code 1 as unhandled and
          // setDefaultImpl has stored a listener; otherwise readException surfaces any remote
          // error.
          if ((!bool) && (VerifyCvmListener.VerifyCvmStub.getDefaultImpl() != null))
          {
            VerifyCvmListener.VerifyCvmStub.getDefaultImpl().onVerifyCvmRequired(paramCvmType);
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
