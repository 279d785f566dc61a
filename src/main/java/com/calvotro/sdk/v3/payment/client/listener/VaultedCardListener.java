/*
 * Defines a one-method binder callback that signals a vaulted card with no arguments, together
 * with a stub that receives the call and a proxy that sends it. The proxy writes only the
 * descriptor token and sends transaction 1; the stub checks that token and calls onVaultedCard.
 * When the remote side does not handle the code, the proxy falls back to a shared default
 * implementation if one is set.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VaultedCardListener extends IInterface
{
  public void onVaultedCard()
    throws RemoteException;
  
  abstract class VaultedCardStub
    extends Binder
    implements VaultedCardListener
  {
    public static VaultedCardListener getDefaultImpl()
    {
      return VaultedCardListener.VaultedCardStub.VaultedCardProxy.sDefaultImpl;
    }
    
    /**
     * Returns null for a null binder, the local object itself when one is registered under this
     * descriptor in the same process, and otherwise a proxy over the remote binder.
     */
    public static VaultedCardListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.IVaultedCardListener");
      if ((localIInterface != null) && ((localIInterface instanceof VaultedCardListener))) {
        return (VaultedCardListener)localIInterface;
      }
      return new VaultedCardProxy(paramIBinder);
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // Checked first is the interface transaction code, answered with the descriptor; then code
      // 1, the only callback; every other code goes to Binder.onTransact.
      if (paramInt1 != 1598968902)
      {
        if (paramInt1 != 1) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        // Even with no arguments the token is enforced, so a caller writing another descriptor
        // gets a SecurityException.
        paramParcel1.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.IVaultedCardListener");
        onVaultedCard();
        paramParcel2.writeNoException();
        return true;
      }
      // interface transaction: reply with the descriptor
      paramParcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.IVaultedCardListener");
      return true;
    }
  
    /**
     * Holds the remote binder and turns onVaultedCard into a blocking transaction with code 1 and
     * no payload beyond the token.
     */
    static final class VaultedCardProxy
      implements VaultedCardListener
    {
      public static VaultedCardListener sDefaultImpl;
      private IBinder mRemote;
  
      VaultedCardProxy(IBinder paramIBinder)
      {
        mRemote = paramIBinder;
      }
  
      public final IBinder asBinder()
      {
        return mRemote;
      }
  
      public final void onVaultedCard()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.IVaultedCardListener");
          boolean bool = mRemote.transact(1, localParcel1, localParcel2, 0);
          // A false transact result with a default implementation set sends the call there;
          // otherwise readException rethrows any error recorded by the remote side.
          if ((!bool) && (VaultedCardListener.VaultedCardStub.getDefaultImpl() != null))
          {
            VaultedCardListener.VaultedCardStub.getDefaultImpl().onVaultedCard();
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
