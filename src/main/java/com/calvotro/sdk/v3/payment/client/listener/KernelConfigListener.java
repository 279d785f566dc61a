/*
 * Reports kernel configuration events across a Binder connection through two callbacks.
 * onConfigChanged passes three strings under code 1, and onConfigStatus passes a nullable
 * ErrorInfo2 under code 2. Stub.asInterface yields a local implementation or a Proxy, and Proxy
 * writes the token and arguments and sends a blocking transaction. Stub.onTransact checks the
 * token, reads the arguments in the same order and calls the subclass. A static default
 * implementation receives the call only when transact returns false.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;

/**
 * Implementations extend Stub to receive calls, and senders get a usable listener from
 * Stub.asInterface.
 */
public interface KernelConfigListener extends IInterface {

  public static abstract class Stub extends Binder implements KernelConfigListener
  {
    public static KernelConfigListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IKernelConfigListener");
      if ((localIInterface != null) && ((localIInterface instanceof KernelConfigListener)))
        return (KernelConfigListener)localIInterface;
      return new Proxy(paramIBinder);

    }

    public static KernelConfigListener getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
    {
      // 1598968902 is the interface transaction, answered with the descriptor
      if (paramInt1 != 1598968902)
        switch (paramInt1)
        {
          default:
            return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);


          case 2:
            paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IKernelConfigListener");
            // A value of 0 means the sender passed null and no ErrorInfo2 bytes follow.
            if (0 != paramParcel1.readInt())
            {
                onConfigStatus(ErrorInfo2.CREATOR.createFromParcel(paramParcel1));
            }
            else
            {
                onConfigStatus(null);
            }
            paramParcel2.writeNoException();
            return true;
          case 1:
            paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IKernelConfigListener");
            // The strings are read left to right, matching the writeString order in
            // Proxy.onConfigChanged. Parcel carries null strings, so any of the three may arrive
            // as null.
            onConfigChanged(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString());
            paramParcel2.writeNoException();
            return true;
        }


      // Reached only for the interface transaction code, and the reply is just the descriptor.
      paramParcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.IKernelConfigListener");
      return true;
    }

    static final class Proxy
            implements KernelConfigListener
    {
      /**
       * A single fallback shared by all proxies of this interface, used only when transact returns
       * false.
       */
      public static KernelConfigListener sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      @Override
      public final IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public final void onConfigChanged(String paramString1, String paramString2, String paramString3)
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IKernelConfigListener");
          // This order fixes which parameter each receiver-side readString fills, so reordering
          // one side alone swaps the values.
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeString(paramString3);
          // A false result with a fallback set sends the call to the fallback. Otherwise the reply
          // is read, and readException rethrows any exception the receiver recorded.
          if ((this.mRemote.transact(1, localParcel1, localParcel2, 0)) || (KernelConfigListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          }
          else {
            KernelConfigListener.Stub.getDefaultImpl().onConfigChanged(paramString1, paramString2, paramString3);
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onConfigStatus(ErrorInfo2 paramErrorInfo)
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IKernelConfigListener");
          // Writes 1 and then the object's fields, or just 0 for null, matching the flag that case
          // 2 of onTransact reads.
          if (paramErrorInfo != null)
          {
            localParcel1.writeInt(1);
            paramErrorInfo.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          if ((this.mRemote.transact(2, localParcel1, localParcel2, 0)) || (KernelConfigListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          }
          else {
            KernelConfigListener.Stub.getDefaultImpl().onConfigStatus(paramErrorInfo);
          }
        }
        finally {
          // Both pooled parcels are returned here on every path, including when transact throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }

  /**
   * The three strings pass through unchanged, may be null, and keep their positions.
   */
  public abstract void onConfigChanged(String paramString1, String paramString2, String paramString3)
          throws RemoteException;

  public abstract void onConfigStatus(ErrorInfo2 paramErrorInfo)
          throws RemoteException;
}
