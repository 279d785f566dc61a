/*
 * Answers the regional payment-rule questions for Canada, and many of its answers depend on the
 * card type. Interac and China Union Pay are handled differently for refunds, voids, manual entry,
 * vaulting, cashback and pre-auth. Two rules read the card type from a state map under the key
 * "cardType" rather than taking it as a parameter. Rules not overridden here fall back to
 * DefaultRegionalPaymentRules, and isAllowPersonalDataOnReceipt combines its own check with the
 * superclass answer.
 */
package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Payment rules for Canada.
 */
public class CanadaRegionalPaymentRules extends DefaultRegionalPaymentRules {

  /**
   * Package-private, so only code in the regionalization package can create Canada rules.
   */
  CanadaRegionalPaymentRules(TerminalParams terminalParams) {
    super(terminalParams);
  }

  /**
   * Builds a new empty map on each call, so Canada supplies no secure-board default terminal
   * parameters, and a caller that changes the result affects no later call.
   */
  @Override public Map<TerminalParams.Param, String> getSecureBoardDefaultTerminalParams() {
    return new HashMap<>();
  }

  @Override public boolean isCloverGoAvailable() { return false;}
  @Override public boolean isContactlessToggleEnabled() { return true; }
  @Override public boolean isAllowCustomerPrintDeclinedReceipts() { return true; }
  @Override public boolean isQuickPaySupported() { return false; }
  @Override public boolean isCardPresentRefund(CardType cardType) {
    // A card-present refund is required only for Interac and China Union Pay; a null card type
    // gives false.
    return CardType.INTERAC.equals(cardType) || CardType.CHINA_UNION_PAY.equals(cardType);
  }

  @Override public boolean isCardPresentVoid(CardType cardType) {
    return CardType.INTERAC.equals(cardType);
  }

  @Override
  public boolean isRefundCardNotRequiredForCardPresentVoid(CardType cardType) {
    // This is the reverse of isCardPresentVoid: a China Union Pay void needs no refund card, while
    // an Interac void is done card-present.
    return CardType.CHINA_UNION_PAY.equals(cardType);
  }

  @Override public boolean isManualRefundManualCardEntry(CardType cardType) {
    // A null card type counts as non-Interac and so allows manual card entry.
    return !CardType.INTERAC.equals(cardType);
  }

  @Override
  public boolean isRefundFullEmvFlow(Map<String, Object> stateMap) {
    // A null map, a missing key or a non-Interac value gives false. A value under "cardType" that
    // is not a CardType throws ClassCastException at the cast.
    return stateMap != null && (CardType) stateMap.get("cardType") == CardType.INTERAC;
  }


  @Override
  public boolean isCardPresentVoidPaymentRefund(CardType cardType) {
    // Gives the same answer as isCardPresentVoid: true only for Interac.
    if (CardType.INTERAC.equals(cardType)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isAllowPersonalDataOnReceipt(Map<String, Object> stateMap) {
    // An Interac card always blocks personal data on the receipt. Otherwise, including a null map,
    // the superclass decides, and it receives the same map.
    boolean isNotDebit = stateMap == null || (CardType) stateMap.get("cardType") != CardType.INTERAC;
    return isNotDebit && super.isAllowPersonalDataOnReceipt(stateMap);
  }

  @Override
  public boolean isManualCardEntryAllowed(CardType cardType) {
    // Compares by enum name instead of identity; a null card type allows manual entry.
    return cardType == null || !CardType.CHINA_UNION_PAY.name().equals(cardType.name());
  }

  @Override public boolean isPreauthSupportedOnCard(CardType cardType) {
    // Every card except Interac may pre-authorise, including a null card type.
    return cardType != CardType.INTERAC;
  }

  @Override public boolean isKeyboardForPostalCodeField() { return true; }

  @Override
  public boolean isShowAvailableOfflineSpendingAmountEnabled(@Nullable ApplicationIdentifier applicationIdentifier) {
    // Only the two Visa identifiers give true; null gives false.
    return ApplicationIdentifier.VISA_CREDIT_OR_DEBIT.equals(applicationIdentifier)
        || ApplicationIdentifier.VISA_ELECTRON.equals(applicationIdentifier);
  }

  @Override
  public boolean isDisableCardLogos() {
    return true;
  }

  @Override
  public boolean isSignatureEntryModeConfigurationSupported() { return false; }

  @Override
  public boolean isPaymentCardConfigEnabled() {
    return true;
  }

  @Override
  public boolean isCardVaultable(CardType cardType) {
    // The null check is needed because a switch on a null enum throws NullPointerException; a null
    // card type therefore counts as vaultable.
    if (cardType != null) {
      switch (cardType) {
        case INTERAC:
        case CHINA_UNION_PAY:
          return false;
      }
    }
    return true;
  }

  @Override
  public boolean isVoidOfRefundsEnabled(Map<String, Object> stateMap) {
    return false;
  }

  @Override
  public boolean isIgnoreCvmResultBelowLimit(ApplicationIdentifier applicationIdentifier) {
    // Identity comparison on enum constants; a null identifier gives false.
    return ApplicationIdentifier.UNION_PAY_CREDIT == applicationIdentifier
        || ApplicationIdentifier.UNION_PAY_QUASI_CREDIT == applicationIdentifier;
  }

  @Override
  public boolean isCashbackAllowed(CardType cardType) {
    // Cashback is refused only for China Union Pay; null or any other card type gives true.
    return CardType.CHINA_UNION_PAY != cardType;
  }

  @Override
  public boolean isShowSelectAccountScreen(CardType cardType) {
    // The account-selection screen is never shown, whatever the card type.
    return false;
  }

  @Override public boolean isShowSignatureVerificationScreen() {
    return true;
  }

  @Override
  public boolean isGBFCheckAllowed() { return true; }



  @Override
  public boolean isInvoiceIdSupported() {
    return true;
  }

  @Override
  public boolean isMerchantOnly(boolean secureSubmitMerchant) {
    return false;
  }

  @Override
  public boolean isValidZipCode(String zipCode) {
    return true;
  }

  @Override
  public int getPreAuthOverspendPercentage() {
    // Returned as the whole number 20, not a fraction such as 0.2.
    return 20;
  }

  @Override
  public boolean isPreauthSupportsCvm() {
    return true;
  }

  @Override
  public boolean isTipAdjustableAuthSupported() {
    return false;
  }

  @Override
  public boolean isAutoPrintVoidReceipts() {
    return true;
  }

  @Override
  public boolean shouldShowBackendMidForSupport() {
    return true;
  }

  @Override
  public boolean isAllowManualCloseout() {
    return false;
  }
}
