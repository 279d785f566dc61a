package com.calvotro.payment.service.handler;

import com.calvotro.payment.domain.usecase.ConfirmSelection;
import com.calvotro.payment.domain.usecase.ProcessGlobalBin;
import com.calvotro.payment.domain.usecase.SecureCardEntry;
import com.calvotro.payment.domain.usecase.SecureCvvEntry;
import com.calvotro.payment.domain.usecase.SecurePinEntry;
import com.calvotro.payment.service.util.TransactionInfoBroadcaster;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecureEntryHandler_Factory implements Factory<SecureEntryHandler> {
  private final Provider<SecureCardEntry> secureCardEntryProvider;
  private final Provider<SecurePinEntry> securePinEntryProvider;
  private final Provider<SecureCvvEntry> secureCvvEntryProvider;
  private final Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider;
  private final Provider<ConfirmSelection> confirmSelectionProvider;
  private final Provider<ProcessGlobalBin> processGlobalBinProvider;

  public SecureEntryHandler_Factory(Provider<SecureCardEntry> secureCardEntryProvider,
      Provider<SecurePinEntry> securePinEntryProvider,
      Provider<SecureCvvEntry> secureCvvEntryProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<ConfirmSelection> confirmSelectionProvider,
      Provider<ProcessGlobalBin> processGlobalBinProvider) {
    this.secureCardEntryProvider = secureCardEntryProvider;
    this.securePinEntryProvider = securePinEntryProvider;
    this.secureCvvEntryProvider = secureCvvEntryProvider;
    this.transactionInfoBroadcasterProvider = transactionInfoBroadcasterProvider;
    this.confirmSelectionProvider = confirmSelectionProvider;
    this.processGlobalBinProvider = processGlobalBinProvider;
  }

  @Override
  public SecureEntryHandler get() {
    return newInstance(secureCardEntryProvider.get(), securePinEntryProvider.get(), secureCvvEntryProvider.get(), transactionInfoBroadcasterProvider.get(), confirmSelectionProvider.get(), processGlobalBinProvider.get());
  }

  public static SecureEntryHandler_Factory create(Provider<SecureCardEntry> secureCardEntryProvider,
      Provider<SecurePinEntry> securePinEntryProvider,
      Provider<SecureCvvEntry> secureCvvEntryProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<ConfirmSelection> confirmSelectionProvider,
      Provider<ProcessGlobalBin> processGlobalBinProvider) {
    return new SecureEntryHandler_Factory(secureCardEntryProvider, securePinEntryProvider, secureCvvEntryProvider, transactionInfoBroadcasterProvider, confirmSelectionProvider, processGlobalBinProvider);
  }

  public static SecureEntryHandler newInstance(SecureCardEntry secureCardEntry,
      SecurePinEntry securePinEntry,
      SecureCvvEntry secureCvvEntry,
      TransactionInfoBroadcaster transactionInfoBroadcaster,
      ConfirmSelection confirmSelection,
      ProcessGlobalBin processGlobalBin) {
    return new SecureEntryHandler(secureCardEntry, securePinEntry, secureCvvEntry, transactionInfoBroadcaster, confirmSelection, processGlobalBin);
  }
}
