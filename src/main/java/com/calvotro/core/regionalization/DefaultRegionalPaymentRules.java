/*
 * Gives the baseline answer to each regional payment-rule query, and a region's subclass overrides
 * the answers that differ. Most answers are fixed constants. The rest read the TerminalParams
 * passed to the constructor. Some read on/off flags such as incremental preauth, contactless DCC,
 * preauth CVM, combined config, void of refunds and nexo request containers. Others read stored
 * values such as the merchant category code, the quick-chip AID list or the privacy policy name.
 * The three privacy methods each match the PRIVACY_POLICY value against a different set of
 * PrivacyPolicy names. Because the constructor is package-private, only classes in this package
 * can extend it.
 */
package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.payments.CardFunction;
import com.calvotro.core.api.payments.MccHelper;
import com.calvotro.core.api.payments.TransactionInfo;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Declared abstract, so a concrete regional subclass supplies the instance, and the methods that
 * read configuredParams see whatever TerminalParams that subclass passed up.
 */
public abstract class DefaultRegionalPaymentRules implements RegionalPaymentRules {
  /**
   * Percent values for the preauth overspend limit. getPreAuthOverspendPercentage returns the 100
   * value here, and the German rules return 0, which equals the first constant.
   */
  public static final int PREAUTH_CAPTURE_LIMIT_LESS_THAN_OR_EQUAL = 0;
  public static final int PREAUTH_CAPTURE_LIMIT_HUNDRED_PERCENT = 100;
  public static final int PREAUTH_CAPTURE_LIMIT_TWENTY_PERCENT = 20;

  /**
   * Starts as an empty HashMap and is replaced in the static block by an unmodifiable view of it.
   * Nothing adds entries, so getSecureBoardDefaultTerminalParams hands out an empty map whose put
   * and remove calls throw UnsupportedOperationException.
   */
  private static Map<TerminalParams.Param, String> DEFAULT_PARAMS = new HashMap<>();
  /**
   * Must be non-null before any param-reading method runs. isIncrementTscOnOnlinePinRetry is the
   * only method that checks for null; the others would throw NullPointerException.
   */
  protected TerminalParams configuredParams;

  static {
    // Runs once at class load, before any instance exists, so every caller sees the read-only
    // wrapper rather than the mutable map.
    DEFAULT_PARAMS = Collections.unmodifiableMap(DEFAULT_PARAMS);
  }

  /**
   * Package-private, so instances and subclasses come from this package. The params object is kept
   * by reference and read again on every query.
   */
  DefaultRegionalPaymentRules(TerminalParams terminalParams) {
    this.configuredParams = terminalParams;
  }

  @Override
  public boolean isCardPresentVoid(CardType cardType) {
    return false;
  }

  @Override
  public boolean isCardPresentVoidPaymentRefund(CardType cardType) {
    return false;
  }

  @Override
  public boolean isCardPresentRefund(CardType cardType) {
    return false;
  }

  @Override
  public boolean isCardPresentVoidPreAuth(CardType cardType) {
    // Delegates instead of returning false, so a subclass that overrides isCardPresentVoid also
    // changes this answer; the German rules make both true.
    return isCardPresentVoid(cardType);
  }

  @Override
  public boolean isCardDataAllowedForPaymentVoid() {
    return true;
  }

  @Override
  public boolean isInvoiceIdSupported() {
    return true;
  }

  @Override
  public boolean isMerchantReceiptReprintAlwaysEnabled() {
    return false;
  }

  @Override
  public boolean isValidZipCode(String zipCode) {
    return true;
  }

  @Override
  public boolean isForceManualCloseOutEnabled() {
    return false;
  }

  @Override
  public boolean isTipAdjustableAuthSupported() {
    return true;
  }

  @Override
  public boolean isCreditRefundEnabled() {
    return false;
  }

  /**
   * The transaction info is not consulted, so every payment may be cancelled by default.
   */
  @Override
  public boolean isPaymentCancellationAllowed(TransactionInfo ti) {
    return true;
  }

  @Override
  public boolean isRefundCancellationAllowed(byte[] extras) {
    return true;
  }

  @Override
  public boolean isNakedRefundSupported() {
    return true;
  }

  @Override
  public boolean isAlwaysCustomerModeForTxFlow() {
    return true;
  }

  @Override
  public boolean isCloverGoAvailable() {
    return true;
  }

  @Override
  public boolean isInstallmentsEntryEnabled() {
    return false;
  }

  @Override
  public boolean isMerchantIdSelectionEnabled() {
    return false;
  }

  @Override
  public boolean isIncrementalAuthAllowed(CardType cardType) {
    // First gate: with the INCREMENTAL_PREAUTH flag off, the answer is false and the merchant
    // category code is never read.
    if (!configuredParams.isParamTrue(TerminalParams.Param.INCREMENTAL_PREAUTH)) {
      return false;
    }
    // The value is passed on unchecked, so handling of a missing code is left to MccHelper.
    String mccCode = configuredParams.getParam(TerminalParams.Param.MERCH_CAT_CODE);
    // Second gate: MccHelper decides from the merchant category code and the card type together.
    return MccHelper.isIncrementalAuthAllowed(mccCode, cardType);
  }

  @Override
  public boolean isTenderTypeDeterminedByGBF() {
    return false;
  }

  @Override
  public boolean isPrintMerchantReceipt() {
    return true;
  }

  @Override
  public Map<TerminalParams.Param, String> getSecureBoardDefaultTerminalParams() {
    // Returns the same shared, empty, unmodifiable map on every call.
    return DEFAULT_PARAMS;
  }

  @Override
  public boolean isEBTFoodCardPresentRefund(CardFunction cardFunction) {
    // Written as SNAP.equals(cardFunction), so a null argument yields false instead of throwing.
    return CardFunction.SNAP.equals(cardFunction);
  }

  @Override
  public boolean isSignatureEntryModeConfigurationSupported() {
    return true;
  }

  @Override
  public boolean isSignaturelessConfigurationSupported() {
    return true;
  }

  @Override
  public boolean shouldTruncateOrderUuidForInvoiceNumber() {
    return true;
  }

  @Override
  public boolean shouldCalculateOrderTotalUsingTaxes() {
    return true;
  }

  @Override
  public boolean isSetupTipEntryConfigurationSupported() {
    return true;
  }

  @Override
  public boolean isPreAuthSupported() {
    return true;
  }

  @Override
  public boolean isVaultCardSupported() {
    return true;
  }

  @Override
  public boolean isManualCardEntryAllowed(CardType cardType) {
    return true;
  }

  @Override
  public boolean isManualRefundManualCardEntry(CardType cardType) {
    return true;
  }

  /**
   * A null card type is not INTERAC, so it counts as vaultable.
   */
  @Override
  public boolean isCardVaultable(CardType cardType) {
    //only certain cardTypes like interac prevent vaulting
    return CardType.INTERAC != cardType;
  }

  @Override
  public boolean isReceiptPrintingAlwaysHandledByPaymentApp() {
    return false;
  }

  @Override
  public boolean isSignatureFlowCompletionHandledByPaymentApp() {
    return false;
  }

  @Override
  public boolean isShowSignatureVerificationScreen() {
    return false;
  }

  @Override
  public boolean isSignatureVerificationAlwaysHandledByPaymentApp() {
    return false;
  }

  @Override
  public boolean isShowSignatureWithDisclaimer() {
    return false;
  }
  @Override
  public boolean isShowNoCvmRequired() {
    return false;
  }
  @Override
  public boolean isTipAlwaysOnScreen() {
    return false;
  }

  @Override
  public boolean isTipCollectionAlwaysHandledByPaymentApp() {
    return false;
  }

  @Override
  public boolean isAVSSupported(String issuer) {
    return true;
  }

  @Override
  public boolean isAlwaysBreakOnCtlsFinalSelect() {
    return false;
  }

  @Override
  public boolean isManualEntryDukptEncryption() {
    return false;
  }

  @Override
  public boolean isShowFailedTransactionsOnWebEnabled() {
    return false;
  }

  @Override
  public boolean isShowVoidedTransactionsOnWebEnabled() {
    return false;
  }

  @Override
  public boolean isShowFailedPrintJobsInUiFlowAsErrorScreenEnabled() {
    return false;
  }

  @Override
  public boolean sendTerminalIdToGateway() {
    return false;
  }

  @Override
  public boolean showReceiptNumberOnReceipt() {
    return false;
  }

  @Override
  public boolean showBatchNumberOnReceipt() {
    return false;
  }

  @Override
  public boolean isAllowPersonalDataOnReceipt() {
    // Passes a null context to the overload below, whose default body never reads the context, so
    // both overloads agree unless a subclass overrides only one of them.
    return isAllowPersonalDataOnReceipt(null);
  }

  @Override
  public boolean isAllowPersonalDataOnReceipt(Map<String, Object> context) {
    // With no PRIVACY_POLICY set, personal data is allowed on receipts. Matching here ignores
    // case, so a stored value of us_hipaa blocks it, whereas the consent and storage checks below
    // use exact equals and would not match that spelling.
    if (configuredParams.hasParam(TerminalParams.Param.PRIVACY_POLICY)) {
      String policy = configuredParams.getParam(TerminalParams.Param.PRIVACY_POLICY);
      // These policies keep personal data off receipts.
      if (TerminalParams.PrivacyPolicy.EU_GDPR_RCPT_NO_PERSONAL_DATA.name().equalsIgnoreCase(policy)
          || TerminalParams.PrivacyPolicy.EU_GDPR_DIG_RCPT.name().equalsIgnoreCase(policy)
          || TerminalParams.PrivacyPolicy.EU_GDPR_STRICT.name().equalsIgnoreCase(policy)
          || TerminalParams.PrivacyPolicy.US_HIPAA.name().equalsIgnoreCase(policy)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isRequireConsentToStorePersonalData() {
   // Consent is required only for EU_GDPR_DIG_RCPT, EU_GDPR_STRICT and EU_GDPR_FLEX, compared
   // case-sensitively; an absent policy or any other name gives false.
   if (configuredParams.hasParam(TerminalParams.Param.PRIVACY_POLICY)) {
      String policy = configuredParams.getParam(TerminalParams.Param.PRIVACY_POLICY);
      if (TerminalParams.PrivacyPolicy.EU_GDPR_DIG_RCPT.name().equals(policy)
          || TerminalParams.PrivacyPolicy.EU_GDPR_STRICT.name().equals(policy)
          || TerminalParams.PrivacyPolicy.EU_GDPR_FLEX.name().equals(policy)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isAllowToStorePersonalData() {
    // Storing is refused for EU_GDPR_DIG_RCPT, EU_GDPR_STRICT and US_HIPAA. EU_GDPR_FLEX requires
    // consent yet allows storing. EU_GDPR_STRICT requires consent but refuses storing.
    // EU_GDPR_RCPT_NO_PERSONAL_DATA neither requires consent nor refuses storing, though it still
    // keeps data off receipts.
    if (configuredParams.hasParam(TerminalParams.Param.PRIVACY_POLICY)) {
      String policy = configuredParams.getParam(TerminalParams.Param.PRIVACY_POLICY);
      if (TerminalParams.PrivacyPolicy.EU_GDPR_DIG_RCPT.name().equals(policy)
          || TerminalParams.PrivacyPolicy.EU_GDPR_STRICT.name().equals(policy)
          || TerminalParams.PrivacyPolicy.US_HIPAA.name().equals(policy)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isGiftReceiptButtonAllowed() {
    return false;
  }

  @Override
  public boolean isCloseoutPerDeviceAllowed() {
    return false;
  }

  @Override
  public boolean isLimitCardholderStreetNumber() {
    return false;
  }

  @Override
  public boolean isGBFCheckAllowed() {
    return false;
  }

  @Override
  public boolean isManualCloseoutOverReconciliationIdEnabled() {
    return false;
  }

  @Override
  public boolean isSignatureAlwaysRequired() {
    return false;
  }

  /**
   * The card type is not read, so cashback is allowed for every card type, null included.
   */
  @Override
  public boolean isCashbackAllowed(CardType cardType) {
    return true;
  }

  @Override
  public boolean isDuplicateCheckEnabled() {
    return true;
  }

  @Override
  public boolean isRejectSignatureButtonAllowed() {
    return true;
  }

  /**
   * Both arguments are ignored, so preauth cancellation is allowed whether or not it is handled as
   * a void.
   */
  @Override
  public boolean isPreAuthCancellationAllowed(TransactionInfo ti, boolean cancelAsVoid) {
    return true;
  }

  @Override
  public boolean isPreauthSupportedOnCard(CardType cardType) {
    return true;
  }

  @Override
  public boolean preauthCreationIndicatesEstimate() {
    return false;
  }

  @Override
  public boolean isCompactReceiptEnabled() {
    return false;
  }

  @Override
  public boolean isShowPrintReceiptEachOrder() {
    return true;
  }

  /**
   * Zero in the default; the German rules override it with 60000 for a 60-second countdown.
   */
  @Override
  public int getOnScreenSignatureTimeoutMillis() {
    return 0;
  }

  @Override
  public int getPreAuthOverspendPercentage() {
    // Returns 100 from PREAUTH_CAPTURE_LIMIT_HUNDRED_PERCENT; the German rules return 0.
    return PREAUTH_CAPTURE_LIMIT_HUNDRED_PERCENT;
  }

  @Override
  public boolean shouldShowBackendMidForSupport() {
    return false;
  }

  @Override
  public boolean isAllowCustomerPrintDeclinedReceipts() {
    return false;
  }

  @Override
  public boolean isAutoPrintVoidReceipts() {
    return false;
  }

  @Override
  public boolean showDccAfterPinEntryForContactless() {
    // Follows the DCC_ALLOWED_CL flag directly, with no other condition.
    return configuredParams.isParamTrue(TerminalParams.Param.DCC_ALLOWED_CL);
  }

  @Override
  public boolean callSecureBoardAfterDccSelection() {
    return false;
  }

  @Override
  public boolean isTransactionNbrOnAllTenders() {
    return false;
  }

  @Override
  public boolean isPinBypassBlockedAID(ApplicationIdentifier aid) {
    // Blocks PIN bypass only for UNION_PAY_DEBIT; a null or any other identifier gives false. The
    // German rules block it for every identifier.
    if(ApplicationIdentifier.UNION_PAY_DEBIT.equals(aid))
      return true;
    else
      return false;
  }

  @Override
  public boolean isAllowManualMaestroCardTransaction(TxType txType, String issuer) {
    return false;
  }

  @Override
  public boolean isFiscalInvoiceEntryEnabled() {
    return false;
  }

  @Override
  public boolean isSwipeLastFourEntryEnabled() {
    return false;
  }

  @Override
  public boolean isDccAckRequired() {
    return false;
  }

  @Override
  public boolean isDccAllowedOnlyForPayment() {
    return false;
  }

  @Override
  public boolean isDccSettingDriven() {
    return false;
  }

  @Override
  public boolean isIncrementTscOnOnlinePinRetry() {
    // Reads the same NEXO_REQUEST_CONTAINERS_ENABLED flag as isNexoRequestContainersEnabled, so
    // both agree when params are present. This one alone returns false instead of throwing when
    // configuredParams is null.
    return configuredParams != null && configuredParams.isParamTrue(TerminalParams.Param.NEXO_REQUEST_CONTAINERS_ENABLED);
  }

  @Override
  public boolean isIgnoreCvmResultBelowLimit(ApplicationIdentifier aid) {
    return false;
  }

  @Override
  public boolean isDecrementalAuthAllowed(CardType cardType) {
    return false;
  }

  @Override
  public boolean isSwipeFallBackAllowed(Map<String, Object> context) {
    return true;
  }

  @Override
  public boolean isRemoveCvmResultOnMerchantReceiptEnabled() {
    return true;
  }

  @Override
  public boolean isTokenRequestSignatureHandlingEnabled() {
    return false;
  }

  @Override
  public boolean isPaymentCardConfigEnabled() { return false; }

  @Override
  public boolean isReadCardDataSupported() {
    return true;
  }

  @Override
  public boolean isPrintDeclineReceiptAfterFailedTokenTxEnabled() {
    return false;
  }

  @Override
  public boolean isShowSelectAccountScreen(CardType cardType) {
    return true;
  }

  @Override
  public boolean isShowCustomerReceiptSelectionAfterCancelledTransaction() {
    return false;
  }

  @Override
  public boolean isRefundCardNotRequiredForCardPresentVoid(CardType cardType) {
    return false;
  }

  @Override
  public boolean isDisplayPrivacyPolicyBeforeCollectPersonalData() {
    return false;
  }

  @Override
  public boolean isShowPrivacyLinkOnReceiptScreenEnabled() {
    return false;
  }

  @Override
  public boolean isAllowManualCloseout() {
    return true;
  }

  @Override
  public boolean isContactlessToggleEnabled() {
    return false;
  }

  @Override
  public boolean isIndiaRegion() {
    return false;
  }

  @Override
  public boolean isWebRefundSupported() {
    return true;
  }

  @Override
  public boolean isPreauthSupportsCvm() {
    // Like the other flag getters that follow, this reads configuredParams without a null check.
    return configuredParams.isParamTrue(TerminalParams.Param.PREAUTH_SUPPORTS_CVM);
  }

  @Override
  public boolean isCombinedConfigEnabled() {
    return configuredParams.isParamTrue(TerminalParams.Param.IS_COMBINED_CONFIG_ENABLED);
  }

  @Override
  public boolean isVoidOfRefundsEnabled() {
    return configuredParams.isParamTrue(TerminalParams.Param.VOID_OF_REFUNDS_ENABLED);
  }

  @Override
  public boolean isVoidOfRefundsEnabled(Map<String, Object> extras) {
    // The extras map is ignored, so the result matches the no-argument overload.
    return configuredParams.isParamTrue(TerminalParams.Param.VOID_OF_REFUNDS_ENABLED);
  }

  @Override
  public boolean isNexoRequestContainersEnabled() {
    return configuredParams.isParamTrue(TerminalParams.Param.NEXO_REQUEST_CONTAINERS_ENABLED);
  }

  @Override
  public boolean isRequiredNationalDocumentIdEnabled() {
    return false;
  }

  @Override
  public boolean isShowAmountSubTipAndTipOnAvocadoScreen() {
    return false;
  }

  @Override
  public boolean isAlteredTrack1RejectionEnabled() {
    return false;
  }

  @Override
  public boolean isRefundFullEmvFlow(Map<String, Object> orderInfo) {
    // A null orderInfo, a missing cardFunction key, or any value other than DEBIT or PINLESS_DEBIT
    // gives false. The value is cast to CardFunction, so a value of another type under that key
    // throws ClassCastException.
    if (orderInfo != null) {
      CardFunction cardFunction = (CardFunction) orderInfo.get("cardFunction");
      if((cardFunction == CardFunction.DEBIT) || (cardFunction == CardFunction.PINLESS_DEBIT)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isShowMIDEnabled() {
    return false;
  }

  @Override
  public boolean isShowTIDEnabled() {
    return false;
  }

  @Override
  public boolean isSplitPaymentsInSalesAppEnabled() {
    return false;
  }

  @Override
  public boolean isShowCVMOnFailedTransactionsEnabled() {
    return false;
  }

  @Override
  public boolean isKeyboardForPostalCodeField() {
    return false;
  }

  @Override
  public boolean isCapkKeyInjectionSupported() {
    return true;
  }

  @Override
  public boolean isRefundOfNakedRefundSupported() {
    return false;
  }

  @Override
  public boolean isForceFullOrderRefund() {
    return false;
  }

  @Override
  public boolean isVoidButtonAllowed() {
    return true;
  }

  @Override
  public boolean isProcessCardPresentRefundsAsVoids() {
    return false;
  }

  @Override
  public boolean isCountdownOnFinalTransactionScreenInCustomerModeEnabled() {
    return false;
  }

  @Override
  public boolean isCountdownOnFinalApprovedTransactionScreenEnabled() {
    return false;
  }

  @Override
  public boolean isShowApprovedScreenOnFinalTransaction() {
    return false;
  }

  @Override
  public boolean isQuickPaySupported() {
    // Quick pay counts as supported when QUICK_CHIP_AIDS holds any non-whitespace text. An unset
    // value (null), or one like three spaces that trims to empty, gives false.
    String chipAids = configuredParams.getParam(TerminalParams.Param.QUICK_CHIP_AIDS);
    return chipAids != null && !chipAids.trim().isEmpty();
  }

  /**
   * The card AID is marked Nullable and is not read, so null is accepted and still yields true.
   */
  @Override
  public boolean isShowAvailableOfflineSpendingAmountEnabled(@Nullable ApplicationIdentifier cardAid) {
    return true;
  }

  @Override
  public boolean isShowDiscoverForManualAndSwipedPaymentAndItsRefundsOnWebReceipt() {
    return false;
  }

  @Override
  public boolean isCardPresentReversalEnabled() {
    return false;
  }

  @Override
  public boolean isShowMerchantReceiptButtonOnOptionAvocadoScreen() {
    return true;
  }

  @Override
  public boolean isCardRequiredForPreAuthUpdate() {
    return false;
  }

  @Override
  public boolean isShowSkipCvvButtonAlways() {
    return false;
  }

  @Override
  public boolean isPortraitModeOnSignatureScreenForced() {
    return false;
  }

  @Override
  public boolean useIpgDirectCloseout() {
    return false;
  }

  @Override
  public boolean isShowManualCardEntryForPreAuth() {
    return true;
  }

  @Override
  public boolean isCardLogoListCreatedBySupportedAids() {
    return false;
  }

  @Override
  public boolean isDisableCardLogos() {
    return false;
  }
}
