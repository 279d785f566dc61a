/*
 * Answers the regional payment-rule questions for Argentina by overriding the
 * DefaultRegionalPaymentRules hooks with fixed values. Only
 * isShowAvailableOfflineSpendingAmountEnabled depends on its argument. Every other override
 * returns a constant and ignores any parameters, so results never vary with card type, transaction
 * type or state. No fields are added, and the terminal parameters are simply handed to the
 * superclass.
 */
package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Payment rules for Argentina.
 */
class ArgentinaRegionalPaymentRules extends DefaultRegionalPaymentRules {

  /**
   * Keeps no state of its own and only forwards terminalParams to the superclass.
   */
  public ArgentinaRegionalPaymentRules(TerminalParams terminalParams) {
    super(terminalParams);
  }

  @Override public boolean isCloverGoAvailable() { return false;}
  @Override public boolean isCardPresentReversalEnabled() { return true; }
  @Override public boolean isAllowCustomerPrintDeclinedReceipts() { return true; }
  @Override public boolean isReadCardDataSupported() { return true; }
  @Override public boolean isQuickPaySupported() { return false; }
  @Override
  public boolean isShowAvailableOfflineSpendingAmountEnabled(@Nullable ApplicationIdentifier applicationIdentifier) {
    // Returns false only for the two Mastercard identifiers; null or any other identifier gives
    // true, because equals on a constant against null is false and the result is negated. Example:
    // MASTERCARD_MAESTRO gives false, while VISA or null gives true.
    return !(ApplicationIdentifier.MASTERCARD_CREDIT_OR_DEBIT.equals(applicationIdentifier)
        || ApplicationIdentifier.MASTERCARD_MAESTRO.equals(applicationIdentifier));
  }
  @Override
  public boolean isRefundCardNotRequiredForCardPresentVoid(CardType cardType) {
   // The card type is ignored, so every card, including a null one, may be voided without
   // presenting the refund card.
   return true;
  }

  @Override
  public boolean isRefundFullEmvFlow(Map<String, Object> stateMap) {
    // The state map is not read, so a null map still selects the full EMV refund flow.
    return true;
  }

  @Override
  public boolean isVoidButtonAllowed() { return false; }

  /**
   * Incremental authorisation is refused for any card type, in line with the pre-auth and
   * tip-adjust overrides that also return false.
   */
  @Override public boolean isIncrementalAuthAllowed(CardType cardType) { return false; }
  @Override public boolean isTipAdjustableAuthSupported() {
    return false;
  }

  @Override
  public boolean isWebRefundSupported() {
    return false;
  }

  @Override
  public boolean isSwipeLastFourEntryEnabled() {
    return true;
  }

  @Override
  public boolean isVaultCardSupported() {
    return false;
  }

  @Override
  public boolean isShowTIDEnabled() {
    return true;
  }

  @Override
  public boolean isShowMIDEnabled() {
    return true;
  }

  @Override
  public boolean isShowSignatureVerificationScreen() {
    return true;
  }

  /**
   * Together with isShowSignatureVerificationScreen returning true, a signature is collected and
   * shown for verification on every transaction.
   */
  @Override public boolean isSignatureAlwaysRequired() {
    return true;
  }

  @Override
  public boolean isRequiredNationalDocumentIdEnabled() {
    return true;
  }

  @Override
  public boolean isCompactReceiptEnabled() {
    return true;
  }

  @Override
  public boolean isInstallmentsEntryEnabled() {
    return true;
  }

  @Override
  public boolean isShowCVMOnFailedTransactionsEnabled() {
    return true;
  }

  @Override
  public boolean isRemoveCvmResultOnMerchantReceiptEnabled() {
    return false;
  }

  @Override
  public boolean isSplitPaymentsInSalesAppEnabled() {
    return true;
  }

  @Override
  public boolean isForceFullOrderRefund() {
    return true;
  }

  @Override
  public boolean isAlwaysBreakOnCtlsFinalSelect() {
    return true;
  }

  @Override
  public boolean isMerchantIdSelectionEnabled() {
    return true;
  }

  @Override
  public boolean isCloseoutPerDeviceAllowed() {
    return true;
  }

  @Override
  public boolean isFiscalInvoiceEntryEnabled() {
    return true;
  }

  @Override
  public boolean showReceiptNumberOnReceipt() {
    return true;
  }

  @Override
  public boolean showBatchNumberOnReceipt() {
    return true;
  }

  @Override
  public boolean sendTerminalIdToGateway() {
    return true;
  }

  @Override
  public boolean isAlteredTrack1RejectionEnabled() {
    return true;
  }

  @Override
  public boolean isPreAuthSupported() { return false; }

  @Override
  public boolean isShowNoCvmRequired() {
    return true;
  }

  /**
   * Neither the transaction type nor the prefix is checked, so manual Maestro entry is allowed for
   * every combination.
   */
  @Override
  public boolean isAllowManualMaestroCardTransaction(TxType txType, String unionPayCardPrefix) {
    return true;
  }

  /**
   * Returns false whatever secureSubmitMerchant is.
   */
  @Override
  public boolean isMerchantOnly(boolean secureSubmitMerchant) {
    return false;
  }

  @Override
  public boolean isPaymentCardConfigEnabled() {
    return true;
  }

  @Override
  public boolean isInvoiceIdSupported() {
    return false;
  }

  /**
   * AVS is off for every currency code, including null.
   */
  @Override
  public boolean isAVSSupported(String currencyCode) {
    return false;
  }

  /**
   * Any postal code, including null or empty, is accepted without checks.
   */
  @Override
  public boolean isValidZipCode(String zipCode) {
    return true;
  }

  /**
   * An overspend allowance of zero percent, matching isPreAuthSupported returning false.
   */
  @Override
  public int getPreAuthOverspendPercentage() {
    return 0;
  }

  @Override
  public boolean isNakedRefundSupported() {
    return false;
  }

}
