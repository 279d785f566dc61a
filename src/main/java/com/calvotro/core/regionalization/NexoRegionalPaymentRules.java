/*
 * Rules shared by Nexo-compatible regions: most methods return fixed flags, and a few follow
 * terminal params held in configuredParams. The cancellation checks decode a transaction's BER-TLV
 * tags and find the first DF28 tag. Each check then tests one bit of that tag's first data byte:
 * 0x80 for payments, 0x40 for refunds, 0x20 for preauths and 0x10 for captured payments. A missing
 * or empty DF28 tag refuses cancellation. A preauth with no transaction info or tags is allowed,
 * while a payment in the same state is refused. Subclasses such as the Netherlands rules override
 * individual flags on top of this set.
 */
package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.payments.TransactionInfo;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.core.external.tlv.emv.GenericTag;
import com.calvotro.core.external.tlv.emv.GenericTagCollection;
import com.calvotro.core.external.tlv.emv.NexoTags;
import com.calvotro.core.external.tlv.emv.Type;

import java.util.Map;

/**
 * Default set of rules to be used for regions that are Nexo Compatable
 *
 */
public class NexoRegionalPaymentRules extends DefaultRegionalPaymentRules {

  /**
   * The constructor is package-private, so instances are created only from this package, for
   * example through a regional subclass's super call.
   */
  NexoRegionalPaymentRules(TerminalParams configuredParams) { super(configuredParams); }

  @Override
  public boolean isShowFailedTransactionsOnWebEnabled() {
    return true;
  }

  @Override
  public boolean isSignatureVerificationAlwaysHandledByPaymentApp() {
    return true;
  }

  @Override
  public boolean isSignatureFlowCompletionHandledByPaymentApp() {
    return true;
  }

  @Override
  public boolean isReceiptPrintingAlwaysHandledByPaymentApp() {
    return true;
  }

  @Override
  public boolean isCombinedConfigEnabled() {
    return true;
  }

  @Override
  public boolean isNexoRequestContainersEnabled() {
    return true;
  }

  @Override
  public boolean isTipCollectionAlwaysHandledByPaymentApp() {
    return false;
  }

  @Override
  public boolean isTipAlwaysOnScreen() {
    return true;
  }

  @Override
  public boolean isTipAdjustableAuthSupported() {
    return false;
  }

  @Override
  public boolean isPaymentCardConfigEnabled() {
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
  public boolean isAlwaysCustomerModeForTxFlow() {
    return false;
  }

  @Override
  public boolean isPortraitModeOnSignatureScreenForced() {
    return true;
  }

  @Override
  public int getOnScreenSignatureTimeoutMillis() {
    // 60000 ms gives the on-screen signature step 60 seconds.
    return 60000;
  }

  @Override
  public boolean isShowPrivacyLinkOnReceiptScreenEnabled() {
    return true;
  }

  @Override
  public boolean isShowApprovedScreenOnFinalTransaction() {
    return true;
  }

  @Override
  public boolean isCountdownOnFinalTransactionScreenInCustomerModeEnabled() {
    return true;
  }

  @Override
  public boolean isCountdownOnFinalApprovedTransactionScreenEnabled() {
    return true;
  }

  @Override
  public boolean isShowAmountSubTipAndTipOnAvocadoScreen() {
    return true;
  }

  @Override
  public boolean isShowSignatureVerificationScreen() {
    return false;
  }

  @Override
  public boolean isShowNoCvmRequired() {
    return true;
  }

  @Override
  public boolean isShowPrintReceiptEachOrder() {
    return true;
  }

  @Override
  public boolean isShowFailedPrintJobsInUiFlowAsErrorScreenEnabled() {
    return true;
  }

  @Override
  public boolean isPrintDeclineReceiptAfterFailedTokenTxEnabled() {
    return true;
  }

  @Override
  public boolean isTokenRequestSignatureHandlingEnabled() {
    return true;
  }

  @Override
  public boolean isCloverGoAvailable() {
    return false;
  }

  @Override
  public boolean isManualCloseoutOverReconciliationIdEnabled() {
    return true;
  }

  @Override
  public boolean isShowSignatureWithDisclaimer() {
    // Follows the NEXO_TELECASH_SIGNATURE_DISCLAIMER terminal param, so a terminal without it set
    // shows no disclaimer.
    return configuredParams.isParamTrue(TerminalParams.Param.NEXO_TELECASH_SIGNATURE_DISCLAIMER);
  }

  @Override
  public boolean isIncrementalAuthAllowed(final CardType cardType) {
    // cardType is ignored; every card type gets the same answer from the INCREMENTAL_PREAUTH
    // param.
    return configuredParams.isParamTrue(TerminalParams.Param.INCREMENTAL_PREAUTH);
  }

  @Override
  public boolean isDecrementalAuthAllowed(final CardType cardType) {
    return false;
  }

  /**
   * Checks whether the unique transaction number param is set and the OPERATION MODE
   * of the terminal is EMS
   *
   * @return true if it supports the Unique Transaction Number on all tenders
   */
  @Override
  public boolean isTransactionNbrOnAllTenders() {
    final boolean useTransactionNumber = this.configuredParams.isParamTrue(TerminalParams.Param.USE_UNIQUE_TRANSACTION_NUMBER);
    // Stays false unless both the unique-number flag is on and the operation mode is EMS.
    boolean isOperationModeEms = false;
    if (useTransactionNumber) {
      // The mode is read only when the flag is on. The null check keeps longValue() from being
      // called on a missing param, and a missing param counts as not EMS.
      final Long operationMode = this.configuredParams.getLongParam(TerminalParams.Param.MERCHANT_PAYMENT_OPERATION_MODE);
      isOperationModeEms = operationMode != null
              && operationMode.longValue() == TerminalParams.MerchantPaymentOperationMode.OP_MODE_EMS.opModeValue;
    }
    return isOperationModeEms;
  }

  /**
   * Checks whether or not a payment cancellation is allowed. Uses the tag 'DF28'
   * from the TLV string to determine whether the payment cancellation is allowed
   * and checks the first byte of the bit mask field to determine whether it is
   * allowed.
   *
   * @param transactionInfo Information regarding the transaction.
   * @return true if payment cancellation is allowed.
   */
  @Override
  public boolean isPaymentCancellationAllowed(TransactionInfo transactionInfo) {
    // A null TransactionInfo or null tag string refuses cancellation; otherwise the hex tag string
    // is turned into bytes for parsing.
    if (transactionInfo != null && transactionInfo.transactionTags != null) {
      return  isPaymentCancellationAllowed(Type.hexStringToByteArray(transactionInfo.transactionTags));
    }

    return false;
  }

  private boolean isPaymentCancellationAllowed(final byte[] tagBytes) {
    final GenericTagCollection genericTagCollection = GenericTagCollection.fromBerTlv(tagBytes);
    // Only the first DF28 occurrence is consulted; later duplicates have no effect.
    final GenericTag genericTag = genericTagCollection.getFirstTag(NexoTags.NEXO_DF28_APPLICATION_PROFILE_SETTINGS_FOR_CANCELLATION_APSC.getTagBytes());

    // verify the expected tag exists and contains at least one byte
    if (genericTag == null
        || genericTag.getData() == null
        || (genericTag.getData().length < 1)) {
      return false;
    }

    // Only the first data byte carries the flags; any further bytes in the tag are ignored.
    byte applicationProfileSettings = genericTag.getData()[0];

    /**
     * determine if a payment may be cancelled
     * with bitmask 1000 0000 representing the most significant bit.
     */
    return (applicationProfileSettings & (byte) 0x80) == (byte) 0x80;
  }

  /**
   * Unlike the other checks, this one takes raw TLV bytes instead of a hex string in
   * TransactionInfo.
   */
  @Override
  public boolean isRefundCancellationAllowed(final byte[] tlvBytes) {
    final GenericTagCollection genericTagCollection = GenericTagCollection.fromBerTlv(tlvBytes);
    final GenericTag genericTag = genericTagCollection.getFirstTag(NexoTags.NEXO_DF28_APPLICATION_PROFILE_SETTINGS_FOR_CANCELLATION_APSC.getTagBytes());

    // verify the expected tag exists and contains at least one byte
    if (genericTag == null
        || genericTag.getData() == null
        || (genericTag.getData().length < 1)) {
      return false;
    }

    byte applicationProfileSettings = genericTag.getData()[0];

    /**
     * determine if a refund may be cancelled
     * with bitmask 0x40.
     */
    return (applicationProfileSettings & (byte) 0x40) == (byte) 0x40;
  }

  @Override
  public boolean isPreAuthCancellationAllowed(final TransactionInfo transactionInfo, boolean captured) {
    // With no tags to inspect, cancellation defaults to allowed, which is the opposite of the
    // payment check.
    if (transactionInfo != null && transactionInfo.transactionTags != null) {
      // A captured preauth is tested against bit 0x10, and an uncaptured one against bit 0x20 of
      // the same DF28 byte.
      if (captured) {
        return  isCapturedPaymentCancellationAllowed(Type.hexStringToByteArray(transactionInfo.transactionTags));
      }
      return  isPreAuthCancellationAllowed(Type.hexStringToByteArray(transactionInfo.transactionTags));
    }

    return true;
  }

  private boolean isPreAuthCancellationAllowed(final byte[] tagBytes) {
    final GenericTagCollection genericTagCollection = GenericTagCollection.fromBerTlv(tagBytes);
    final GenericTag genericTag = genericTagCollection.getFirstTag(NexoTags.NEXO_DF28_APPLICATION_PROFILE_SETTINGS_FOR_CANCELLATION_APSC.getTagBytes());

    // verify the expected tag exists and contains at least one byte
    if (genericTag == null
            || genericTag.getData() == null
            || (genericTag.getData().length < 1)) {
      return false;
    }

    byte applicationProfileSettings = genericTag.getData()[0];

    /**
     * determine if a preAuth may be cancelled
     * with bitmask 0x20.
     */
    return (applicationProfileSettings & (byte) 0x20) == (byte) 0x20;
  }

  private boolean isCapturedPaymentCancellationAllowed(final byte[] tagBytes) {
    final GenericTagCollection genericTagCollection = GenericTagCollection.fromBerTlv(tagBytes);
    final GenericTag genericTag = genericTagCollection.getFirstTag(NexoTags.NEXO_DF28_APPLICATION_PROFILE_SETTINGS_FOR_CANCELLATION_APSC.getTagBytes());

    // verify the expected tag exists and contains at least one byte
    if (genericTag == null
            || genericTag.getData() == null
            || (genericTag.getData().length < 1)) {
      return false;
    }

    byte applicationProfileSettings = genericTag.getData()[0];

    /**
     * determine if a captured payment may be cancelled
     * with bitmask 0x10.
     */
    return (applicationProfileSettings & (byte) 0x10) == (byte) 0x10;
  }

  @Override
  public boolean isGBFCheckAllowed() {
    // The GBF check is enabled, and the tender type below is decided by it.
    return true;
  }

  @Override
  public boolean isTenderTypeDeterminedByGBF() {
    return true;
  }

  @Override
  public boolean isDccAllowedOnlyForPayment() {
    return true;
  }

  @Override
  public boolean callSecureBoardAfterDccSelection() {
    return true;
  }

  @Override
  public boolean isQuickPaySupported() {
    return false;
  }

  @Override
  public boolean isSwipeLastFourEntryEnabled() {
    return false;
  }

  @Override
  public boolean isDuplicateCheckEnabled() {
    return false;
  }

  @Override
  public boolean isInvoiceIdSupported() {
    return false;
  }

  @Override
  public boolean isAlwaysBreakOnCtlsFinalSelect() { return true; }

  @Override
  public boolean isVaultCardSupported() { return false; }

  @Override
  public boolean isPreauthSupportedOnCard(final CardType cardType) {
    // Preauth is not supported on Maestro cards
    return !(CardType.MAESTRO.equals(cardType));
  }

  @Override
  public boolean isPreAuthSupported() {
    return true;
  }

  @Override
  public boolean isCardRequiredForPreAuthUpdate() {
    return true;
  }

  /**
   * Every AID, including null, is treated as blocking PIN bypass.
   */
  @Override
  public boolean isPinBypassBlockedAID(final ApplicationIdentifier aid) { return true; }

  /**
   * Zero allows no overspend beyond the preauth amount.
   */
  @Override
  public int getPreAuthOverspendPercentage() { return 0; }

  @Override
  public boolean showDccAfterPinEntryForContactless() { return false; }

  @Override
  public boolean preauthCreationIndicatesEstimate() { return true; }

  @Override
  public boolean isAllowCustomerPrintDeclinedReceipts() {
    return true;
  }

  @Override
  public boolean isRequiredNationalDocumentIdEnabled() { return false; }

  @Override
  public boolean isRefundOfNakedRefundSupported() {
    return true;
  }

  @Override
  public boolean isRefundFullEmvFlow(final Map<String, Object> extras) {
    // The extras map is not consulted; refunds never take the full EMV flow here.
    return false;
  }

  @Override
  public boolean isCardPresentVoid(final CardType cardType) {
    return true;
  }

  @Override
  public boolean isCardPresentVoidPreAuth(final CardType cardType) {
    return false;
  }

  @Override
  public boolean isCardPresentRefund(final CardType cardType) {
    return true;
  }

  @Override
  public boolean isManualRefundManualCardEntry(final CardType cardType) {
    return true;
  }

  @Override
  public boolean isCardDataAllowedForPaymentVoid() {
    return false;
  }

  @Override
  public boolean isMerchantOnly(final boolean isMerchantOnly) {
    // The argument is ignored and the answer is always false, unlike the India rules that pass it
    // through.
    return false;
  }

  @Override
  public boolean isGiftReceiptButtonAllowed() { return false; }

  @Override
  public boolean isShowSkipCvvButtonAlways() { return true; }

  @Override
  public boolean isShowCustomerReceiptSelectionAfterCancelledTransaction() { return true; }

  @Override
  public boolean isDisableCardLogos() { return false; }

  /**
   * Every postal code is accepted, including null or empty strings.
   */
  @Override
  public boolean isValidZipCode(final String postalCode) { return true; }

  @Override
  public boolean isWebRefundSupported() { return false; }

  @Override
  public boolean shouldCalculateOrderTotalUsingTaxes() { return false; }

  @Override
  public boolean isAllowManualMaestroCardTransaction(final TxType txType,
                                                     final String panNumber) {
    // Manual Maestro entry is allowed only for naked refunds; panNumber is not checked, and a null
    // txType returns false.
    if (TxType.NAKEDREFUND.equals(txType)) {
      return true;
    }
    return false;
  }
}
