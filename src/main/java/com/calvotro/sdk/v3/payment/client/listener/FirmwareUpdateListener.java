/*
 * Carries firmware-update events across a Binder connection through nine void callbacks, and each
 * call runs on the implementing object, which may be in another process. Stub.asInterface turns an
 * IBinder into a listener. It returns a same-process implementation directly or wraps a remote one
 * in Proxy. Proxy writes the interface token and the arguments into a Parcel under a fixed
 * transaction code. On the receiving side, Stub.onTransact checks the token, reads the arguments
 * in the same order and calls the matching method of the subclass. The codes, the token string and
 * the argument order must match on both sides, or calls reach the wrong method or fail the token
 * check.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;

/**
 * <p> 
 *   FirmwareUpdateListener interface used for firmware updates.
 * </p>
 * 
 */
public interface FirmwareUpdateListener extends IInterface {

  /**
   * This is the receiving side: a subclass supplies the nine callbacks, and incoming transactions
   * arrive at onTransact, which unpacks them and invokes those callbacks.
   */
  public static abstract class Stub extends Binder implements FirmwareUpdateListener
  {
    /**
     * Returns null for a null binder and the local object when the binder already answers this
     * descriptor in this process. Otherwise it returns a fresh Proxy, so repeated calls for one
     * remote binder yield different wrapper objects.
     */
    public static FirmwareUpdateListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      // queryLocalInterface only finds an object registered under exactly this descriptor string,
      // and the instanceof check guards the cast that follows.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
      if ((localIInterface != null) && ((localIInterface instanceof FirmwareUpdateListener)))
        return (FirmwareUpdateListener)localIInterface;
      return new Proxy(paramIBinder);

    }

    /**
     * Reads the single static fallback that every Proxy of this interface shares; Proxy methods
     * call it only when transact returns false.
     */
    public static FirmwareUpdateListener getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    /**
     * Each handled case checks the token, reads the arguments in the order Proxy wrote them and
     * runs the callback. Only after the callback returns does it write the no-exception reply
     * header and return true.
     */
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
    {
      // 1598968902 is the interface transaction, answered with the descriptor
      if (paramInt1 != 1598968902)
        switch (paramInt1) {
        // Unknown codes go to Binder, which handles its own system codes and returns false for
        // anything else.
        default:
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        case 9:
          // enforceInterface throws when the sender's token differs from this descriptor, so a
          // parcel built for another interface is never read as this one.
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          // A leading int flags whether an ErrorInfo2 follows. A value of 0 means the sender
          // passed null and nothing more is read; any other value means the object's fields come
          // next.
          if (0 != paramParcel1.readInt())
          {
            onStatusChanged(ErrorInfo2.CREATOR.createFromParcel(paramParcel1));
          } else {
            onStatusChanged(null);
          }
          paramParcel2.writeNoException();
          return true;
        case 8:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          onVerified();
          paramParcel2.writeNoException();
          return true;
        case 7:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          onRebootRequired();
          paramParcel2.writeNoException();
          return true;
        case 6:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          onCancelled();
          paramParcel2.writeNoException();
          return true;
        case 5:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          onFailed();
          paramParcel2.writeNoException();
          return true;
        case 4:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          onCompleted();
          paramParcel2.writeNoException();
          return true;
        case 3:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          // Java evaluates arguments left to right, so the three ints reach the callback in the
          // order Proxy.onProgress wrote them; for example, a sender's onProgress(10, 20, 30)
          // arrives as 10, 20, 30.
          onProgress(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt());
          paramParcel2.writeNoException();
          return true;
        case 2:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          onPaused();
          paramParcel2.writeNoException();
          return true;
        case 1:
          paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          onStarted();
          paramParcel2.writeNoException();
          return true;
        }

      // Reached only for the interface transaction code, and the reply holds just the descriptor
      // string.
      paramParcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
      return true;
    }

    /**
     * This is the sending side: each method marshals its arguments and blocks on a two-way
     * transact with flags 0. It then rethrows any exception the receiver recorded in the reply.
     */
    static final class Proxy
            implements FirmwareUpdateListener
    {
      /**
       * Public and static, so one fallback serves all Proxy instances of this interface; it is
       * consulted only when transact returns false.
       */
      public static FirmwareUpdateListener sDefaultImpl;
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
      public final void onCancelled()
              throws RemoteException
      {
        // Both parcels come from Android's pool and are recycled in the finally block whether
        // transact succeeds or throws, so neither may be kept past the method.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          // The token goes first because Stub.onTransact enforces it before reading anything else.
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          // The reply is read when transact returns true or when no fallback is set. Only a false
          // result with a fallback set reroutes the call to that fallback, and then the reply
          // parcel is left unread.
          if ((this.mRemote.transact(6, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            // readException returns normally when the receiver wrote a no-exception header and
            // otherwise throws the exception found in the reply.
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onCancelled();
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onCompleted()
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          if ((this.mRemote.transact(4, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onCompleted();
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onFailed()
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          if ((this.mRemote.transact(5, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onFailed();
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onPaused()
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          if ((this.mRemote.transact(2, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onPaused();
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onProgress(int paramInt1, int paramInt2, int paramInt3)
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          // The ints are written in argument order to match the three consecutive readInt calls in
          // Stub.onTransact case 3.
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          localParcel1.writeInt(paramInt3);
          if ((this.mRemote.transact(3, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onProgress(paramInt1, paramInt2, paramInt3);
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onRebootRequired()
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          if ((this.mRemote.transact(7, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onRebootRequired();
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onStarted()
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          if ((this.mRemote.transact(1, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onStarted();
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onStatusChanged(ErrorInfo2 paramErrorInfo)
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          // Writes 1 and then the object's fields, or just 0 for null. This is the flag that case
          // 9 of Stub.onTransact reads to choose between unparcelling and passing null.
          if (paramErrorInfo != null)
          {
            localParcel1.writeInt(1);
            paramErrorInfo.writeToParcel(localParcel1, 0);
          } else {
            localParcel1.writeInt(0);
          }
          if ((this.mRemote.transact(9, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          } else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onStatusChanged(paramErrorInfo);
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onVerified()
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IFirmwareUpdateListener");
          if ((this.mRemote.transact(8, localParcel1, localParcel2, 0)) || (FirmwareUpdateListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          }
          else {
            FirmwareUpdateListener.Stub.getDefaultImpl().onVerified();
          }
        }
        finally {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }

  /**
   * Each callback has one transaction code shared by Proxy and Stub: onStarted 1, onPaused 2,
   * onProgress 3, onCompleted 4, onFailed 5, onCancelled 6, onRebootRequired 7, onVerified 8,
   * onStatusChanged 9.
   */
  public abstract void onCancelled()
          throws RemoteException;

  public abstract void onCompleted()
          throws RemoteException;

  public abstract void onFailed()
          throws RemoteException;

  public abstract void onPaused()
          throws RemoteException;

  public abstract void onProgress(int paramInt1, int paramInt2, int paramInt3)
          throws RemoteException;

  public abstract void onRebootRequired()
          throws RemoteException;

  public abstract void onStarted()
          throws RemoteException;

  /**
   * The argument may be null; it crosses the binder as a 0 flag and arrives as null.
   */
  public abstract void onStatusChanged(ErrorInfo2 paramErrorInfo)
          throws RemoteException;

  public abstract void onVerified()
          throws RemoteException;
}
