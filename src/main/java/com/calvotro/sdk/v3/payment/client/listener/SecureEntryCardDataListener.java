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

/** Callbacks of a secure-entry card read; the SDK runs the service in process, so there is no remote proxy. */
public interface SecureEntryCardDataListener extends IInterface {

  void onCardData(CardData2 cardData) throws RemoteException;

  void onError(ErrorInfo2 errorInfo) throws RemoteException;

  void onBalance(PinRequest pinRequest) throws RemoteException;

  void onPinEntered(String text, boolean flag) throws RemoteException;

  void onEntryResult(SecureEntryType type, SecureEntryResult result) throws RemoteException;

  void onTransaction(GlobalBinInfo globalBinInfo, IGlobalBinInfoHandler handler) throws RemoteException;

  void onChallenge(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException;

  abstract class Stub extends Binder implements SecureEntryCardDataListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.SecureEntryCardDataListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static SecureEntryCardDataListener asInterface(IBinder binder) {
      return binder == null ? null : (SecureEntryCardDataListener) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
