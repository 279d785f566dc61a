/*
 * Replaces a set of the default answers with fixed ones. PIN bypass is blocked for every
 * application identifier, and preauthorization and its extensions are turned off. Card-present
 * refunds and voids are enabled. Receipt, signature and tip handling are left to the payment app,
 * with a 60-second signature countdown. Methods it does not override, including the privacy-policy
 * and flag-backed ones, still read TerminalParams through the base class.
 */
package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;

import java.util.Map;

/**
 * Every override here returns a fixed value, so none of these answers depend on the terminal
 * params.
 */
public class GermanRegionalPaymentRules extends DefaultRegionalPaymentRules {

  GermanRegionalPaymentRules(TerminalParams terminalParams) {
    super(terminalParams);
  }

  /**
   * The aid argument is not read, so a null identifier also returns true.
   */
  @Override
  public boolean isPinBypassBlockedAID(ApplicationIdentifier aid) {
    // Prohibits PIN bypass for all transactions
    return true;
  }

  @Override
  public boolean isInvoiceIdSupported() {
    return false;
  }
  /**
   * Same answer as the inherited default: no postal code is rejected.
   */
  @Override
  public boolean isValidZipCode(String zipCode) {
    return true;
  }

  @Override
  public boolean isPreAuthSupported() {
    // Preauth is off overall, though isPreauthSupportedOnCard below still answers per card type.
    return false;
  }

  @Override
  public boolean isPreauthSupportedOnCard(CardType cardType) {
    // True for every card type except MAESTRO, null included, because MAESTRO.equals(null) is
    // false.
    return !CardType.MAESTRO.equals(cardType);
  }

  @Override
  public int getPreAuthOverspendPercentage() {
    // Returns 0, the value of PREAUTH_CAPTURE_LIMIT_LESS_THAN_OR_EQUAL, in place of the default
    // 100.
    return 0;
  }

  @Override
  public boolean isIncrementalAuthAllowed(CardType cardType) {
    // Always false, so the INCREMENTAL_PREAUTH flag and the merchant category code are never
    // consulted.
    return false;
  }

  @Override
  public boolean isTipAdjustableAuthSupported() {
    return false;
  }

  @Override
  public boolean isCreditRefundEnabled() {
    return true;
  }

  @Override
  public boolean isCardPresentRefund(CardType cardType) {
    return true;
  }

  @Override
  public boolean isCardPresentVoid(CardType cardType) {
    // The inherited isCardPresentVoidPreAuth calls this method, so preauth voids become
    // card-present too.
    return true;
  }

  @Override
  public boolean isCardPresentVoidPaymentRefund(CardType cardType) {
    return false;
  }

  @Override
  public boolean isRefundOfNakedRefundSupported() {
    return true;
  }

  @Override
  public boolean isAlwaysCustomerModeForTxFlow() {
    return false;
  }

  @Override
  public boolean isCloverGoAvailable() {
    return false;
  }

  @Override
  public boolean isPrintMerchantReceipt() {
    return false;
  }

  @Override
  public boolean isSignaturelessConfigurationSupported() {
    return false;
  }

  @Override
  public boolean isSetupTipEntryConfigurationSupported() {
    return false;
  }

  @Override
  public boolean isVaultCardSupported() {
    return false;
  }

  @Override
  public boolean isWebRefundSupported() {
    return false;
  }

  @Override
  public boolean isMerchantReceiptReprintAlwaysEnabled() {
    return true;
  }

  @Override
  public boolean isMerchantOnly(boolean isForced) {
    return false;
  }

  @Override
  public boolean isSignatureVerificationAlwaysHandledByPaymentApp() {
    return true;
  }

  @Override
  public boolean isShowSignatureVerificationScreen() {
    return true;
  }

  @Override
  public boolean isShowSignatureWithDisclaimer() {
    return true;
  }

  @Override
  public boolean isShowNoCvmRequired() {
    return true;
  }

  @Override
  public boolean isTipAlwaysOnScreen() {
    return true;
  }

  @Override
  public boolean isReceiptPrintingAlwaysHandledByPaymentApp() {
    return true;
  }

  @Override
  public boolean isTipCollectionAlwaysHandledByPaymentApp() {
    return true;
  }

  @Override
  public boolean isShowFailedTransactionsOnWebEnabled() {
    return true;
  }

  @Override
  public boolean isShowVoidedTransactionsOnWebEnabled() {
    return true;
  }

  @Override
  public boolean isManualRefundManualCardEntry(CardType cardType) {
    return true;
  }

  @Override
  public int getOnScreenSignatureTimeoutMillis() {
    //Start Countdown on Signature screen for 60 seconds
    return 60000;
  }

  @Override
  public boolean isRejectSignatureButtonAllowed() {
    return false;
  }

  @Override
  public boolean isGBFCheckAllowed() {
    return true;
  }

  @Override
  public boolean isPortraitModeOnSignatureScreenForced() {
    return true;
  }

  @Override
  public boolean isDisableCardLogos() {
    return false;
  }

  @Override
  public boolean isRequiredNationalDocumentIdEnabled() {
    return false;
  }

  @Override
  public boolean isCountdownOnFinalTransactionScreenInCustomerModeEnabled() {
    return true;
  }

  @Override
  public boolean isSwipeLastFourEntryEnabled() {
    return false;
  }

  @Override
  public boolean isPaymentCardConfigEnabled() { return false; }

  @Override
  public boolean isQuickPaySupported() {
    // False even when QUICK_CHIP_AIDS is set, unlike the default.
    return false;
  }

  @Override
  public boolean isShowCustomerReceiptSelectionAfterCancelledTransaction() {
    return true;
  }

  @Override
  public boolean shouldCalculateOrderTotalUsingTaxes() {
    return false;
  }

  @Override
  public boolean isCapkKeyInjectionSupported() {
    return false;
  }

  @Override
  public boolean isDuplicateCheckEnabled() {
    return false;
  }

  @Override
  public boolean isRefundFullEmvFlow(Map<String, Object> orderInfo) {
    // False even for DEBIT and PINLESS_DEBIT, for which the default returns true.
    return false;
  }

  @Override
  public boolean isProcessCardPresentRefundsAsVoids() {
    return true;
  }

  @Override
  public boolean useIpgDirectCloseout() {
    return true;
  }
}
