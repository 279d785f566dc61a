/*
 * Declares the callbacks of an adjustment flow, by what its methods take. These are the
 * AdjustmentResult or an ErrorInfo, a failure carrying a PinRequest, and choice requests for
 * account type, application and option that answer through a handler. They also include an auth
 * challenge answered through an IAuthChallengeHandler, entry-mode updates and free-text messages.
 * Stub attaches itself to Binder and has no onTransact or Proxy, so only direct calls reach an
 * implementation.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectLanguageHandler;
import com.calvotro.sdk.v3.payment.client.model.AccountType;
import com.calvotro.sdk.v3.payment.client.model.AdjustmentResult;
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.EntryMode;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;

import java.util.List;

/** Callbacks of an order submission; the SDK runs the service in process, so there is no remote proxy. */
public interface IRefundPaymentListener extends IInterface {

  void onRefundResult(AdjustmentResult result) throws RemoteException;

  void onErrorInfo(ErrorInfo errorInfo) throws RemoteException;

  void onRefundFailure(PinRequest pinRequest) throws RemoteException;

  /**
   * onAccountTypesSelected and onCardDataRead each pass the candidates together with the handler
   * through which the listener returns its pick.
   */
  void onAccountTypesSelected(AccountType[] accountTypes, ISelectAccountHandler handler) throws RemoteException;

  void onCardDataRead(ApplicationInfo[] applications, SelectApplicationHandler handler) throws RemoteException;

  void onChallengeRequired(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException;

  void onEntryModeCleared(EntryMode mode) throws RemoteException;

  void onMessage(String message) throws RemoteException;

  void onOptionsAvailable(String[] options, SelectLanguageHandler handler) throws RemoteException;

  void onEntryModeSelected(EntryMode mode) throws RemoteException;

  void onEntryModesAvailable(List<EntryMode> entryModes) throws RemoteException;

  abstract class Stub extends Binder implements IRefundPaymentListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IRefundPaymentListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IRefundPaymentListener asInterface(IBinder binder) {
      // Yields null unless the binder is a Stub from this process, since queryLocalInterface
      // returns null for a remote binder.
      return binder == null ? null : (IRefundPaymentListener) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
