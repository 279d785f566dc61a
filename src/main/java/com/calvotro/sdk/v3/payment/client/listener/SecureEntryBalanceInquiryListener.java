package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler;
import com.calvotro.sdk.v3.payment.client.model.CardData2;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType;

/** Callbacks of a secure-entry balance inquiry; the SDK runs the service in process, so there is no remote proxy. */
public interface SecureEntryBalanceInquiryListener extends IInterface {

  void onCardData(CardData2 cardData) throws RemoteException;

  void onError(ErrorInfo2 errorInfo) throws RemoteException;

  void onBalance(PinRequest pinRequest) throws RemoteException;

  void onPinEntered(String text, boolean flag) throws RemoteException;

  void onEntryResult(SecureEntryType type, SecureEntryResult result) throws RemoteException;

  void onTransaction(GlobalBinInfo globalBinInfo, IGlobalBinInfoHandler handler) throws RemoteException;

  abstract class Stub extends Binder implements SecureEntryBalanceInquiryListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.SecureEntryBalanceInquiryListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static SecureEntryBalanceInquiryListener asInterface(IBinder binder) {
      return binder == null ? null : (SecureEntryBalanceInquiryListener) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
