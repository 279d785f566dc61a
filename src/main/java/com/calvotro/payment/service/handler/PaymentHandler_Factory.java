package com.calvotro.payment.service.handler;

import com.calvotro.payment.domain.usecase.Authorize;
import com.calvotro.payment.domain.usecase.BalanceInquiry;
import com.calvotro.payment.domain.usecase.CaptureSignature;
import com.calvotro.payment.domain.usecase.CardPresentRefund;
import com.calvotro.payment.domain.usecase.ChargeTender;
import com.calvotro.payment.domain.usecase.CheckForDuplicate;
import com.calvotro.payment.domain.usecase.ConfirmSelection;
import com.calvotro.payment.domain.usecase.CreditToCard;
import com.calvotro.payment.domain.usecase.EncryptPan;
import com.calvotro.payment.domain.usecase.GetOfflineSettings;
import com.calvotro.payment.domain.usecase.GetPaymentEndpoint;
import com.calvotro.payment.domain.usecase.GetTransactionSettings;
import com.calvotro.payment.domain.usecase.OfferMerchantForce;
import com.calvotro.payment.domain.usecase.PrintReceipt;
import com.calvotro.payment.domain.usecase.ProcessQrCode;
import com.calvotro.payment.domain.usecase.SetTransactionSettings;
import com.calvotro.payment.domain.usecase.TokenizeCard;
import com.calvotro.payment.domain.usecase.VerifyCvm;
import com.calvotro.payment.domain.usecase.VoidPayment;
import com.calvotro.payment.service.util.TransactionInfoBroadcaster;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentHandler_Factory implements Factory<PaymentHandler> {
  private final Provider<EncryptPan> encryptPanProvider;
  private final Provider<Authorize> authorizeProvider;
  private final Provider<ProcessQrCode> processQrCodeProvider;
  private final Provider<ChargeTender> chargeTenderProvider;
  private final Provider<CreditToCard> creditToCardProvider;
  private final Provider<GetPaymentEndpoint> getPaymentEndpointProvider;
  private final Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider;
  private final Provider<VerifyCvm> verifyCvmProvider;
  private final Provider<VoidPayment> voidPaymentProvider;
  private final Provider<ConfirmSelection> confirmSelectionProvider;
  private final Provider<BalanceInquiry> balanceInquiryProvider;
  private final Provider<SetTransactionSettings> setTransactionSettingsProvider;
  private final Provider<GetTransactionSettings> getTransactionSettingsProvider;
  private final Provider<PrintReceipt> printReceiptProvider;
  private final Provider<CaptureSignature> captureSignatureProvider;
  private final Provider<TokenizeCard> tokenizeCardProvider;
  private final Provider<CardPresentRefund> cardPresentRefundProvider;
  private final Provider<GetOfflineSettings> getOfflineSettingsProvider;
  private final Provider<OfferMerchantForce> offerMerchantForceProvider;
  private final Provider<CheckForDuplicate> checkForDuplicateProvider;

  public PaymentHandler_Factory(Provider<EncryptPan> encryptPanProvider,
      Provider<Authorize> authorizeProvider,
      Provider<ProcessQrCode> processQrCodeProvider,
      Provider<ChargeTender> chargeTenderProvider,
      Provider<CreditToCard> creditToCardProvider,
      Provider<GetPaymentEndpoint> getPaymentEndpointProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<VerifyCvm> verifyCvmProvider,
      Provider<VoidPayment> voidPaymentProvider,
      Provider<ConfirmSelection> confirmSelectionProvider,
      Provider<BalanceInquiry> balanceInquiryProvider,
      Provider<SetTransactionSettings> setTransactionSettingsProvider,
      Provider<GetTransactionSettings> getTransactionSettingsProvider,
      Provider<PrintReceipt> printReceiptProvider,
      Provider<CaptureSignature> captureSignatureProvider,
      Provider<TokenizeCard> tokenizeCardProvider,
      Provider<CardPresentRefund> cardPresentRefundProvider,
      Provider<GetOfflineSettings> getOfflineSettingsProvider,
      Provider<OfferMerchantForce> offerMerchantForceProvider,
      Provider<CheckForDuplicate> checkForDuplicateProvider) {
    this.encryptPanProvider = encryptPanProvider;
    this.authorizeProvider = authorizeProvider;
    this.processQrCodeProvider = processQrCodeProvider;
    this.chargeTenderProvider = chargeTenderProvider;
    this.creditToCardProvider = creditToCardProvider;
    this.getPaymentEndpointProvider = getPaymentEndpointProvider;
    this.transactionInfoBroadcasterProvider = transactionInfoBroadcasterProvider;
    this.verifyCvmProvider = verifyCvmProvider;
    this.voidPaymentProvider = voidPaymentProvider;
    this.confirmSelectionProvider = confirmSelectionProvider;
    this.balanceInquiryProvider = balanceInquiryProvider;
    this.setTransactionSettingsProvider = setTransactionSettingsProvider;
    this.getTransactionSettingsProvider = getTransactionSettingsProvider;
    this.printReceiptProvider = printReceiptProvider;
    this.captureSignatureProvider = captureSignatureProvider;
    this.tokenizeCardProvider = tokenizeCardProvider;
    this.cardPresentRefundProvider = cardPresentRefundProvider;
    this.getOfflineSettingsProvider = getOfflineSettingsProvider;
    this.offerMerchantForceProvider = offerMerchantForceProvider;
    this.checkForDuplicateProvider = checkForDuplicateProvider;
  }

  @Override
  public PaymentHandler get() {
    return newInstance(encryptPanProvider.get(), authorizeProvider.get(), processQrCodeProvider.get(), chargeTenderProvider.get(), creditToCardProvider.get(), getPaymentEndpointProvider.get(), transactionInfoBroadcasterProvider.get(), verifyCvmProvider.get(), voidPaymentProvider.get(), confirmSelectionProvider.get(), balanceInquiryProvider.get(), setTransactionSettingsProvider.get(), getTransactionSettingsProvider.get(), printReceiptProvider.get(), captureSignatureProvider.get(), tokenizeCardProvider.get(), cardPresentRefundProvider.get(), getOfflineSettingsProvider.get(), offerMerchantForceProvider.get(), checkForDuplicateProvider.get());
  }

  public static PaymentHandler_Factory create(Provider<EncryptPan> encryptPanProvider,
      Provider<Authorize> authorizeProvider,
      Provider<ProcessQrCode> processQrCodeProvider,
      Provider<ChargeTender> chargeTenderProvider,
      Provider<CreditToCard> creditToCardProvider,
      Provider<GetPaymentEndpoint> getPaymentEndpointProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<VerifyCvm> verifyCvmProvider,
      Provider<VoidPayment> voidPaymentProvider,
      Provider<ConfirmSelection> confirmSelectionProvider,
      Provider<BalanceInquiry> balanceInquiryProvider,
      Provider<SetTransactionSettings> setTransactionSettingsProvider,
      Provider<GetTransactionSettings> getTransactionSettingsProvider,
      Provider<PrintReceipt> printReceiptProvider,
      Provider<CaptureSignature> captureSignatureProvider,
      Provider<TokenizeCard> tokenizeCardProvider,
      Provider<CardPresentRefund> cardPresentRefundProvider,
      Provider<GetOfflineSettings> getOfflineSettingsProvider,
      Provider<OfferMerchantForce> offerMerchantForceProvider,
      Provider<CheckForDuplicate> checkForDuplicateProvider) {
    return new PaymentHandler_Factory(encryptPanProvider, authorizeProvider, processQrCodeProvider, chargeTenderProvider, creditToCardProvider, getPaymentEndpointProvider, transactionInfoBroadcasterProvider, verifyCvmProvider, voidPaymentProvider, confirmSelectionProvider, balanceInquiryProvider, setTransactionSettingsProvider, getTransactionSettingsProvider, printReceiptProvider, captureSignatureProvider, tokenizeCardProvider, cardPresentRefundProvider, getOfflineSettingsProvider, offerMerchantForceProvider, checkForDuplicateProvider);
  }

  public static PaymentHandler newInstance(EncryptPan encryptPan,
      Authorize authorize,
      ProcessQrCode processQrCode,
      ChargeTender chargeTender,
      CreditToCard creditToCard,
      GetPaymentEndpoint getPaymentEndpoint,
      TransactionInfoBroadcaster transactionInfoBroadcaster,
      VerifyCvm verifyCvm,
      VoidPayment voidPayment,
      ConfirmSelection confirmSelection,
      BalanceInquiry balanceInquiry,
      SetTransactionSettings setTransactionSettings,
      GetTransactionSettings getTransactionSettings,
      PrintReceipt printReceipt,
      CaptureSignature captureSignature,
      TokenizeCard tokenizeCard,
      CardPresentRefund cardPresentRefund,
      GetOfflineSettings getOfflineSettings,
      OfferMerchantForce offerMerchantForce,
      CheckForDuplicate checkForDuplicate) {
    return new PaymentHandler(encryptPan, authorize, processQrCode, chargeTender, creditToCard, getPaymentEndpoint, transactionInfoBroadcaster, verifyCvm, voidPayment, confirmSelection, balanceInquiry, setTransactionSettings, getTransactionSettings, printReceipt, captureSignature, tokenizeCard, cardPresentRefund, getOfflineSettings, offerMerchantForce, checkForDuplicate);
  }
}
