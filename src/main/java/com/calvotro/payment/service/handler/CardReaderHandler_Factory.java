package com.calvotro.payment.service.handler;

import com.calvotro.payment.domain.usecase.ApplyCashBack;
import com.calvotro.payment.domain.usecase.ApplyDcc;
import com.calvotro.payment.domain.usecase.CalculateMac;
import com.calvotro.payment.domain.usecase.Cancel;
import com.calvotro.payment.domain.usecase.Complete;
import com.calvotro.payment.domain.usecase.ConfigureReader;
import com.calvotro.payment.domain.usecase.ConfirmSelection;
import com.calvotro.payment.domain.usecase.Connect;
import com.calvotro.payment.domain.usecase.Disconnect;
import com.calvotro.payment.domain.usecase.Finish;
import com.calvotro.payment.domain.usecase.GetEmployeeMerchant;
import com.calvotro.payment.domain.usecase.GetPreDipSwipeData;
import com.calvotro.payment.domain.usecase.ProcessGlobalBin;
import com.calvotro.payment.domain.usecase.ReadCard;
import com.calvotro.payment.domain.usecase.ReportSecureBoardError;
import com.calvotro.payment.domain.usecase.SelectAccount;
import com.calvotro.payment.domain.usecase.SelectApplication;
import com.calvotro.payment.domain.usecase.SelectEMI;
import com.calvotro.payment.domain.usecase.SelectLanguage;
import com.calvotro.payment.domain.usecase.SilentCancel;
import com.calvotro.payment.domain.usecase.WaitForCardRemoval;
import com.calvotro.payment.service.util.TransactionInfoBroadcaster;
import com.calvotro.sdk.gosdk.service.interactors.ApplySurcharge;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderHandler_Factory implements Factory<CardReaderHandler> {
  private final Provider<ConfigureReader> configureReaderProvider;
  private final Provider<Connect> connectProvider;
  private final Provider<Disconnect> disconnectProvider;
  private final Provider<ReadCard> readCardProvider;
  private final Provider<SelectLanguage> selectLanguageProvider;
  private final Provider<SelectApplication> selectApplicationProvider;
  private final Provider<SelectEMI> selectEMIProvider;
  private final Provider<SelectAccount> selectAccountProvider;
  private final Provider<Complete> completeProvider;
  private final Provider<Cancel> cancelProvider;
  private final Provider<SilentCancel> silentCancelProvider;
  private final Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider;
  private final Provider<WaitForCardRemoval> waitForCardRemovalProvider;
  private final Provider<ApplyDcc> applyDccProvider;
  private final Provider<ApplyCashBack> applyCashBackProvider;
  private final Provider<ProcessGlobalBin> processGlobalBinProvider;
  private final Provider<GetPreDipSwipeData> getPreDipSwipeDataProvider;
  private final Provider<ReportSecureBoardError> reportSecureBoardErrorProvider;
  private final Provider<Finish> finishProvider;
  private final Provider<CalculateMac> calculateMacProvider;
  private final Provider<ApplySurcharge> applySurchargeProvider;
  private final Provider<GetEmployeeMerchant> getEmployeeMerchantProvider;
  private final Provider<ConfirmSelection> confirmSelectionProvider;

  public CardReaderHandler_Factory(Provider<ConfigureReader> configureReaderProvider,
      Provider<Connect> connectProvider,
      Provider<Disconnect> disconnectProvider,
      Provider<ReadCard> readCardProvider,
      Provider<SelectLanguage> selectLanguageProvider,
      Provider<SelectApplication> selectApplicationProvider,
      Provider<SelectEMI> selectEMIProvider,
      Provider<SelectAccount> selectAccountProvider,
      Provider<Complete> completeProvider,
      Provider<Cancel> cancelProvider,
      Provider<SilentCancel> silentCancelProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<WaitForCardRemoval> waitForCardRemovalProvider,
      Provider<ApplyDcc> applyDccProvider,
      Provider<ApplyCashBack> applyCashBackProvider,
      Provider<ProcessGlobalBin> processGlobalBinProvider,
      Provider<GetPreDipSwipeData> getPreDipSwipeDataProvider,
      Provider<ReportSecureBoardError> reportSecureBoardErrorProvider,
      Provider<Finish> finishProvider,
      Provider<CalculateMac> calculateMacProvider,
      Provider<ApplySurcharge> applySurchargeProvider,
      Provider<GetEmployeeMerchant> getEmployeeMerchantProvider,
      Provider<ConfirmSelection> confirmSelectionProvider) {
    this.configureReaderProvider = configureReaderProvider;
    this.connectProvider = connectProvider;
    this.disconnectProvider = disconnectProvider;
    this.readCardProvider = readCardProvider;
    this.selectLanguageProvider = selectLanguageProvider;
    this.selectApplicationProvider = selectApplicationProvider;
    this.selectEMIProvider = selectEMIProvider;
    this.selectAccountProvider = selectAccountProvider;
    this.completeProvider = completeProvider;
    this.cancelProvider = cancelProvider;
    this.silentCancelProvider = silentCancelProvider;
    this.transactionInfoBroadcasterProvider = transactionInfoBroadcasterProvider;
    this.waitForCardRemovalProvider = waitForCardRemovalProvider;
    this.applyDccProvider = applyDccProvider;
    this.applyCashBackProvider = applyCashBackProvider;
    this.processGlobalBinProvider = processGlobalBinProvider;
    this.getPreDipSwipeDataProvider = getPreDipSwipeDataProvider;
    this.reportSecureBoardErrorProvider = reportSecureBoardErrorProvider;
    this.finishProvider = finishProvider;
    this.calculateMacProvider = calculateMacProvider;
    this.applySurchargeProvider = applySurchargeProvider;
    this.getEmployeeMerchantProvider = getEmployeeMerchantProvider;
    this.confirmSelectionProvider = confirmSelectionProvider;
  }

  @Override
  public CardReaderHandler get() {
    return newInstance(configureReaderProvider.get(), connectProvider.get(), disconnectProvider.get(), readCardProvider.get(), selectLanguageProvider.get(), selectApplicationProvider.get(), selectEMIProvider.get(), selectAccountProvider.get(), completeProvider.get(), cancelProvider.get(), silentCancelProvider.get(), transactionInfoBroadcasterProvider.get(), waitForCardRemovalProvider.get(), applyDccProvider.get(), applyCashBackProvider.get(), processGlobalBinProvider.get(), getPreDipSwipeDataProvider.get(), reportSecureBoardErrorProvider.get(), finishProvider.get(), calculateMacProvider.get(), applySurchargeProvider.get(), getEmployeeMerchantProvider.get(), confirmSelectionProvider.get());
  }

  public static CardReaderHandler_Factory create(Provider<ConfigureReader> configureReaderProvider,
      Provider<Connect> connectProvider,
      Provider<Disconnect> disconnectProvider,
      Provider<ReadCard> readCardProvider,
      Provider<SelectLanguage> selectLanguageProvider,
      Provider<SelectApplication> selectApplicationProvider,
      Provider<SelectEMI> selectEMIProvider,
      Provider<SelectAccount> selectAccountProvider,
      Provider<Complete> completeProvider,
      Provider<Cancel> cancelProvider,
      Provider<SilentCancel> silentCancelProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<WaitForCardRemoval> waitForCardRemovalProvider,
      Provider<ApplyDcc> applyDccProvider,
      Provider<ApplyCashBack> applyCashBackProvider,
      Provider<ProcessGlobalBin> processGlobalBinProvider,
      Provider<GetPreDipSwipeData> getPreDipSwipeDataProvider,
      Provider<ReportSecureBoardError> reportSecureBoardErrorProvider,
      Provider<Finish> finishProvider,
      Provider<CalculateMac> calculateMacProvider,
      Provider<ApplySurcharge> applySurchargeProvider,
      Provider<GetEmployeeMerchant> getEmployeeMerchantProvider,
      Provider<ConfirmSelection> confirmSelectionProvider) {
    return new CardReaderHandler_Factory(configureReaderProvider, connectProvider, disconnectProvider, readCardProvider, selectLanguageProvider, selectApplicationProvider, selectEMIProvider, selectAccountProvider, completeProvider, cancelProvider, silentCancelProvider, transactionInfoBroadcasterProvider, waitForCardRemovalProvider, applyDccProvider, applyCashBackProvider, processGlobalBinProvider, getPreDipSwipeDataProvider, reportSecureBoardErrorProvider, finishProvider, calculateMacProvider, applySurchargeProvider, getEmployeeMerchantProvider, confirmSelectionProvider);
  }

  public static CardReaderHandler newInstance(ConfigureReader configureReader,
      Connect connect,
      Disconnect disconnect,
      ReadCard readCard,
      SelectLanguage selectLanguage,
      SelectApplication selectApplication,
      SelectEMI selectEMI,
      SelectAccount selectAccount,
      Complete complete,
      Cancel cancel,
      SilentCancel silentCancel,
      TransactionInfoBroadcaster transactionInfoBroadcaster,
      WaitForCardRemoval waitForCardRemoval,
      ApplyDcc applyDcc,
      ApplyCashBack applyCashBack,
      ProcessGlobalBin processGlobalBin,
      GetPreDipSwipeData getPreDipSwipeData,
      ReportSecureBoardError reportSecureBoardError,
      Finish finish,
      CalculateMac calculateMac,
      ApplySurcharge applySurcharge,
      GetEmployeeMerchant getEmployeeMerchant,
      ConfirmSelection confirmSelection) {
    return new CardReaderHandler(configureReader, connect, disconnect, readCard, selectLanguage, selectApplication, selectEMI, selectAccount, complete, cancel, silentCancel, transactionInfoBroadcaster, waitForCardRemoval, applyDcc, applyCashBack, processGlobalBin, getPreDipSwipeData, reportSecureBoardError, finish, calculateMac, applySurcharge, getEmployeeMerchant, confirmSelection);
  }
}
