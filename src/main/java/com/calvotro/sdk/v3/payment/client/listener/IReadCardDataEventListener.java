/*
 * Declares the callbacks a card read reports as it goes: the card prompt, detection, removal, the
 * finished CardData2 or an ErrorInfo. It also declares requests that wait on a handler for an
 * application, account or language choice, and a PIN request. Stub only attaches itself to Binder
 * and has no onTransact and no Proxy, so the methods are reached only by direct calls on the same
 * object.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectLanguageHandler;
import com.calvotro.sdk.v3.payment.client.model.AccountType;
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo;
import com.calvotro.sdk.v3.payment.client.model.CardData2;
import com.calvotro.sdk.v3.payment.client.model.EntryMode;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;

import java.util.List;

/** Callbacks of a card read without a payment; the SDK runs the service in process, so there is no remote proxy. */
public interface IReadCardDataEventListener extends IInterface {

  void onCardDetected(EntryMode mode) throws RemoteException;

  void onRemoveCard(EntryMode mode) throws RemoteException;

  void onCardReadCompleted(CardData2 cardData) throws RemoteException;

  void onError(ErrorInfo errorInfo) throws RemoteException;

  void onPromptForCard(List<EntryMode> available) throws RemoteException;

  /**
   * These methods return void, so the listener's answer goes back through the handler argument.
   */
  void onSelectApplication(ApplicationInfo[] applications, SelectApplicationHandler handler) throws RemoteException;

  void onSelectAccount(AccountType[] accountTypes, ISelectAccountHandler handler) throws RemoteException;

  void onPinRequired(PinRequest pinRequest) throws RemoteException;

  void onSelectLanguage(String[] languages, SelectLanguageHandler handler) throws RemoteException;

  void onCardLanguageSelected(String language) throws RemoteException;

  abstract class Stub extends Binder implements IReadCardDataEventListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IReadCardDataEventListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IReadCardDataEventListener asInterface(IBinder binder) {
      // queryLocalInterface returns null for a binder from another process, so only a Stub made in
      // this process comes back and anything else yields null.
      return binder == null ? null : (IReadCardDataEventListener) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
