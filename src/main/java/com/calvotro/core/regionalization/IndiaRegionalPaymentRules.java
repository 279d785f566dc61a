/*
 * India-specific payment rules: they override the defaults, mostly with fixed answers that callers
 * read as feature flags. sendTerminalIdToGateway is the one rule here that reads the terminal
 * parameters the base class holds as configuredParams, so its answer depends on how the terminal
 * is configured. Several other rules decide from their argument. Maestro cards are excluded from
 * preauth and AVS is turned off for Irish merchants. The offline spending amount is hidden for two
 * Mastercard AIDs, and manual Maestro entry is limited to three card-number prefixes.
 */
package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.payments.PaymentCardHelper;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.core.countries.CountryCode;

import javax.annotation.Nullable;

public class IndiaRegionalPaymentRules extends DefaultRegionalPaymentRules {

  /**
   * The params go to the base class, which exposes them as configuredParams for
   * sendTerminalIdToGateway.
   */
  public IndiaRegionalPaymentRules(TerminalParams configuredParams) { super(configuredParams); }

  @Override
  public boolean isSignaturelessConfigurationSupported() {
    return false;
  }

  @Override
  public boolean isInvoiceIdSupported() {
    return true;
  }

  @Override
  public boolean isPreauthSupportedOnCard(final CardType cardType) {
    // Only Maestro is refused; a null cardType returns true, because equals on the constant is
    // false for null.
    return !(CardType.MAESTRO.equals(cardType));
  }

  @Override
  public boolean isTenderTypeDeterminedByGBF() {
    return false;
  }

  @Override
  public int getPreAuthOverspendPercentage() { return 0; }

  @Override
  public boolean isMerchantOnly(boolean merchantOnly) {
    // The caller's flag passes through unchanged, whereas the Nexo rules always answer false.
    return merchantOnly;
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
  public boolean sendTerminalIdToGateway() {
    // The answer comes from the SEND_TERMINAL_ID_TO_GATEWAY terminal param rather than a regional
    // constant.
    return this.configuredParams.isParamTrue(TerminalParams.Param.SEND_TERMINAL_ID_TO_GATEWAY);
  }

  @Override
  public boolean isKeyboardForPostalCodeField() {
    return true;
  }

  @Override
  public boolean isQuickPaySupported() {
    return false;
  }

  @Override
  public boolean isLimitCardholderStreetNumber() {
    return true;
  }

  @Override
  public boolean isIndiaRegion() {
    return true;
  }

  @Override
  public boolean isShowFailedTransactionsOnWebEnabled() {
    return true;
  }

  @Override
  public boolean isGBFCheckAllowed() {
    return false;
  }

  @Override
  public boolean isCloverGoAvailable() {
    return false;
  }

  /**
   * Every postal code is accepted, including null or empty strings.
   */
  @Override
  public boolean isValidZipCode(String postalCode) { return true; }

  @Override
  public boolean isManualEntryDukptEncryption() {
    return true;
  }

  @Override
  public boolean isDisplayPrivacyPolicyBeforeCollectPersonalData() {
    return true;
  }

  @Override
  public boolean isAllowManualMaestroCardTransaction(TxType txType, String panNumber) {
    // Manual Card Entry only allowed for card numbers that start with:
    // 6759
    // 676770
    // 676774
    String[] validMaestroBins = new String[] {"6759", "676770", "676774"};
    // Returns true as soon as PaymentCardHelper.matchesBINOrRange accepts one of the three
    // prefixes; txType plays no part in the decision.
    for (String bin : validMaestroBins) {
      if (PaymentCardHelper.matchesBINOrRange(panNumber, bin)) {
        return true;
      }
    }

    // No listed prefix matched, so manual entry is refused for this card number.
    return false;
  }

  @Override
  public boolean isIncrementalAuthAllowed(final CardType cardType) {
    return false;
  }

  @Override
  public boolean isRejectSignatureButtonAllowed() {
    return false;
  }

  @Override
  public boolean isShowCVMOnFailedTransactionsEnabled() {
    return true;
  }

  @Override
  public boolean shouldCalculateOrderTotalUsingTaxes() {
    return false;
  }

  @Override
  public boolean isAVSSupported(final String merchantCountry) {
    // AVS is off only when merchantCountry equals Ireland's code; any other value, including null,
    // gives true.
    return !CountryCode.IRELAND.getCountryCode().equals(merchantCountry);
  }

  @Override
  public boolean isShowAvailableOfflineSpendingAmountEnabled(@Nullable final ApplicationIdentifier aid) {
    // Hidden only for the two Mastercard AIDs; a null aid matches neither constant and returns
    // true.
    return !(ApplicationIdentifier.MASTERCARD_CREDIT_OR_DEBIT.equals(aid) || ApplicationIdentifier.MASTERCARD_MAESTRO.equals(aid));
  }

  @Override
  public boolean isShowNoCvmRequired() {
    return true;
  }

  @Override
  public boolean isShowSignatureVerificationScreen() {
    return true;
  }

  @Override
  public boolean isWebRefundSupported() {
    return false;
  }

  @Override
  public boolean shouldTruncateOrderUuidForInvoiceNumber() {
    return false;
  }
}
