package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.payments.CardFunction;
import com.calvotro.core.api.payments.TransactionInfo;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * List of rules that are expected to differ depending on the Regional Configuration
 * of the requesting client.
 */
public interface RegionalPaymentRules {

  boolean isNakedRefundSupported();
  boolean isRefundOfNakedRefundSupported();
  boolean isVoidButtonAllowed();
  /**
   * Kept for older callers; the overload below also considers transaction extras.
   */
  @Deprecated
  boolean isVoidOfRefundsEnabled();
  /**
   * Checks if voiding of refunds is enabled, based on the given extras.
   * */
  boolean isVoidOfRefundsEnabled(@Nullable final Map<String, Object> extras);
  boolean isGiftReceiptButtonAllowed();
  boolean isDccAllowedOnlyForPayment();
  boolean isDccAckRequired();
  boolean isDccSettingDriven();
  boolean isCashbackAllowed(final CardType cardType);
  boolean isShowSelectAccountScreen(final CardType cardType);
  boolean isRequiredNationalDocumentIdEnabled();
  boolean isDuplicateCheckEnabled();
  boolean isInstallmentsEntryEnabled();
  boolean isShowMerchantReceiptButtonOnOptionAvocadoScreen();
  boolean isShowCustomerReceiptSelectionAfterCancelledTransaction();
  boolean isPrintMerchantReceipt();

  boolean isVaultCardSupported();

  boolean isCardVaultable(final CardType cardType);

  boolean sendTerminalIdToGateway();

  boolean isShowMIDEnabled();

  boolean isShowTIDEnabled();

  /**
   * Possible to hide the merchant ID even if we have one
   */
  boolean shouldShowBackendMidForSupport();

  boolean isPreAuthSupported();

  boolean isShowManualCardEntryForPreAuth();

  /**
   * Extras can carry transaction type, card function and card type under the keys declared at the
   * end of this interface.
   */
  boolean isSwipeFallBackAllowed(final Map<String, Object> extras);

  boolean isMerchantIdSelectionEnabled();

  boolean isInvoiceIdSupported();
  boolean isCardPresentVoidPreAuth(final CardType cardType);

  boolean isCardPresentVoid(final CardType cardType);

  boolean isCardPresentRefund(final CardType cardType);

  boolean isCardPresentVoidPaymentRefund(final CardType cardType);

  boolean isCardPresentReversalEnabled();

  boolean isRefundCardNotRequiredForCardPresentVoid(final CardType cardType);

  boolean isEBTFoodCardPresentRefund(final CardFunction cardFunction);

  /**
   * Indicates whether a card is required to update a pre-auth.
   */
  boolean isCardRequiredForPreAuthUpdate();

  /**
   * Extras may be null.
   */
  boolean isRefundFullEmvFlow(@Nullable final Map<String, Object> extras);

  /**
   * Disables card logos being displayed in the UI
   */
  boolean isDisableCardLogos();

  boolean isCardLogoListCreatedBySupportedAids();

  /**
   * send false for isMerchantOnly when *not* known
   * */
  boolean isMerchantOnly(final boolean isMerchantOnly);
  boolean isQuickPaySupported();

  /**
   * Checks the configuration to determine if the swipe last four entry mode should be allowed
   * by the provided regional rules.
   *
   * @return boolean, with true indicating the swipe last four entry mode should be enabled
   *         for the merchant.
   */
  boolean isSwipeLastFourEntryEnabled();

  boolean isContactlessToggleEnabled();

  boolean isAlwaysBreakOnCtlsFinalSelect();

  default boolean isPlaintextTrack2() { return false; }

  default boolean isLegacyBits() { return false; }

  /**
   * Many regions will have the Nexo flow where the tip is always on the startScreen
   */
  boolean isTipAlwaysOnScreen();
  boolean isDisplayPrivacyPolicyBeforeCollectPersonalData();

  /**
   * Indicates whether the transaction (if credit) will attempt an increment operation (if an auth is found)
   */
  boolean isIncrementalAuthAllowed(final CardType cardType);

  boolean isGBFCheckAllowed();

  /**
   * Ensure that the AlteredTrack1RejectionFlag is respected
   */
  boolean isAlteredTrack1RejectionEnabled();

  /**
   * Define whether we should verify the payment record is not specifically offline (card read).
   */
  boolean isCardDataAllowedForPaymentVoid();

  boolean isManualRefundManualCardEntry(final CardType cardType);

  boolean isManualCardEntryAllowed(final CardType cardType);

  /**
   * Define if this configuration requires the tender type to be determined by a separate data query.
   */
  boolean isTenderTypeDeterminedByGBF();

  /**
   * Determine if the configuration should keep the terminal running in customer mode during the transaction flow
   */
  boolean isAlwaysCustomerModeForTxFlow();

  /**
   * Does the current configuration support Preauthorizations against a given CardType
   */
  boolean isPreauthSupportedOnCard(final CardType cardType);

  /**
   * Does the current configuration offer capture CVMs
   */
  boolean isPreauthSupportsCvm();

  /**
   * Implementations may return false when the transaction or its tags are missing.
   */
  boolean isPaymentCancellationAllowed(final TransactionInfo transactionInfo);

  /**
   * Takes BER-TLV bytes directly, not a hex string.
   */
  boolean isRefundCancellationAllowed(final byte[] tlvBytes);

  /**
   * The captured flag chooses between the captured-payment rule and the pre-auth rule.
   */
  boolean isPreAuthCancellationAllowed(final TransactionInfo transactionInfo, final boolean captured);

  /**
   * New flag for controlling whether to display the signature verification screen
   */
  boolean isShowSignatureVerificationScreen();

  boolean isSignatureVerificationAlwaysHandledByPaymentApp();

  /**
   * New flag for controlling whether to print or display the receipt screen from the terminal
   */
  boolean isReceiptPrintingAlwaysHandledByPaymentApp();

  /**
   * This flag determines if a combined config should be used for getting params
   * or if the appConfig should be used
   */
  boolean isCombinedConfigEnabled();

  /**
   * This flag determines if full nexo XML request containers are expected.
   */
  boolean isNexoRequestContainersEnabled();

  /**
   * Determine if the signature should be shown with a disclaimer
   */
  boolean isShowSignatureWithDisclaimer();

  /**
   * Determine if the configuration should use IPG Direct for batch closeout (instead of EMV).
   */
  boolean useIpgDirectCloseout();

  /**
   * Checks the configuration to determine if signatures are required within the transaction.
   * This flag allows for restrictions to be placed on regions where signatureless
   * transactions are not supported.
   *
   * @return boolean, with true indicating signatures can be disabled for the merchant.
   */
  boolean isSignaturelessConfigurationSupported();

  /**
   * Checks the configuration to determine if the signature entry mode
   * should be allowed by the provided regional rules.
   *
   * @return boolean, with true indicating the signature entry mode should be enabled
   *         for the merchant.
   */
  boolean isSignatureEntryModeConfigurationSupported();

  /**
   * Checks the configuration to determine if the tip entry mode
   * should be allowed by the provided regional rules.
   *
   * @return boolean, with true indicating the tip entry mode should be enabled
   *         for the merchant.
   */
  boolean isSetupTipEntryConfigurationSupported();

  /**
   * Whether tip collection is always handled by the payment app.
   */
  boolean isTipCollectionAlwaysHandledByPaymentApp();

  boolean isSplitPaymentsInSalesAppEnabled();
  boolean isManualCloseoutOverReconciliationIdEnabled();
  boolean isAllowManualCloseout();
  boolean isCloseoutPerDeviceAllowed();
  boolean isAllowManualMaestroCardTransaction(final TxType txType,
                                              final String panNumber);

  /**
   * Provides a way to exclude AIDs supporting EMV where PIN-Bypass is not allowed
   */
  boolean isPinBypassBlockedAID(final ApplicationIdentifier aid);
  boolean isIgnoreCvmResultBelowLimit(final ApplicationIdentifier aid);
  /**
   * The AID may be null when the card application is not known.
   */
  boolean isShowAvailableOfflineSpendingAmountEnabled(@Nullable final ApplicationIdentifier aid);
  boolean isPortraitModeOnSignatureScreenForced();

  boolean isSignatureAlwaysRequired();
  boolean isShowFailedPrintJobsInUiFlowAsErrorScreenEnabled();
  /**
   * Percentage by which a pre-auth may be exceeded when captured; 0 allows no overspend.
   */
  int getPreAuthOverspendPercentage();
  boolean showReceiptNumberOnReceipt();
  boolean showBatchNumberOnReceipt();
  /**
   * Lets callers branch on India without comparing country codes.
   */
  boolean isIndiaRegion();
  boolean isForceFullOrderRefund();

  /**
   * Consolidation flag to rule the handling of clear card data (unencrypted and un-tokenized) for storage
   */
  boolean isAllowToStorePersonalData();

  /**
   * Kept for older callers; the overload below also considers transaction extras.
   */
  @Deprecated
  boolean isAllowPersonalDataOnReceipt();

  /**
   * Extras may be null.
   */
  boolean isAllowPersonalDataOnReceipt(@Nullable final Map<String, Object> extras);

  /**
   * Timeout in milliseconds for the on-screen signature screen
   */
  int getOnScreenSignatureTimeoutMillis();

  /**
   * Use Keyboard, instead of OSK, to enter in Postal Code or Zip Code from countries that use the same keyboard as
   * the currently supported languages.
   */
  boolean isKeyboardForPostalCodeField();

  /**
   * Limit number of digits entered by consumer from street number on AVS fields
   */
  boolean isLimitCardholderStreetNumber();

  /**
   * Should we use DUKPT manual entry?
   */
  boolean isManualEntryDukptEncryption();
  /**
   * Should merchants in this region use incremental/decremental auth for tip adjust?
   */
  boolean isTipAdjustableAuthSupported();

  /**
   * PreAuth transaction: the clearing amount is only an estimate
   */
  boolean preauthCreationIndicatesEstimate();

  /**
   * Indicates whether the region supports the displaying of fiscal information printed
   * on receipts.
   *
   * @return boolean indicating whether fiscal information will be displayed
   */
  boolean isFiscalInvoiceEntryEnabled();

  /**
   * Whether the reject signature button is allowed
   */
  boolean isRejectSignatureButtonAllowed();

  boolean isReadCardDataSupported();

  boolean isShowVoidedTransactionsOnWebEnabled();
  boolean isShowFailedTransactionsOnWebEnabled();
  boolean isShowCVMOnFailedTransactionsEnabled();

  /**
   * Show the compact receipt to merchant from UI flow (instead of just the CFP compactDataPayload)
   */
  boolean isCompactReceiptEnabled();
  boolean isWebRefundSupported();

  /**
   * The merchant's country code is passed as a string and compared by implementations.
   */
  boolean isAVSSupported(final String merchantCountry);

  /**
   * isTransactionNbrOnAllTenders is a flag to indicate whether the FD40 Params can control
   * the use of transaction number.
   *
   * @return  boolean indicating whether support is provided
   */
  boolean isTransactionNbrOnAllTenders();

  /**
   * Display approved screen along with receipt
   */
  boolean isShowApprovedScreenOnFinalTransaction();

  boolean isCountdownOnFinalTransactionScreenInCustomerModeEnabled();

  boolean isCountdownOnFinalApprovedTransactionScreenEnabled();

  /**
   * Indicates whether decremental auth is allowed for the given card type
   */
  boolean isDecrementalAuthAllowed(final CardType cardType);

  /**
   * Whether the privacy link is shown on the receipt screen
   */
  boolean isShowPrivacyLinkOnReceiptScreenEnabled();

  /**
   * If value truncation/sanitization is allowed for invoice number
   */
  boolean shouldTruncateOrderUuidForInvoiceNumber();

  boolean shouldCalculateOrderTotalUsingTaxes();

  /**
   * Returning true without checking accepts any postal code in that region.
   */
  boolean isValidZipCode(final String zipCode);

  boolean isShowDiscoverForManualAndSwipedPaymentAndItsRefundsOnWebReceipt();

  /**
   * Whether the TSC (transaction sequence counter) is incremented when an Online PIN fails
   */
  boolean isIncrementTscOnOnlinePinRetry();

  /**
   * Whether CAPK key injection is supported
   */
  boolean isCapkKeyInjectionSupported();

  /**
   * Should the merchant's receipt print on reprint no matter what? Regional override (regardless of
   * Settings preferences)
   */
  boolean isMerchantReceiptReprintAlwaysEnabled();

  /**
   * Whether the CVM result is removed from the merchant receipt
   */
  boolean isRemoveCvmResultOnMerchantReceiptEnabled();

  /**
   * Indicates if the region screen needs where a Show Amount, SubTip and Tip buttons.
   *
   * @return boolean indicating true|false for the previous description.
   */
  boolean isShowAmountSubTipAndTipOnAvocadoScreen();

  /**
   * Indicates whether the region supports a payment configuration
   *
   * @return boolean indicating whether configuration is enabled.
   */
  boolean isPaymentCardConfigEnabled();

  /**
   * Determines if we should call the secure board or let the payment card app handle this scenario.
   *
   * @return boolean indicator for above.
   */
  boolean callSecureBoardAfterDccSelection();

  boolean showDccAfterPinEntryForContactless();

  /**
   * Whether a decline receipt is printed after a failed token transaction
   */
  boolean isPrintDeclineReceiptAfterFailedTokenTxEnabled();

  /**
   * Whether completion of the signature flow is handled by the payment app
   */
  boolean isSignatureFlowCompletionHandledByPaymentApp();

  boolean isTokenRequestSignatureHandlingEnabled();

  /**
   * Whether the customer may print declined receipts
   */
  boolean isAllowCustomerPrintDeclinedReceipts();

  boolean isAutoPrintVoidReceipts();

  boolean isProcessCardPresentRefundsAsVoids();

  boolean isCreditRefundEnabled();

  boolean isShowNoCvmRequired();

  boolean isShowSkipCvvButtonAlways();

  /**
   * Terminal params the secure board gets by default when nothing else is configured.
   */
  Map<TerminalParams.Param, String> getSecureBoardDefaultTerminalParams();
  boolean isCloverGoAvailable();

  boolean isForceManualCloseOutEnabled();

  boolean isShowPrintReceiptEachOrder();

  boolean isRequireConsentToStorePersonalData();

  /**
   * Keys for the extras maps passed to the rule checks above that take extras; the values stored
   * under them are not checked here.
   */
  static final String EXTRA_TRANSACTION_TYPE = "transactionType";
  static final String EXTRA_CARD_FUNCTION = "cardFunction";
  static final String EXTRA_CARD_TYPE = "cardType";

}
