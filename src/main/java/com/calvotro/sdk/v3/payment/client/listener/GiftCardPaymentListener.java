/*
 * Passes gift card payment outcomes across a Binder connection through two callbacks, each
 * carrying one nullable parcelable. onBalanceChanged takes a PaymentResult under code 1, and
 * onPaymentResult takes a GiftCardPaymentResult under code 2. Proxy turns a call into a blocking
 * two-way transaction, and Stub.onTransact unmarshals it on the receiving side and invokes the
 * subclass. Both sides must agree on the descriptor string, the codes and the 1-or-0 presence flag
 * written before each object. Proxy methods fall back to the static default implementation only
 * when transact returns false.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.calvotro.sdk.v3.payment.client.model.GiftCardPaymentResult;
import com.calvotro.sdk.v3.payment.client.model.PaymentResult;

/**
 * <p> 
 *   GiftCardPaymentListener used for gift card payment callbacks over Binder.
 * </p>
 * 
 */
public interface GiftCardPaymentListener extends IInterface {

  public static abstract class Stub extends Binder implements GiftCardPaymentListener
  {
    public static GiftCardPaymentListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      // Lookup uses this exact descriptor string, which is also written as the token and enforced
      // in onTransact, so all three uses must change together.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IGIftCardPaymentListener");
      if ((localIInterface != null) && ((localIInterface instanceof GiftCardPaymentListener)))
        return (GiftCardPaymentListener)localIInterface;
      return new Proxy(paramIBinder);

    }

    public static GiftCardPaymentListener getDefaultImpl()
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


          // Code 2 unparcels a GiftCardPaymentResult, while code 1 below unparcels a
          // PaymentResult; using the other CREATOR would misread the bytes.
          case 2:
            paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IGIftCardPaymentListener");
            if (0 != paramParcel1.readInt())
            {
                onPaymentResult(GiftCardPaymentResult.CREATOR.createFromParcel(paramParcel1));
            }
            else
            {
                onPaymentResult(null);
            }
            paramParcel2.writeNoException();
            return true;
          case 1:
            paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IGIftCardPaymentListener");
            if (0 != paramParcel1.readInt())
            {
                // PaymentResult is read here to match what Proxy.onBalanceChanged writes.
                onBalanceChanged(PaymentResult.CREATOR.createFromParcel(paramParcel1));
            }
            else
            {
                onBalanceChanged(null);
            }
            paramParcel2.writeNoException();
            return true;
        }


      // Reached only for the interface transaction code, and the reply is the descriptor alone.
      paramParcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.IGIftCardPaymentListener");
      return true;
    }

    static final class Proxy
            implements GiftCardPaymentListener
    {
      /**
       * Shared by every proxy of this interface and consulted only when transact returns false.
       */
      public static GiftCardPaymentListener sDefaultImpl;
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
      public final void onBalanceChanged(PaymentResult paramPaymentResult)
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IGIftCardPaymentListener");
          // This is the presence flag: for a null result only 0 is written and the receiver passes
          // null on, otherwise 1 precedes the object's fields.
          if (paramPaymentResult != null)
          {
            localParcel1.writeInt(1);
            paramPaymentResult.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Flags 0 makes this a blocking call. The reply is checked for a receiver-side exception
          // unless the call is diverted to the default implementation.
          if ((this.mRemote.transact(1, localParcel1, localParcel2, 0)) || (GiftCardPaymentListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          }
          else {
            GiftCardPaymentListener.Stub.getDefaultImpl().onBalanceChanged(paramPaymentResult);
          }
        }
        finally {
          // Recycled in the finally block so both pooled parcels go back even when transact or
          // readException throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public final void onPaymentResult(GiftCardPaymentResult paramGiftCardPaymentResult)
              throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IGIftCardPaymentListener");
          if (paramGiftCardPaymentResult != null)
          {
            localParcel1.writeInt(1);
            paramGiftCardPaymentResult.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          if ((this.mRemote.transact(2, localParcel1, localParcel2, 0)) || (GiftCardPaymentListener.Stub.getDefaultImpl() == null)) {
            localParcel2.readException();
          }
          else {
            GiftCardPaymentListener.Stub.getDefaultImpl().onPaymentResult(paramGiftCardPaymentResult);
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
   * Both callbacks accept null, which crosses the binder as a 0 flag.
   */
  public abstract void onBalanceChanged(PaymentResult paramPaymentResult)
          throws RemoteException;

  public abstract void onPaymentResult(GiftCardPaymentResult paramGiftCardPaymentResult)
          throws RemoteException;
}
