/*
 * Payment rules that the factory builds for operation mode 5, overriding answers inherited from
 * DefaultRegionalPaymentRules. Most methods return fixed values. The rest depend on an argument
 * (country code, application identifier, card type, merchant-only permission) or on the inherited
 * configured terminal parameters.
 */
package com.calvotro.core.regionalization;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.core.countries.CountryCode;

import javax.annotation.Nullable;

public class UkIeRegionalPaymentRules extends DefaultRegionalPaymentRules {
    /**
     * Public, unlike the package-private US constructor, so code outside this package can build
     * these rules directly.
     */
    public UkIeRegionalPaymentRules(TerminalParams configuredParams) {
        super(configuredParams);
    }

    @Override
    public boolean isAllowManualMaestroCardTransaction(TxType txType, String type) {
        return true;
    }

    @Override
    public boolean isManualEntryDukptEncryption() {
        return true;
    }

    @Override
    public boolean isShowAmountSubTipAndTipOnAvocadoScreen() {
        return true;
    }

    @Override
    public boolean isTenderTypeDeterminedByGBF() {
        return true;
    }

    @Override
    public boolean isLimitCardholderStreetNumber() {
        return true;
    }

    @Override
    public boolean isShowPrivacyLinkOnReceiptScreenEnabled(){
        return true;
    }

    @Override
    public boolean isShowManualCardEntryForPreAuth() {
        return false;
    }

    @Override
    public boolean isDccAllowedOnlyForPayment() {
        return false;
    }

    @Override
    public boolean isGBFCheckAllowed(){
        return true;
    }

    @Override
    public boolean isKeyboardForPostalCodeField() {
        return true;
    }

    @Override
    public boolean isAllowCustomerPrintDeclinedReceipts(){
        return true;
    }

    @Override
    public boolean isQuickPaySupported() {
        return false;
    }

    @Override
    public boolean isIncrementalAuthAllowed(CardType cardType) {
        // Refused for every card type, null included.
        return false;
    }

    @Override
    public boolean isValidZipCode(String str) {
        // Every postal code passes, including null and empty strings; no length rule applies as it
        // does in the US rules.
        return true;
    }

    @Override
    public boolean isAVSSupported(String countryCode) {
        // Only the Irish country code turns address verification off; null or any other code
        // returns true.
        return !CountryCode.IRELAND.getCountryCode().equals(countryCode);
    }

    @Override
    public boolean isShowMerchantReceiptButtonOnOptionAvocadoScreen() {
        return false;
    }

    @Override
    public int getPreAuthOverspendPercentage() {
        return 0;
    }

    @Override
    public boolean isMerchantOnly(boolean permissionMerchantOnly) {
        // Passes the caller's permission through unchanged, whereas the US rules always answer
        // false.
        return permissionMerchantOnly;
    }

    @Override
    public boolean isShowAvailableOfflineSpendingAmountEnabled(@Nullable ApplicationIdentifier aid) {
        // Hidden only for the two Mastercard identifiers; a null aid shows the amount because
        // equals with null is false.
        return !ApplicationIdentifier.MASTERCARD_CREDIT_OR_DEBIT.equals(aid) &&
                !ApplicationIdentifier.MASTERCARD_MAESTRO.equals(aid);
    }

    @Override
    public boolean isShowSignatureVerificationScreen() {
        return true;
    }

    @Override
    public boolean isInvoiceIdSupported() {
        return true;
    }

    @Override
    public boolean shouldCalculateOrderTotalUsingTaxes() {
        return false;
    }

    @Override
    public boolean shouldTruncateOrderUuidForInvoiceNumber(){
        return false;
    }

    @Override
    public boolean isPreauthSupportedOnCard(CardType cardType) {
        // Maestro is the only card type without pre-authorisation; a null card type counts as
        // supported.
        return !CardType.MAESTRO.equals(cardType);
    }

    @Override
    public boolean sendTerminalIdToGateway() {
        // Read from the configured parameters on each call rather than captured at construction.
        return configuredParams.isParamTrue(TerminalParams.Param.SEND_TERMINAL_ID_TO_GATEWAY);
    }

    @Override
    public boolean isCardLogoListCreatedBySupportedAids() {
        return true;
    }

    @Override
    public boolean isShowDiscoverForManualAndSwipedPaymentAndItsRefundsOnWebReceipt() {
        return true;
    }

    @Override
    public boolean isShowNoCvmRequired() {
        return true;
    }

    @Override
    public boolean isCloverGoAvailable() {
        return false;
    }

    @Override
    public boolean isWebRefundSupported() {
        return false;
    }
}
