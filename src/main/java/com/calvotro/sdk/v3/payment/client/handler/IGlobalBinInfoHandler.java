/*
 * Binder wrapper for a callback that receives card, billing and merchant info together. Stub
 * attaches itself under its descriptor and relies on Binder's inherited onTransact, and Proxy
 * throws from onBinInfo. The callback therefore reaches an implementation only when asInterface
 * finds the local Stub.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payments.BillingInfo;
import com.calvotro.sdk.v3.payments.CardInfo;
import com.calvotro.sdk.v3.payments.MerchantInfo;

public interface IGlobalBinInfoHandler extends IInterface {

  void onBinInfo(CardInfo cardInfo, BillingInfo billingInfo, MerchantInfo merchantInfo) throws RemoteException;

  abstract class Stub extends Binder implements IGlobalBinInfoHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IGlobalBinInfoHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      // Within the same process this returns the Stub itself, so onBinInfo receives the three
      // objects directly without parceling.
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IGlobalBinInfoHandler ? (IGlobalBinInfoHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IGlobalBinInfoHandler {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onBinInfo(CardInfo cardInfo, BillingInfo billingInfo, MerchantInfo merchantInfo) throws RemoteException {
        throw new RemoteException("bin info is answered in process only");
      }
    }
  }
}
