/*
 * Translates payment data between the core API model (Payment, Refund, PaymentRecord,
 * CreditRecord, TransactionInfo and their parts) and the sdk.v3 model, in both directions. All
 * methods are static and share no state except the extraKeys array, which they only read. Each
 * public entry point builds a top-level object and hands every nested part to a private helper,
 * such as card details, tax rates, merchant tender, transaction info or print messages, so one
 * call converts a whole tree. Enum values cross between the two models by constant name.
 * Extra-data maps are searched for the listed keys, or for JSON text stored under the germanInfo
 * and transactionInfo keys. The methods do not need to be called in any particular order.
 */
package com.calvotro.payment.converter;

import com.calvotro.common.log.CommonLog;
import com.calvotro.common.payment.PaymentRecordMapper;
import com.calvotro.common.securepay.SecurePayHelper;
import com.calvotro.core.AVSResult;
import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.EntryType;
import com.calvotro.core.TxType;
import com.calvotro.core.api.CreditRecord;
import com.calvotro.core.api.customers.IdentityDocument;
import com.calvotro.core.api.dcc.DCCInfo;
import com.calvotro.core.api.emi.EMIInfo;
import com.calvotro.core.api.payments.AdditionalChargeAmount;
import com.calvotro.core.api.payments.CardFunction;
import com.calvotro.core.api.payments.CashAdvanceCustomerIdentification;
import com.calvotro.core.api.payments.DisplayAndPrintMessage;
import com.calvotro.core.api.payments.Payment;
import com.calvotro.core.api.payments.PaymentCard;
import com.calvotro.core.api.payments.PaymentCardHelper;
import com.calvotro.core.api.payments.PaymentRecord;
import com.calvotro.core.api.payments.PromotionalMessage;
import com.calvotro.core.api.payments.Result;
import com.calvotro.core.api.payments.SelectedService;
import com.calvotro.core.api.payments.SepaElvTransactionInfo;
import com.calvotro.core.api.payments.TransactionInfo;
import com.calvotro.core.api.payments.TransactionResult;
import com.calvotro.core.api.payments.TxFormat;
import com.calvotro.core.api.payments.VaultedCard;
import com.calvotro.core.api.refunds.Refund;
import com.calvotro.core.api.servicecharge.ServiceChargeAmount;
import com.calvotro.core.api.taxrates.TaxableAmountRate;
import com.calvotro.core.api.tenders.MerchantTender;
import com.calvotro.core.api.terminal.fd40.TransactionData;
import com.calvotro.sdk.h;
import com.calvotro.sdk.v3.base.c;
import com.calvotro.sdk.v3.pay.ErrorCode;
import com.calvotro.sdk.v3.pay.GwTxResult;
import com.calvotro.sdk.v3.pay.ServiceCode1;
import com.calvotro.sdk.v3.pay.ServiceCode2;
import com.calvotro.sdk.v3.pay.ServiceCode3;
import com.calvotro.sdk.v3.pay.TxResult;
import com.calvotro.sdk.v3.pay.a;
import com.calvotro.sdk.v3.pay.b;
import com.calvotro.sdk.v3.payments.AccountType;
import com.calvotro.sdk.v3.payments.AdditionalChargeType;
import com.calvotro.sdk.v3.payments.CardEntryType;
import com.calvotro.sdk.v3.payments.CardTransactionState;
import com.calvotro.sdk.v3.payments.CvmResult;
import com.calvotro.sdk.v3.payments.IdType;
import com.calvotro.sdk.v3.payments.MessageDestination;
import com.calvotro.sdk.v3.payments.ac;
import com.calvotro.sdk.v3.payments.ad;
import com.calvotro.sdk.v3.payments.ae;
import com.calvotro.sdk.v3.payments.ag;
import com.calvotro.sdk.v3.payments.al;
import com.calvotro.sdk.v3.payments.ao;
import com.calvotro.sdk.v3.payments.d;
import com.calvotro.sdk.v3.payments.e;
import com.calvotro.sdk.v3.payments.f;
import com.calvotro.sdk.v3.payments.g;
import com.calvotro.sdk.v3.payments.i;
import com.calvotro.sdk.v3.payments.j;
import com.calvotro.sdk.v3.payments.l;
import com.calvotro.sdk.v3.payments.q;
import com.calvotro.sdk.v3.payments.t;
import com.calvotro.sdk.v3.payments.v;
import com.calvotro.sdk.v3.payments.x;
import com.calvotro.sdk.v3.payments.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConverter2 {

    /**
     * Private and empty, so code outside the class can reach it only through its static methods.
     */
    private PaymentConverter2() {
    }

    /**
     * Returns null, not an empty list, when lineItems is null or empty. Otherwise it builds one q
     * per core line item in input order and passes each item's id, percentage and binName to it.
     * toSdkPayment hands the result on, so an empty core list becomes null there.
     */
    private static List<q> toSdkLineItems(List<Payment.LineItem> lineItems) {
        List<q> sdkLineItems = null;
        if (lineItems != null && !lineItems.isEmpty()) {
            sdkLineItems = new ArrayList<>();
            for (Payment.LineItem coreLineItem : lineItems) {
                q lineItem = new q();
                lineItem.a(coreLineItem.id);
                lineItem.a(coreLineItem.percentage);
                lineItem.b(coreLineItem.binName);
                sdkLineItems.add(lineItem);
            }
        }
        return sdkLineItems;
    }

    /**
     * Builds a new a from the core card's tracks, masked tracks, token, PAN, address, CVV, swipe
     * and device fields. Names, expiration, last four, first six and DUKPT serial come from
     * PaymentCardHelper rather than straight from the fields. Enums are mapped by constant name,
     * so a core constant with no SDK constant of the same name makes valueOf throw
     * IllegalArgumentException out of this method. paymentCard must be non-null, because its
     * fields are read at once.
     */
    public static a toSdkPayCard(PaymentCard paymentCard) {
        a sdkPayCard = new a();
        sdkPayCard.a(paymentCard.track1);
        sdkPayCard.b(paymentCard.track2);
        sdkPayCard.c(paymentCard.track3);
        sdkPayCard.a(paymentCard.encrypted);
        sdkPayCard.d(paymentCard.maskedTrack1);
        sdkPayCard.e(paymentCard.maskedTrack2);
        sdkPayCard.f(paymentCard.maskedTrack3);
        sdkPayCard.g(paymentCard.uniqueToken);
        sdkPayCard.h(paymentCard.pan);
        sdkPayCard.i(PaymentCardHelper.getFirstName(paymentCard));
        sdkPayCard.j(PaymentCardHelper.getLastName(paymentCard));
        sdkPayCard.k(paymentCard.countryCode);
        sdkPayCard.l(PaymentCardHelper.getExpiration(paymentCard));
        sdkPayCard.m(paymentCard.streetAddress);
        sdkPayCard.n(paymentCard.zip);
        sdkPayCard.o(paymentCard.cvv);
        sdkPayCard.p(PaymentCardHelper.getLast4(paymentCard));
        sdkPayCard.q(PaymentCardHelper.getFirst6(paymentCard));
        sdkPayCard.r(PaymentCardHelper.getDukptSerial(paymentCard));
        sdkPayCard.s(paymentCard.swipeStatus);
        sdkPayCard.t(paymentCard.fingerprint);
        sdkPayCard.u(paymentCard.deviceSerial);
        sdkPayCard.b(paymentCard.manualEntered);
        sdkPayCard.c(paymentCard.async);
        // The card type is derived from the first six digits through PaymentCardHelper. A null
        // helper result stores null instead of calling name() on it.
        CardType cardType = PaymentCardHelper.getCardType(PaymentCardHelper.getFirst6(paymentCard));
        sdkPayCard.a(
            cardType == null ? null : com.calvotro.sdk.v3.payments.CardType.valueOf(cardType.name()));
        EntryType entryType = PaymentCardHelper.getEntryType(paymentCard);
        sdkPayCard
            .a(entryType == null ? null : CardEntryType.valueOf(entryType.name()));
        sdkPayCard.v(paymentCard.transactionNo);

        // The card function is set only when present, so without one the a keeps its own value.
        if (paymentCard.cardFunction != null) {
            CardFunction mf = (paymentCard.cardFunction);
            sdkPayCard.a(mf != null ? com.calvotro.sdk.v3.pay.CardFunction.valueOf(mf.name()) : null);
        }

        // Nested terminal data goes through toSdkTransactionData, which returns null for null
        // input, so a card without transactionData passes null here.
        sdkPayCard.a(toSdkTransactionData(paymentCard.transactionData));
        return sdkPayCard;
    }

    /**
     * Returns null for null input. Otherwise it passes the amounts, error fields, dates, MSR,
     * SRED, TransArmor, ICC, PIN block, gateway and MAC values to a new b. Each enum field keeps
     * null as null and is otherwise mapped by constant name, so a value missing from the SDK enum
     * throws IllegalArgumentException.
     */
    public static b toSdkTransactionData(TransactionData transactionData) {
        if (transactionData == null) {
            return null;
        }
        b sdkTransactionData = new b();

        sdkTransactionData.a(transactionData.txResult == null
            ? null : TxResult.valueOf(transactionData.txResult.name()));
        sdkTransactionData.a(transactionData.txError == null
            ? null : ErrorCode.valueOf(transactionData.txError.name()));
        sdkTransactionData.a(transactionData.amount);
        sdkTransactionData.b(transactionData.tipAmount);
        sdkTransactionData.c(transactionData.cashBackAmount);
        sdkTransactionData.d(transactionData.availableOfflineSpendingAmount);

        sdkTransactionData.a(transactionData.errorCode);
        sdkTransactionData.b(transactionData.errorText);
        sdkTransactionData.c(transactionData.transactionDate);
        sdkTransactionData.d(transactionData.transactionTime);
        sdkTransactionData.e(transactionData.msrContainer);
        sdkTransactionData.f(transactionData.msrMaskedTrack1);
        sdkTransactionData.g(transactionData.msrMaskedTrack2);
        sdkTransactionData.h(transactionData.maskedManualPan);
        sdkTransactionData.i(transactionData.sredContainer);
        sdkTransactionData.j(transactionData.sred);
        sdkTransactionData.k(transactionData.ksn);
        sdkTransactionData.l(transactionData.transArmorContainer);
        sdkTransactionData.m(transactionData.transArmorKey);
        sdkTransactionData.n(transactionData.transArmorKeyId);
        sdkTransactionData.o(transactionData.transArmorEncryptedTrack1);
        sdkTransactionData.p(transactionData.transArmorEncryptedTrack2);
        sdkTransactionData.q(transactionData.iccContainer);
        sdkTransactionData.r(transactionData.iccApplicationInterchangeProfile);
        sdkTransactionData.s(transactionData.iccMaskedEmv57);
        sdkTransactionData.t(transactionData.iccMaskedEmv5A);
        sdkTransactionData.u(transactionData.iccApplicationPanSequenceNumber);
        sdkTransactionData.v(transactionData.iccAmountAuthorized);
        sdkTransactionData.w(transactionData.iccTransactionCurrencyCode);
        sdkTransactionData.x(transactionData.iccTransactionCurrencyExponent);
        sdkTransactionData.y(transactionData.iccApplicationUsageControl);
        sdkTransactionData.z(transactionData.iccIssuerActionCodeDefault);
        sdkTransactionData.A(transactionData.iccIssuerActionCodeDenial);
        sdkTransactionData.B(transactionData.iccIssuerActionCodeOnline);
        sdkTransactionData.C(transactionData.iccApplicationLabel);
        sdkTransactionData.D(transactionData.iccApplicationCryptogram);
        sdkTransactionData.E(transactionData.iccApplicationIdentifierCard);
        sdkTransactionData.F(transactionData.iccApplicationIdentifierTerminal);
        sdkTransactionData.G(transactionData.iccApplicationTransactionCounter);
        sdkTransactionData.H(transactionData.iccApplicationVersionNumber);
        sdkTransactionData.I(transactionData.iccCryptogramInformationData);
        sdkTransactionData.J(transactionData.iccCvmResults);
        sdkTransactionData.K(transactionData.iccInterfaceDeviceSerialNumber);
        sdkTransactionData.L(transactionData.iccIssuerApplicationData);
        sdkTransactionData.M(transactionData.iccPosEntryModeCode);
        sdkTransactionData.N(transactionData.iccTerminalCapabilities);
        sdkTransactionData.O(transactionData.iccTerminalCountryCode);
        sdkTransactionData.P(transactionData.iccTerminalType);
        sdkTransactionData.Q(transactionData.iccTvr);
        sdkTransactionData.R(transactionData.iccTransactionDate);
        sdkTransactionData.S(transactionData.iccTsi);
        sdkTransactionData.T(transactionData.iccTransactionType);
        sdkTransactionData.U(transactionData.iccUnpredictableNumber);
        sdkTransactionData.V(transactionData.iccTransactionTime);
        sdkTransactionData.W(transactionData.iccAdditionalTerminalCapabilities);
        sdkTransactionData.X(transactionData.iccTransactionCategoryCode);
        sdkTransactionData.Y(transactionData.iccIssuerApplicationPreferredName);
        sdkTransactionData.Z(transactionData.iccCardholderName);
        sdkTransactionData.aa(transactionData.iccIssuerCodeTableIndex);
        sdkTransactionData.ab(transactionData.pinBlockContainer);
        sdkTransactionData.ac(transactionData.pinBlock);
        sdkTransactionData.ad(transactionData.pinBlockKsn);
        sdkTransactionData.ag(transactionData.gwContainer);
        sdkTransactionData.ah(transactionData.gwIssuerAuthenticationData);
        sdkTransactionData.ai(transactionData.gwIssuerScriptTemplate1);
        sdkTransactionData.aj(transactionData.gwIssuerScriptTemplate2);
        sdkTransactionData.ak(transactionData.gwIssuerAuthorizationResponseCode);
        sdkTransactionData.al(transactionData.gwMessageControlField);

        sdkTransactionData.a(transactionData.gwTxResult == null
            ? null : GwTxResult.valueOf(transactionData.gwTxResult.name()));
        sdkTransactionData.a(transactionData.cvmResult == null
            ? null : CvmResult.valueOf(transactionData.cvmResult.name()));
        sdkTransactionData.a(transactionData.serviceCode1 == null
            ? null : ServiceCode1.valueOf(transactionData.serviceCode1.name()));
        sdkTransactionData.a(transactionData.serviceCode2 == null
            ? null : ServiceCode2.valueOf(transactionData.serviceCode2.name()));
        sdkTransactionData.a(transactionData.serviceCode3 == null
            ? null : ServiceCode3.valueOf(transactionData.serviceCode3.name()));

        sdkTransactionData.d(transactionData.availableOfflineSpendingAmount);

        sdkTransactionData.ae(transactionData.mac);
        sdkTransactionData.af(transactionData.macKsn);
        return sdkTransactionData;
    }

    /**
     * Builds a core Payment from a t, which must be non-null. When D() returns true, the method
     * throws UnsupportedOperationException before reading anything else, so callers must send
     * those inputs some other way.
     */
    public static Payment toCorePayment(t paymentDetails) {
        if (paymentDetails.D()) {
            throw new UnsupportedOperationException("card transaction conversion not supported");
        }
        Payment payment = new Payment();
        payment.id = paymentDetails.a();
        payment.amount = paymentDetails.f();
        payment.taxAmount = paymentDetails.h();
        payment.tipAmount = paymentDetails.g();
        payment.merchantTender = toCoreMerchantTender(paymentDetails.e());
        payment.cashTendered = paymentDetails.j();
        payment.externalPaymentId = paymentDetails.k();
        payment.lineItems = toCoreLineItems(paymentDetails.w());
        payment.cashbackAmount = paymentDetails.i();
        payment.cashTendered = paymentDetails.j();
        // Transaction info is copied only when C() returns true; otherwise the field keeps the
        // value a new Payment starts with.
        if (paymentDetails.C()) {
            payment.transactionInfo = toCoreTransactionInfo(paymentDetails.getTransactionInfo());
        }
        // The service charge is rebuilt from the ae's a() and e(). A null ae leaves
        // serviceChargeAmount null.
        ae sdkServiceChargeAmount = paymentDetails.s();
        ServiceChargeAmount coreServiceChargeAmount = null;
        if (sdkServiceChargeAmount != null) {
            coreServiceChargeAmount = new ServiceChargeAmount();
            coreServiceChargeAmount.id = sdkServiceChargeAmount.a();
            coreServiceChargeAmount.amount = sdkServiceChargeAmount.e();
        }
        payment.serviceChargeAmount = coreServiceChargeAmount;
        // The timestamp is the time of conversion, not a value taken from the t, so converting the
        // same input twice gives two different timestamps.
        payment.timestamp = System.currentTimeMillis();
        return payment;
    }

    /**
     * Builds a core Refund from an ac. Amount, tax, tip, id, payment id and external reference are
     * copied with no check. Every other field is read only after a boolean check on the ac (y(),
     * A(), z() and so on) returns true, so unchecked fields keep Refund's defaults. The payment id
     * comes from j().a(), so j() must return non-null.
     */
    public static Refund toCoreRefund(ac refund) {
        Refund core = new Refund();
        core.amount = refund.f();
        core.taxAmount = refund.g();
        core.paymentId = refund.j().a();
        core.tipAmount = refund.h();
        core.id = refund.a();
        if (refund.y()) {
            core.overrideMerchantTender = toCoreMerchantTender(refund.m());
        }
        if (refund.A()) {
            ae sdkServiceChargeAmount = refund.o();
            ServiceChargeAmount coreServiceChargeAmount = null;
            if (sdkServiceChargeAmount != null) {
                coreServiceChargeAmount = new ServiceChargeAmount();
                coreServiceChargeAmount.id = sdkServiceChargeAmount.a();
                coreServiceChargeAmount.amount = sdkServiceChargeAmount.e();
            }
            core.serviceChargeAmount = coreServiceChargeAmount;
        }
        if (refund.z()) {
            core.taxableAmounts = toCoreTaxableAmountRates(refund.n());
        }
        if (refund.w()) {
            core.employeeId = refund.k().a();
        }
        // Each reference from l() adds its a() string to lineItemIds, in order.
        if (refund.x()) {
            List<String> coreLineItemIds = new ArrayList<>();
            for (com.calvotro.sdk.v3.base.b sdkReference : refund.l()) {
                coreLineItemIds.add(sdkReference.a());
            }
            core.lineItemIds = coreLineItemIds;
        }
        if (refund.C()) {
            core.voided = refund.q();
        }
        if (refund.D()) {
            core.transactionInfo = toCoreTransactionInfo(refund.t());
        }
        // externalReferenceId is copied without any check, unlike the guarded fields around it.
        core.externalReferenceId = refund.u();
        if (refund.B()) {
            core.additionalCharges = toCoreAdditionalCharges(refund.p());
        }
        if (refund.E()) {
            core.reason = refund.v();
        }
        return core;
    }

    /**
     * Returns null for a null or empty list. Otherwise it builds one AdditionalChargeAmount per
     * SDK entry from a(), b(), the toString() text of f(), and e(). f() must be non-null, or
     * toString throws NullPointerException. toSdkAdditionalCharges goes the other way and parses
     * that type text with AdditionalChargeType.valueOf.
     */
    public static List<AdditionalChargeAmount> toCoreAdditionalCharges(
        List<com.calvotro.sdk.v3.payments.b> sdkAdditionalCharges) {

        if (sdkAdditionalCharges != null && !sdkAdditionalCharges.isEmpty()) {
            List<AdditionalChargeAmount> coreAdditionalCharges = new ArrayList<>();
            for (com.calvotro.sdk.v3.payments.b sdkAdditionalCharge : sdkAdditionalCharges) {
                coreAdditionalCharges.add(new AdditionalChargeAmount(
                    sdkAdditionalCharge.a(),
                    sdkAdditionalCharge.b(),
                    sdkAdditionalCharge.f().toString(),
                    sdkAdditionalCharge.e()));
            }
            return coreAdditionalCharges;
        } else {
            return null;
        }
    }

    /**
     * Returns null for null input. Each core field is set only when its check on the al returns
     * true, so unchecked fields keep TransactionInfo's defaults. The enum fields are mapped by
     * constant name, and toSdkTransactionInfo reverses this mapping.
     */
    private static TransactionInfo toCoreTransactionInfo(al transactionInfo) {
        if (transactionInfo == null) return null;

        TransactionInfo coreInfo = new TransactionInfo();
        coreInfo.languageIndicator = transactionInfo.a();
        // Account selection needs both the check and a non-null e(). It is stored as the enum's
        // toString() text, which toSdkTransactionInfo later parses back with AccountType.valueOf.
        if (transactionInfo.S() && transactionInfo.e() != null) {
            coreInfo.accountSelection = transactionInfo.e().toString();
        }
        if (transactionInfo.T()) {
            coreInfo.fiscalInvoiceNumber = transactionInfo.f();
        }
        if (transactionInfo.U()) {
            coreInfo.installmentsQuantity = transactionInfo.g();
        }
        if (transactionInfo.W()) {
            coreInfo.installmentsPlanId = transactionInfo.i();
        }
        if (transactionInfo.X()) {
            coreInfo.installmentsPlanDesc = transactionInfo.j();
        }
        if (transactionInfo.V()) {
            coreInfo.installmentsPlanCode = transactionInfo.h();
        }
        if (transactionInfo.Y()) {
            coreInfo.cardTypeLabel = transactionInfo.k();
        }
        if (transactionInfo.Z()) {
            coreInfo.cardSymbol = transactionInfo.l();
        }
        if (transactionInfo.aa()) {
            coreInfo.stan = transactionInfo.m();
        }
        // The identity document is built only when ab() is true and n() is non-null. Its number
        // comes from n().b() and its type from n().a().
        if (transactionInfo.ab() && (transactionInfo.n() != null)) {
            IdentityDocument coreIdentityDocument = new IdentityDocument();
            coreIdentityDocument.number = transactionInfo.n().b();
            coreIdentityDocument.type =
                transactionInfo.n().a();

            coreInfo.identityDocument = coreIdentityDocument;
        }
        if (transactionInfo.ad()) {
            coreInfo.receiptNumber = transactionInfo.p();
        }
        if (transactionInfo.ac()) {
            coreInfo.batchNumber = transactionInfo.o();
        }
        if (transactionInfo.R()) {
            coreInfo.transactionLocale = transactionInfo.b();
        }
        if (transactionInfo.af()) {
            coreInfo.reversalStan = transactionInfo.r();
        }
        if (transactionInfo.ae()) {
            coreInfo.reversalStanRefNum = transactionInfo.q();
        }
        if (transactionInfo.ag()) {
            coreInfo.reversalMac = transactionInfo.s();
        }
        if (transactionInfo.ah()) {
            coreInfo.reversalMacKsn = transactionInfo.t();
        }
        if (transactionInfo.ai()) {
            coreInfo.terminalIdentification = transactionInfo.u();
        }
        if (transactionInfo.aj()) {
            coreInfo.externalTerminalId = transactionInfo.v();
        }
        if (transactionInfo.ak()) {
            coreInfo.merchantIdentifier = transactionInfo.w();
        }
        if (transactionInfo.al()) {
            coreInfo.merchantNameLocation = transactionInfo.x();
        }
        if (transactionInfo.am()) {
            coreInfo.maskedTrack2 = transactionInfo.y();
        }
        if (transactionInfo.an()) {
            coreInfo.receiptExtraData = transactionInfo.z();
        }
        // selectedService, transactionResult and txFormat call name() directly, with no catch. The
        // checked value must therefore be non-null and must exist by name in the core enum, or an
        // exception leaves the method.
        if (transactionInfo.ao()) {
            coreInfo.selectedService = SelectedService.valueOf(transactionInfo.A().name());
        }
        if (transactionInfo.ap()) {
            coreInfo.transactionResult = TransactionResult.valueOf(transactionInfo.B().name());
        }
        if (transactionInfo.aq()) {
            coreInfo.transactionTags = transactionInfo.C();
        }
        if (transactionInfo.ar()) {
            coreInfo.txFormat = TxFormat.valueOf(transactionInfo.D().name());
        }
        if (transactionInfo.as()) {
            coreInfo.panMask = transactionInfo.E();
        }
        if (transactionInfo.at()) {
            coreInfo.transactionSequenceCounter = transactionInfo.F();
        }
        if (transactionInfo.au()) {
            coreInfo.applicationPanSequenceNumber = transactionInfo.G();
        }
        if (transactionInfo.av()) {
            coreInfo.origTransactionSequenceCounter = transactionInfo.H();
        }
        if (transactionInfo.aw()) {
            coreInfo.transactionSequenceCounterUpdate = transactionInfo.I();
        }
        if (transactionInfo.ax()) {
            coreInfo.emergencyFlag = transactionInfo.J();
        }
        if (transactionInfo.az()) {
            coreInfo.promotionalMessage = toCorePromotionalMessage(transactionInfo.L());
        }
        // Entry type and client card type, unlike the three enums above, store null for a null SDK
        // value instead of calling valueOf.
        if (transactionInfo.ay()) {
            CardEntryType sdkEntryType = transactionInfo.K();
            coreInfo.entryType =
                sdkEntryType == null ? null : EntryType.valueOf(sdkEntryType.name());
        }
        if (transactionInfo.aB()) {
            com.calvotro.sdk.v3.payments.CardType sdkClientCardType =
                transactionInfo.N();
            coreInfo.clientCardType =
                sdkClientCardType != null ? CardType.valueOf(sdkClientCardType.name()) : null;
        }
        if (transactionInfo.aD()) {
            coreInfo.isSepaElv = transactionInfo.P();
        }
        if (transactionInfo.aA()) {
            coreInfo.sepaElvTransactionInfo = toCoreSepaElvInfo(transactionInfo.M());
        }

        if (transactionInfo.aE()) {
            coreInfo.printMessages = toCorePrintMessages(transactionInfo.Q());
        }

        if (transactionInfo.aC()) {
            coreInfo.explicitlySelectedApp = transactionInfo.O();
        }

        return coreInfo;
    }

    /**
     * Converts SDK print messages to core ones, mapping the destination by name and copying the
     * content. A null input gives a new empty list, not null. A message that throws
     * IllegalArgumentException or NullPointerException is logged and left out. For example, three
     * messages where the second fails give a two-element list.
     */
    private static List<DisplayAndPrintMessage> toCorePrintMessages(
        List<j> v3DisplayAndPrintMessages) {
        if (v3DisplayAndPrintMessages != null) {
            List<DisplayAndPrintMessage> displayAndPrintMessages = new ArrayList<>();
            for (j v3DisplayAndPrintMessage : v3DisplayAndPrintMessages) {
                try {
                    DisplayAndPrintMessage displayAndPrintMessage = new DisplayAndPrintMessage();
                    MessageDestination v3Destination = v3DisplayAndPrintMessage.a();
                    // A null destination is kept as null. Only a non-null name that is missing
                    // from the core enum raises IllegalArgumentException.
                    displayAndPrintMessage.destination = v3Destination == null
                        ? null : com.calvotro.core.api.payments.MessageDestination.valueOf(v3Destination.name());
                    displayAndPrintMessage.content = v3DisplayAndPrintMessage.b();
                    displayAndPrintMessages.add(displayAndPrintMessage);
                } catch (IllegalArgumentException ex) {
                    // A destination missing from the target enum is logged and the message skipped.
                    CommonLog.error(PaymentConverter2.class, ex,
                        "v3DisplayAndPrintMessage (wrong enum): %s",
                        v3DisplayAndPrintMessage.toString());
                } catch (NullPointerException ex) {
                    // A null list element makes a() throw NullPointerException, which is caught
                    // here, and that element is skipped.
                    CommonLog.error(PaymentConverter2.class, ex,
                        "v3DisplayAndPrintMessage is null: %b",
                        v3DisplayAndPrintMessage);
                }
            }
            return displayAndPrintMessages;
        }
        // Null input gives a fresh empty list rather than null, so callers always receive a list.
        return new ArrayList<>();
    }

    /**
     * Returns null for null, an immutable empty list for an empty input, and otherwise one
     * TaxableAmountRate per ag in order, with id, rate, taxable amount and tax amount copied.
     */
    private static List<TaxableAmountRate> toCoreTaxableAmountRates(
        List<ag> taxableAmountRates) {
        if (taxableAmountRates == null) {
            return null;
        }

        if (taxableAmountRates.isEmpty()) {
            return Collections.emptyList();
        }

        List<TaxableAmountRate> coreTaxableAmountRates = new ArrayList<>(taxableAmountRates.size());
        for (ag taxableAmountRate : taxableAmountRates) {
            TaxableAmountRate t = new TaxableAmountRate();
            t.id = taxableAmountRate.a();
            t.rate = taxableAmountRate.f();
            t.taxableAmount = taxableAmountRate.e();
            t.taxAmount = taxableAmountRate.h();
            // isVat is copied only when i() returns true; otherwise it keeps TaxableAmountRate's
            // default.
            if (taxableAmountRate.i()) {
                t.isVat = taxableAmountRate.g();
            }
            coreTaxableAmountRates.add(t);
        }

        return coreTaxableAmountRates;
    }

    /**
     * Returns null for null input. The MerchantTender constructor gets eight values in this order:
     * a(), b() or false, e(), f(), g() or false, h() or false, i() or false, j(). A boolean is
     * read only when its check (k(), l(), m(), n()) returns true. For example, when l() is false
     * the fifth argument is false whatever g() returns.
     */
    public static MerchantTender toCoreMerchantTender(c merchantTender) {
        if (merchantTender == null) {
            return null;
        }

        final MerchantTender m;
        m = new MerchantTender(merchantTender.a(),
            merchantTender.k() ? merchantTender.
                b() : false,
            merchantTender.e(), merchantTender.f(),
            merchantTender.l() ? merchantTender.
                g() : false,
            merchantTender.m() ? merchantTender.
                h() : false,
            merchantTender.n() ? merchantTender.
                i() : false, merchantTender.j());
        return m;
    }

    /**
     * Builds a d from a PaymentRecord card, or returns null for a null card. Later steps overwrite
     * earlier ones. First six and last four come from the vaulted card, or last four from the
     * masked PAN. After that, the card's own first6 wins when it is present. The extra map gets
     * the verification data and then the listed extraKeys, and the transaction state depends on
     * the transaction type.
     */
    private static d toSdkCardDetails(PaymentRecord.Card v2Card) {
        d sdkCardDetails = null;
        if (v2Card != null) {
            sdkCardDetails = new d();

            sdkCardDetails.c(v2Card.authCode);

            if (v2Card.type != null) {
                CardType clientCardType = v2Card.type;
                com.calvotro.sdk.v3.payments.CardType sdkClientCardType
                    = clientCardType == null ? null :
                    com.calvotro.sdk.v3.payments.CardType.valueOf(clientCardType.name());

                sdkCardDetails.a(sdkClientCardType);
            }

            // The vaulted card comes first for first six and last four; the masked PAN is used
            // only when there is no vaulted card.
            if (v2Card.vaultedCard != null) {
                sdkCardDetails.setFirst6(v2Card.vaultedCard.first6);
                sdkCardDetails.setLast4(v2Card.vaultedCard.last4);
            } else if (v2Card.maskedPan != null) {
                // Keeps the last four characters of a longer masked PAN, or the whole string if it
                // has four or fewer. For example, a 16-character value ending in 1234 gives
                // substring(12, 16), which is 1234, while a three-character value is kept as it
                // is.
                sdkCardDetails.setLast4((v2Card.maskedPan.length() > 4)
                    ? v2Card.maskedPan.substring(v2Card.maskedPan.length() - 4, v2Card.maskedPan.length())
                    : v2Card.maskedPan);
            }

            // Runs after the vaulted-card branch, so a non-null card first6 replaces the vaulted
            // one.
            if (v2Card.first6 != null) {
                sdkCardDetails.setFirst6(v2Card.first6);
            }

            // When u() is true, the map from l() is the starting point, so its entries stay;
            // otherwise a new map is started. The cvv response is stored alone under cvv, and the
            // whole response map is written as JSON text under verification.
            if (v2Card.verificationResponses != null) {
                Map<String, String> extra;
                if (sdkCardDetails.u()) {
                    extra = sdkCardDetails.l();
                } else {
                    extra = new HashMap<>();
                }

                extra.put("cvv", v2Card.verificationResponses.get("cvv"));
                extra.put("verification", (new JSONObject(v2Card.verificationResponses)).toString());
                sdkCardDetails.a(extra);
            }

            // Copy the known card extra keys into the transaction's extra map
            Map<String, String> extra;
            // Checked again after the verification step, so that when u() reports a stored map,
            // the listed keys are added to its entries rather than replacing them.
            if (sdkCardDetails.u()) {
                extra = sdkCardDetails.l();
            } else {
                extra = new HashMap<>();
            }

            // Only keys named in extraKeys are copied, and only when the card's extra map contains
            // them; any other key is dropped.
            if (v2Card.extra != null) {
                for (String key : extraKeys) {
                    if (v2Card.extra.containsKey(key)) {
                        extra.put(key, v2Card.extra.get(key));
                    }
                }
            }
            // The map is passed on even when nothing was added to it, so it may be empty.
            sdkCardDetails.a(extra);

            sdkCardDetails.d(v2Card.referenceId);
            sdkCardDetails.e(v2Card.transactionNo);
            // PREAUTH transactions are marked PENDING; every other type, including a missing one,
            // is marked CLOSED.
            if (v2Card.txType != null && v2Card.txType == TxType.PREAUTH) {
                sdkCardDetails.a(CardTransactionState.PENDING);
            } else {
                sdkCardDetails.a(CardTransactionState.CLOSED);
            }
            // The entry type string goes to CardEntryType.valueOf unchanged, so it must match a
            // constant name exactly, including case. An unknown value throws
            // IllegalArgumentException out of this method, whereas toSdkCreditCard upper-cases the
            // string and catches the exception.
            sdkCardDetails.a(v2Card.entryType != null ? CardEntryType.valueOf(v2Card.entryType) : null);
            if (v2Card.txType != null) {
                TxType clientTxType = v2Card.txType;
                com.calvotro.sdk.v3.payments.CardTransactionType sdkClientTransactionType
                    = clientTxType == null ? null :
                    com.calvotro.sdk.v3.payments.CardTransactionType.valueOf(clientTxType.name());
                sdkCardDetails.a(sdkClientTransactionType);
            }

            if (v2Card.avsResult != null) {
                AVSResult clientAvsResult = v2Card.avsResult;
                com.calvotro.sdk.v3.payments.AVSResult sdkClientAvsResult
                    = clientAvsResult == null ? null :
                    com.calvotro.sdk.v3.payments.AVSResult.valueOf(clientAvsResult.name());
                sdkCardDetails.a(sdkClientAvsResult);
            }

            sdkCardDetails.f(v2Card.cardholderName);
            sdkCardDetails.g(v2Card.token);

            // A vaulted card is attached only when it is non-null and VaultedCard.isValid accepts
            // it. Its expiration is read from its extra map under exp, so that map must be
            // present. Otherwise null is passed.
            VaultedCard vc = v2Card.vaultedCard;
            ao sdkClientVaultedCard = null;
            if (vc != null && VaultedCard.isValid(vc)) {
                String vcFirst6 = vc.first6;
                String vcLast4 = vc.last4;
                String first6LastName = vc.cardholderName;
                String vcExp = vc.extra.get("exp");
                String vcToken = vc.token;
                sdkClientVaultedCard = new ao()
                    .a(vcFirst6)
                    .b(vcLast4)
                    .c(first6LastName)
                    .d(vcExp)
                    .e(vcToken);
            }
            sdkCardDetails.a(sdkClientVaultedCard);
        }
        return sdkCardDetails;
    }

    /**
     * Builds a d from a CreditRecord card, or returns null for null. It differs from
     * toSdkCardDetails in several ways. last4 comes straight from the card, with the masked PAN as
     * fallback. No first six or vaulted card is set. The entry type is parsed leniently. extra is
     * parsed as a JSONObject. The state is always CLOSED.
     */
    private static d toSdkCreditCard(CreditRecord.Card v2Card) {
        d sdkCardTransaction = null;
        if (v2Card != null) {
            sdkCardTransaction = new d();
            sdkCardTransaction.c(v2Card.authCode);

            if (v2Card.type != null) {
                CardType clientCardType = v2Card.type;
                com.calvotro.sdk.v3.payments.CardType sdkClientCardType
                    = clientCardType == null ? null :
                    com.calvotro.sdk.v3.payments.CardType.valueOf(clientCardType.name());

                sdkCardTransaction.a(sdkClientCardType);
            }

            // last4 wins over the masked PAN; the fallback uses the same last-four rule as
            // toSdkCardDetails.
            if (v2Card.last4 != null) {
                sdkCardTransaction.setLast4(v2Card.last4);
            } else if (v2Card.maskedPan != null) {
                sdkCardTransaction.setLast4((v2Card.maskedPan.length() > 4)
                    ? v2Card.maskedPan.substring(v2Card.maskedPan.length() - 4, v2Card.maskedPan.length())
                    : v2Card.maskedPan);
            }

            // The string is upper-cased, parsed as a core EntryType, then mapped to CardEntryType
            // by name. If either valueOf fails, the stack trace is printed and the entry type is
            // left unset, so the rest of the conversion still runs.
            if (v2Card.entryType != null) {
                try {
                    EntryType clientEntryType = EntryType.valueOf(v2Card.entryType.toUpperCase());
                    CardEntryType sdkClientEntryType
                        = clientEntryType == null ? null :
                        CardEntryType.valueOf(clientEntryType.name());
                    sdkCardTransaction.a(sdkClientEntryType);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }
            sdkCardTransaction.d(v2Card.referenceId);

            // Copy the known card extra keys into the transaction's extra map
            Map<String, String> extra = new HashMap<>();
            if (v2Card.extra != null) {
                try {
                    // The extra value is parsed into a JSONObject and turned into a map by
                    // SecurePayHelper.toMap. Only extraKeys present in that map are copied, each
                    // value cast to String.
                    JSONObject obj = new JSONObject(v2Card.extra);
                    Map<?, ?> map = SecurePayHelper.toMap(obj);

                    for (String key : extraKeys) {
                        if (map.containsKey(key)) {
                            extra.put(key, (String) map.get(key));
                        }
                    }
                    // The extra map is set only when parsing succeeds. A JSONException is logged
                    // and no extra map is set, and a null v2Card.extra sets none either.
                    sdkCardTransaction.a(extra);

                } catch (JSONException e) {
                    CommonLog.error(PaymentConverter2.class, e,
                        "v2Card.extra conversion to map failed: %s", e.getMessage());
                }
            }


            // Credit cards are always marked CLOSED; there is no PREAUTH case here.
            sdkCardTransaction.a(CardTransactionState.CLOSED);

            if (v2Card.txType != null) {
                TxType clientTxType = v2Card.txType;
                com.calvotro.sdk.v3.payments.CardTransactionType sdkClientTransactionType
                    = clientTxType == null ? null :
                    com.calvotro.sdk.v3.payments.CardTransactionType.valueOf(clientTxType.name());

                sdkCardTransaction.a(sdkClientTransactionType);
            }
        }
        return sdkCardTransaction;
    }

    /**
     * Builds a g from a CreditRecord, which must be non-null. Card and merchant tender go through
     * helpers that return null for null input. The result is matched by its text. DCC info and
     * extra data are converted only when present, and creditAttributes is passed on unchanged.
     */
    public static g toSdkCredit(CreditRecord creditRecord) {
        g sdkCredit = new g();

        sdkCredit.a(creditRecord.id);
        sdkCredit.b(creditRecord.taxAmount);
        sdkCredit.a(creditRecord.amount);
        sdkCredit.c(creditRecord.timestamp);
        // The employee id goes through a new com.calvotro.sdk.v3.base.b by way of its a(...), and
        // that object is passed even when employeeId is null.
        sdkCredit.b(new com.calvotro.sdk.v3.base.b().a(creditRecord.employeeId));
        sdkCredit.a(toSdkMerchantTender(creditRecord.merchantTender));
        sdkCredit.a(toSdkCreditCard(creditRecord.card));
        sdkCredit.c(creditRecord.externalReferenceId);

        // The SDK Result is found by comparing toString() text with each SDK constant, and the
        // first match is used. If nothing matches, or creditRecord.result is null, null is passed.
        // For example, a client result whose text is SUCCESS picks the SDK constant whose text is
        // SUCCESS.
        com.calvotro.sdk.v3.payments.Result sdkResult = null;
        Result clientResult = creditRecord.result;
        if (clientResult != null) {
            for (com.calvotro.sdk.v3.payments.Result result : com.calvotro.sdk.v3.payments.Result
                .values()) {
                if (result.toString().equals(clientResult.toString())) {
                    sdkResult = result;
                    break;
                }
            }
        }
        sdkCredit.a(sdkResult);

        // toSdkDccInfo has no null check of its own, so this guard is required.
        if (creditRecord.dccInfo != null) {
            sdkCredit.a(toSdkDccInfo(creditRecord.dccInfo));
        }

        // Both values come from the same map, under the germanInfo and transactionInfo keys.
        // Either is null when its key is missing or fails to parse, and that null is passed on.
        if (creditRecord.creditExtraData != null) {
            sdkCredit.a(parseGermanInfo(creditRecord.creditExtraData));
            sdkCredit.a(parseTransactionInfo(creditRecord.creditExtraData));
        }

        sdkCredit.a(creditRecord.creditAttributes);
        if (creditRecord.reason != null) {
            sdkCredit.b(creditRecord.reason);
        }

        return sdkCredit;
    }

    /**
     * Reverses toSdkLineItems for id and percentage; binName is not read back. Null or empty input
     * gives null.
     */
    private static List<com.calvotro.core.api.payments.Payment.LineItem> toCoreLineItems(List<q> sdkLineItemList) {
        List<com.calvotro.core.api.payments.Payment.LineItem> coreLineItems = null;
        if (sdkLineItemList != null && !sdkLineItemList.isEmpty()) {
            coreLineItems = new ArrayList<>();
            for (q sdkLineItem : sdkLineItemList) {
                com.calvotro.core.api.payments.Payment.LineItem coreLineItem = new Payment.LineItem();
                coreLineItem.id = sdkLineItem.a();
                coreLineItem.percentage = sdkLineItem.b();
                coreLineItems.add(coreLineItem);
            }
        }
        return coreLineItems;
    }

    /**
     * Builds a core CashAdvanceCustomerIdentification from an e, which must be non-null. The ID
     * type is mapped by constant name, with null kept as null. Serial numbers, expiry, issuer,
     * name, address and teller ID are copied as they are.
     */
    public static CashAdvanceCustomerIdentification toCoreCashAdvanceIdentification(
        e sdkIdentification) {
        CashAdvanceCustomerIdentification coreIdentification = new CashAdvanceCustomerIdentification();

        IdType sdkIdType = sdkIdentification.a();
        coreIdentification.idType = sdkIdType == null ? null : CashAdvanceCustomerIdentification.IdType.valueOf(sdkIdType.name());
        coreIdentification.serialNumber = sdkIdentification.b();
        coreIdentification.maskedSerialNumber = sdkIdentification.e();
        coreIdentification.encryptedSerialNumber = sdkIdentification.f();
        coreIdentification.expirationDate = sdkIdentification.g();
        coreIdentification.issuingState = sdkIdentification.h();
        coreIdentification.issuingCountry = sdkIdentification.i();
        coreIdentification.customerName = sdkIdentification.j();
        coreIdentification.addressStreet1 = sdkIdentification.k();
        coreIdentification.addressStreet2 = sdkIdentification.l();
        coreIdentification.addressCity = sdkIdentification.m();
        coreIdentification.addressState = sdkIdentification.n();
        coreIdentification.addressZipCode = sdkIdentification.o();
        coreIdentification.addressCountry = sdkIdentification.p();
        coreIdentification.tellerID = sdkIdentification.q();

        return coreIdentification;
    }

    /**
     * Builds a t from the PaymentRecord held by the mapper, passing orderId through a new base.b.
     * Parts that are null in the record are mostly skipped. Line items, taxable amounts and
     * merchant tender always go through helpers that return null for null input. The refund list
     * is built from amountRefunded, not from stored refunds.
     */
    public static t toSdkPayment(String orderId,
        PaymentRecordMapper paymentRecordMapper) {
        PaymentRecord pr = paymentRecordMapper.getRecord();
        t sdkPayment = new t();
        sdkPayment.a(pr.id);

        // The result is AUTH when the card, or failing that the vaulted card, has isAuth set, and
        // SUCCESS otherwise; a record with neither card is SUCCESS. The card is checked first, so
        // the vaulted card's flag is ignored whenever a card is present.
        if (pr.card != null) {
            sdkPayment.a(pr.card.isAuth ? com.calvotro.sdk.v3.payments.Result.AUTH
                : com.calvotro.sdk.v3.payments.Result.SUCCESS);
        } else if (pr.vaultedCard != null) {
            sdkPayment.a(pr.vaultedCard.isAuth ? com.calvotro.sdk.v3.payments.Result.AUTH
                : com.calvotro.sdk.v3.payments.Result.SUCCESS);
        } else {
            sdkPayment.a(com.calvotro.sdk.v3.payments.Result.SUCCESS);
        }

        // The raw cashAdvanceExtra string goes to the f constructor. germanInfo is parsed from the
        // same map and may be null, which is passed on.
        if (pr.paymentExtraData != null) {
            if (pr.paymentExtraData.containsKey("cashAdvanceExtra")) {
                f cashAdvanceExtra = new f(pr.paymentExtraData.get("cashAdvanceExtra"));
                sdkPayment.a(cashAdvanceExtra);
            }

            l sdkGermanInfo = parseGermanInfo(pr.paymentExtraData);
            sdkPayment.a(sdkGermanInfo);
        }

        sdkPayment.a(new com.calvotro.sdk.v3.base.b().a(orderId));
        sdkPayment.a(pr.amount);
        sdkPayment.e(pr.cashTendered);
        sdkPayment.c(pr.taxAmount);
        sdkPayment.b(pr.tipAmount);
        sdkPayment.d(pr.cashbackAmount);
        sdkPayment.c(new com.calvotro.sdk.v3.base.b().a(pr.employeeId));
        sdkPayment.f(pr.timestamp);

        // One SDK charge is built per core charge. The type string must name an
        // AdditionalChargeType constant, or valueOf throws IllegalArgumentException out of the
        // method.
        if (pr.additionalCharges != null) {
            List<com.calvotro.sdk.v3.payments.b> sdkAdditionalCharges = new ArrayList<>(pr.additionalCharges.size());
            for (AdditionalChargeAmount c : pr.additionalCharges) {
                com.calvotro.sdk.v3.payments.b sdkAdditionalCharge = new com.calvotro.sdk.v3.payments.b();
                sdkAdditionalCharge.a(c.getAmount());
                sdkAdditionalCharge.a(AdditionalChargeType.valueOf(c.getType()));
                sdkAdditionalCharge.a(c.getId());
                sdkAdditionalCharge.b(c.getRate());
                sdkAdditionalCharges.add(sdkAdditionalCharge);
            }

            sdkPayment.a(sdkAdditionalCharges);
        }

        // Only a positive refunded total produces a refund entry. That entry is a single ac
        // holding the total and, when present, the refunded tax rates, wrapped in an immutable
        // one-element list. For example, amountRefunded 500 gives one refund of 500, while 0 gives
        // no refund list at all.
        if (pr.amountRefunded > 0) {
            ac sdkRefund = new ac();
            sdkRefund.a(pr.amountRefunded);
            if (pr.taxableAmountRefunds != null) {
                sdkRefund.b(toSdkTaxRates(pr.taxableAmountRefunds));
            }
            List<ac> refunds = Collections.singletonList(sdkRefund);
            sdkPayment.c(refunds);
        }

        sdkPayment.b(pr.externalPaymentId);
        sdkPayment.a(pr.offline);
        sdkPayment.d(pr.externalReferenceId);
        // Card details are converted only when the record has a card; a vaulted card on its own
        // does not produce them here.
        if(pr.card != null) {
            d sdkCardTransaction = toSdkCardDetails(pr.card);
            sdkPayment.a(sdkCardTransaction);
        }
        sdkPayment.a(toSdkMerchantTender(pr.merchantTender));

        // These helpers are called even for null input and return null for it. Empty line items
        // also become null, while empty tax rates become an empty list.
        sdkPayment.d(toSdkLineItems(pr.lineItems));

        sdkPayment.b(toSdkTaxableAmountRates(pr.taxableAmounts));

        // Service charge, DCC info, EMI info and transaction info are each attached only when
        // present. EMI info is built in place, by passing each EMIInfo field to a new v.
        if (pr.serviceChargeAmount != null) {
            sdkPayment.a(toSdkServiceCharge(pr.serviceChargeAmount));
        }

        if (pr.dccInfo != null) {
            sdkPayment.a(toSdkDccInfo(pr.dccInfo));
        }
        if (pr.emiInfo != null) {
            EMIInfo emiInfo = pr.emiInfo;
            v sdkEmiInfo = new v();
            sdkEmiInfo.a(emiInfo.mobileNumber);
            sdkEmiInfo.b(emiInfo.indicator);
            sdkEmiInfo.a(emiInfo.transactionAmount);
            sdkEmiInfo.b(emiInfo.productAmount);
            sdkEmiInfo.c(emiInfo.discountAmount);
            sdkEmiInfo.a(emiInfo.tenure);
            sdkEmiInfo.a(emiInfo.interestRate);
            sdkEmiInfo.d(emiInfo.interestAmount);
            sdkEmiInfo.e(emiInfo.processingFee);
            sdkEmiInfo.f(emiInfo.totalAmount);
            sdkEmiInfo.g(emiInfo.amountPerMonth);

            sdkPayment.a(sdkEmiInfo);
        }

        if(pr.transactionInfo != null) {
            sdkPayment.a(toSdkTransactionInfo(pr.transactionInfo));
        }

        sdkPayment.a(pr.paymentAttributes);

        return sdkPayment;
    }

    /**
     * Returns null for null input. Otherwise each non-null core field is passed to a new al, and
     * null fields are skipped, leaving the al's own values. This reverses toCoreTransactionInfo
     * and is used by toSdkPayment and toSdkRefund.
     */
    public static al toSdkTransactionInfo(TransactionInfo transactionInfo) {
        if (transactionInfo == null) {
            return null;
        }
        al transactionInfo2 = new al();
        if (transactionInfo.fiscalInvoiceNumber != null) {
            transactionInfo2.c(transactionInfo.fiscalInvoiceNumber);
        }
        // accountSelection is a string and must match an AccountType constant name exactly. A
        // failed parse is logged and the field left unset, rather than failing the conversion.
        if (transactionInfo.accountSelection != null) {
            try {
                AccountType sdkAccountSelection = AccountType.valueOf(transactionInfo.accountSelection);
                transactionInfo2.a(sdkAccountSelection);
            } catch (IllegalArgumentException e) {
                CommonLog.error(PaymentConverter2.class, e,
                    "AccountType conversion from transactionInfo failed: %s", e.getMessage());
            }
        }
        if (transactionInfo.languageIndicator != null) {
            transactionInfo2.a(transactionInfo.languageIndicator);
        }
        // The identity document goes into a new com.calvotro.sdk.v3.b.b, with number passed to
        // b(...) and type to a(...).
        if (transactionInfo.identityDocument != null) {
            com.calvotro.sdk.v3.b.b sdkIdDoc = new com.calvotro.sdk.v3.b.b();
            sdkIdDoc.b(transactionInfo.identityDocument.number);
            sdkIdDoc.a(transactionInfo.identityDocument.type);
            transactionInfo2.a(sdkIdDoc);
        }
        if (transactionInfo.receiptNumber != null) {
            transactionInfo2.j(transactionInfo.receiptNumber);
        }
        if (transactionInfo.batchNumber != null) {
            transactionInfo2.i(transactionInfo.batchNumber);
        }
        if (transactionInfo.installmentsPlanCode != null) {
            transactionInfo2.d(transactionInfo.installmentsPlanCode);
        }
        if (transactionInfo.installmentsPlanDesc != null) {
            transactionInfo2.f(transactionInfo.installmentsPlanDesc);
        }
        if (transactionInfo.installmentsPlanId != null) {
            transactionInfo2.e(transactionInfo.installmentsPlanId);
        }
        if (transactionInfo.installmentsQuantity != null) {
            transactionInfo2.a(transactionInfo.installmentsQuantity);
        }
        if (transactionInfo.cardTypeLabel != null) {
            transactionInfo2.g(transactionInfo.cardTypeLabel);
        }
        if (transactionInfo.cardSymbol != null) {
            transactionInfo2.h(transactionInfo.cardSymbol);
        }
        if (transactionInfo.transactionLocale != null) {
            transactionInfo2.b(transactionInfo.transactionLocale);
        }
        if (transactionInfo.reversalStan != null) {
            transactionInfo2.b(transactionInfo.reversalStan);
        }
        if (transactionInfo.reversalStanRefNum != null) {
            transactionInfo2.k(transactionInfo.reversalStanRefNum);
        }
        if (transactionInfo.reversalMac != null) {
            transactionInfo2.l(transactionInfo.reversalMac);
        }
        if (transactionInfo.reversalMacKsn != null) {
            transactionInfo2.m(transactionInfo.reversalMacKsn);
        }
        if (transactionInfo.terminalIdentification != null) {
            transactionInfo2.n(transactionInfo.terminalIdentification);
        }
        if (transactionInfo.externalTerminalId != null) {
            transactionInfo2.o(transactionInfo.externalTerminalId);
        }
        if (transactionInfo.merchantIdentifier != null) {
            transactionInfo2.p(transactionInfo.merchantIdentifier);
        }
        if (transactionInfo.merchantNameLocation != null) {
            transactionInfo2.q(transactionInfo.merchantNameLocation);
        }
        if (transactionInfo.maskedTrack2 != null) {
            transactionInfo2.r(transactionInfo.maskedTrack2);
        }
        if (transactionInfo.receiptExtraData != null) {
            transactionInfo2.s(transactionInfo.receiptExtraData);
        }
        // These three enums are mapped by name with no catch, so a core constant missing from the
        // SDK enum throws IllegalArgumentException out of the method.
        if (transactionInfo.selectedService != null) {
            transactionInfo2
                .a(com.calvotro.sdk.v3.payments.SelectedService.valueOf(transactionInfo.selectedService.name()));
        }
        if (transactionInfo.transactionResult != null) {
            transactionInfo2
                .a(com.calvotro.sdk.v3.payments.TransactionResult.valueOf(transactionInfo.transactionResult.name()));
        }
        if (transactionInfo.transactionTags != null) {
            transactionInfo2.t(transactionInfo.transactionTags);
        }
        if (transactionInfo.txFormat != null) {
            transactionInfo2
                .a(com.calvotro.sdk.v3.payments.TxFormat.valueOf(transactionInfo.txFormat.name()));
        }
        if (transactionInfo.panMask != null) {
            transactionInfo2.u(transactionInfo.panMask);
        }
        if (transactionInfo.transactionSequenceCounter != null) {
            transactionInfo2.v(transactionInfo.transactionSequenceCounter);
        }
        if (transactionInfo.applicationPanSequenceNumber != null) {
            transactionInfo2.w(transactionInfo.applicationPanSequenceNumber);
        }
        if (transactionInfo.origTransactionSequenceCounter != null) {
            transactionInfo2.x(transactionInfo.origTransactionSequenceCounter);
        }
        if (transactionInfo.transactionSequenceCounterUpdate != null) {
            transactionInfo2.y(transactionInfo.transactionSequenceCounterUpdate);
        }
        if (transactionInfo.emergencyFlag != null) {
            transactionInfo2.a(transactionInfo.emergencyFlag);
        }
        if (transactionInfo.promotionalMessage != null) {
            transactionInfo2.a(toSdkPromotionalMessage(transactionInfo.promotionalMessage));
        }
        // Unlike the enums above, an entry type with no SDK counterpart prints a stack trace and
        // is skipped.
        if (transactionInfo.entryType != null) {
            try {
                CardEntryType sdkCardEntryType = transactionInfo.entryType == null ? null : CardEntryType.valueOf(transactionInfo.entryType.name());
                transactionInfo2.a(sdkCardEntryType);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (transactionInfo.isSepaElv != null) {
            transactionInfo2.b(transactionInfo.isSepaElv);
        }
        if (transactionInfo.sepaElvTransactionInfo != null) {
            transactionInfo2.a(toSdkSepaElvInfo(transactionInfo.sepaElvTransactionInfo));
        }

        // A non-null list always gives a list, from which any message that fails to convert has
        // been dropped.
        if (transactionInfo.printMessages != null) {
            transactionInfo2.a(toSdkPrintMessages(transactionInfo.printMessages));
        }
        return transactionInfo2;
    }

    /**
     * Mirrors toCorePrintMessages. Null input gives a new empty list, destinations are mapped by
     * name with null kept, and any message that throws IllegalArgumentException or
     * NullPointerException is logged and left out.
     */
    private static List<j> toSdkPrintMessages(
        List<DisplayAndPrintMessage> v2DisplayAndPrintMessages) {
        if (v2DisplayAndPrintMessages != null) {
            List<j> sdkPrintMessages = new ArrayList<>();
            for (DisplayAndPrintMessage v2DisplayAndPrintMessage : v2DisplayAndPrintMessages) {
                try {
                    j displayAndPrintMessage = new j();
                    com.calvotro.core.api.payments.MessageDestination v2Destination =
                        v2DisplayAndPrintMessage.destination;
                    displayAndPrintMessage.a(v2Destination == null ? null
                        : MessageDestination.valueOf(v2Destination.name()));
                    displayAndPrintMessage.a(v2DisplayAndPrintMessage.content);
                    sdkPrintMessages.add(displayAndPrintMessage);
                } catch (IllegalArgumentException ex) {
                    // A destination missing from the target enum is logged and the message skipped.
                    CommonLog.error(PaymentConverter2.class, ex,
                        "v2DisplayAndPrintMessage (wrong enum): %s",
                        v2DisplayAndPrintMessage.toString());
                } catch (NullPointerException ex) {
                    // A null element throws NullPointerException when its destination is read, and
                    // it is skipped after logging.
                    CommonLog.error(PaymentConverter2.class, ex,
                        "v2DisplayAndPrintMessage is null: %b",
                        v2DisplayAndPrintMessage);
                }
            }
            return sdkPrintMessages;
        }
        return new ArrayList<>();
    }

    /**
     * Converts core rates to x for the payment's taxable amounts. Null gives null, empty gives an
     * immutable empty list, and otherwise one x is built per rate in order. taxAmount is passed
     * only when non-null, while isVat is always passed.
     */
    private static List<x> toSdkTaxableAmountRates(List<TaxableAmountRate> taxableAmountRates) {
        if (taxableAmountRates == null) {
            return null;
        }

        if (taxableAmountRates.isEmpty()) {
            return Collections.emptyList();
        }

        List<x> sdkTaxableAmountRates = new ArrayList<>(taxableAmountRates.size());
        for (TaxableAmountRate taxableAmountRate : taxableAmountRates) {
            x s = new x();
            s.a(taxableAmountRate.id);
            s.b(taxableAmountRate.name);
            s.a(taxableAmountRate.rate);
            s.b(taxableAmountRate.taxableAmount);
            if (taxableAmountRate.taxAmount != null) {
                s.c(taxableAmountRate.taxAmount);
            }
            s.a(taxableAmountRate.isVat);
            sdkTaxableAmountRates.add(s);
        }

        return sdkTaxableAmountRates;
    }

    /**
     * Same shape as toSdkTaxableAmountRates but produces ag values; toSdkPayment and toSdkRefund
     * use it for refunded tax rates.
     */
    private static List<ag> toSdkTaxRates(List<TaxableAmountRate> taxableAmountRates) {
        if (taxableAmountRates == null) {
            return null;
        }

        if (taxableAmountRates.isEmpty()) {
            return Collections.emptyList();
        }

        List<ag> sdkTaxRates = new ArrayList<>(taxableAmountRates.size());
        for (TaxableAmountRate taxableAmountRate : taxableAmountRates) {
            ag s = new ag();
            s.a(taxableAmountRate.id);
            s.b(taxableAmountRate.name);
            s.b(taxableAmountRate.rate);
            s.a(taxableAmountRate.taxableAmount);
            if (taxableAmountRate.taxAmount != null) {
                s.c(taxableAmountRate.taxAmount);
            }
            s.a(taxableAmountRate.isVat);
            sdkTaxRates.add(s);
        }

        return sdkTaxRates;
    }

    /**
     * Returns null for null input. Otherwise it passes id, editable, enabled, instruction, label,
     * labelKey, opensCashDrawer and visible to a new c, reversing toCoreMerchantTender.
     */
    private static c toSdkMerchantTender(MerchantTender merchantTender) {
        if (merchantTender == null) {
            return null;
        }
        c sdkMerchantTender = new c();

        sdkMerchantTender.a(merchantTender.id);
        sdkMerchantTender.a(merchantTender.editable);
        sdkMerchantTender.c(merchantTender.enabled);
        sdkMerchantTender.d(merchantTender.instruction);
        sdkMerchantTender.c(merchantTender.label);
        sdkMerchantTender.b(merchantTender.labelKey);
        sdkMerchantTender.b(merchantTender.opensCashDrawer);
        sdkMerchantTender.d(merchantTender.visible);
        return sdkMerchantTender;
    }

    /**
     * Builds an ac from a core Refund, which must be non-null. Amount, tax, payment reference,
     * employee reference, both timestamps, voided and authcode are always set; other parts are set
     * only when non-null. Transaction info can come from the object's field or from
     * refundExtraData.
     */
    public static ac toSdkRefund(Refund refund) {
        ac v3Refund = new ac();
        v3Refund.a(refund.amount);
        v3Refund.b(refund.taxAmount);
        v3Refund.a(new com.calvotro.sdk.v3.base.b().a(refund.paymentId));
        // id is passed only when present, so a missing id leaves the ac's own value in place.
        if (refund.id != null) {
            v3Refund.a(refund.id);
        }
        if (refund.overrideMerchantTender != null) {
            v3Refund.a(toSdkMerchantTender(refund.overrideMerchantTender));
        }
        if (refund.serviceChargeAmount != null) {
            v3Refund.a((toSdkServiceCharge(refund.serviceChargeAmount)));
        }
        if (refund.taxableAmounts != null) {
            v3Refund.b(toSdkTaxRates(refund.taxableAmounts));
        }
        v3Refund.b(new com.calvotro.sdk.v3.base.b().a(refund.employeeId));
        // Both timestamps are the time of conversion, read from the clock in two separate calls,
        // so they can differ by a millisecond.
        v3Refund.d(System.currentTimeMillis());
        v3Refund.e(System.currentTimeMillis());

        // Each line item id gets its own base.b, in order. A null or empty list leaves the value
        // unset.
        if (refund.lineItemIds != null && !refund.lineItemIds.isEmpty()) {
            List<com.calvotro.sdk.v3.base.b> v3LineItemIds = new ArrayList<>();
            for (String lineItemId : refund.lineItemIds) {
                v3LineItemIds.add(new com.calvotro.sdk.v3.base.b().a(lineItemId));
            }
            v3Refund.a(v3LineItemIds);
        }
        v3Refund.a(refund.voided);
        v3Refund.d(refund.authcode);
        if (refund.transactionInfo != null) {
            v3Refund.a(toSdkTransactionInfo(refund.transactionInfo));
        }

        // When refundExtraData is present, its parsed transaction info replaces any set just
        // above. If the "transactionInfo" key is missing or fails to parse, the value set above
        // is kept.
        if (refund.refundExtraData != null) {
            al sdkTransactionInfo = parseTransactionInfo(refund.refundExtraData);
            if (sdkTransactionInfo != null) {
                v3Refund.a(sdkTransactionInfo);
            }
        }
        // Charges go through toSdkAdditionalCharges, which returns null for an empty list, so an
        // empty core list passes null.
        if (refund.additionalCharges != null) {
            v3Refund.c(toSdkAdditionalCharges(refund.additionalCharges));
        }
        if (refund.reason != null) {
            v3Refund.e(refund.reason);
        }
        return v3Refund;
    }

    /**
     * Null or empty input gives null. Otherwise one SDK charge is built per core charge, and the
     * type string is parsed by AdditionalChargeType.valueOf, which throws IllegalArgumentException
     * for an unknown name.
     */
    private static List<com.calvotro.sdk.v3.payments.b> toSdkAdditionalCharges(
        List<AdditionalChargeAmount> refundAdditionalCharges) {
        if (refundAdditionalCharges != null && !refundAdditionalCharges.isEmpty()) {
            List<com.calvotro.sdk.v3.payments.b> additionalCharges = new ArrayList<com.calvotro.sdk.v3.payments.b>();
            for (AdditionalChargeAmount coreAdditionalCharge : refundAdditionalCharges) {
                com.calvotro.sdk.v3.payments.b sdkAdditionalCharge = new com.calvotro.sdk.v3.payments.b();
                sdkAdditionalCharge.a(coreAdditionalCharge.getAmount());
                sdkAdditionalCharge.b(coreAdditionalCharge.getRate());
                sdkAdditionalCharge.a(AdditionalChargeType.valueOf(coreAdditionalCharge.getType()));
                sdkAdditionalCharge.a(coreAdditionalCharge.getId());
                additionalCharges.add(sdkAdditionalCharge);
            }
            return additionalCharges;
        } else {
            return null;
        }
    }

    /**
     * Returns null for null input; otherwise it passes id and amount to a new ae.
     */
    private static ae toSdkServiceCharge(ServiceChargeAmount extApiServiceCharge) {
        if (extApiServiceCharge != null) {
            ae v3ServiceCharge = new ae();
            v3ServiceCharge.a(extApiServiceCharge.id);
            v3ServiceCharge.a(extApiServiceCharge.amount);
            return v3ServiceCharge;
        }
        return null;
    }

    /**
     * Passes the exchange rate, amounts, currency codes, rate ids, source details and DCC flags to
     * a new i. There is no null check, so callers guard dccInfo first, as toSdkCredit and
     * toSdkPayment do.
     */
    private static i toSdkDccInfo(DCCInfo dccInfo) {
        i sdkDccInfo = new i();
        sdkDccInfo.a(dccInfo.exchangeRate);
        sdkDccInfo.b(dccInfo.foreignAmount);
        sdkDccInfo.c(dccInfo.exchangeRateSourceName);
        sdkDccInfo.a(dccInfo.dccApplied);
        sdkDccInfo.a(dccInfo.inquiryRateId);
        sdkDccInfo.a(dccInfo.foreignCurrencyCode);
        sdkDccInfo.b(dccInfo.marginRatePercentage);
        sdkDccInfo.d(dccInfo.exchangeRateSourceTimeStamp);
        sdkDccInfo.b(dccInfo.dccEligible);
        sdkDccInfo.e(dccInfo.exchangeRateId);
        sdkDccInfo.f(dccInfo.rateRequestId);
        sdkDccInfo.c(dccInfo.baseAmount);
        sdkDccInfo.g(dccInfo.baseCurrencyCode);
        return sdkDccInfo;
    }

    // Card extra keys that are carried over into the card transaction's extra map
    private static String[] extraKeys = {
        "cvmResult", "applicationIdentifier",
        "applicationLabel",
        "availableOfflineSpendingAmount",
        "authorizingNetworkName",
        "routingIndicator",
        "signatureIndicator",
        "gerReceiptType",
        "gerConfigProductLabel",
        "gerTransactionType",
        "gerReceiptNumber",
        "gerTraceNumber",
        "gerOldTraceNumber",
        "gerTxDate",
        "gerTxTime",
        "gerCardPan",
        "gerCardSeqNumber",
        "gerExpirationDate",
        "gerCustomerPaymentDOL",
        "gerMerchantPaymentDOL",
        "gerConfigMerchantId",
        "gerHostResponsePrintDataBM60",
        "gerHostResponseAidParBMP53",
        "gerTerminalID",
        "aliPayTransId",
        "buyerUserId",
        "cnyTransAmount",
        "exchangeRate",
        "mac",
        "macKsn",
        "ipgTxId",
        "mid",
        "tid",
        "responseCode",
        "responseMessage",
        "batchNumber",
        "receiptNumber",
        "promotionalMessage",
        "networkTransId",
        "processorReferenceNumber",
        "terminalId",
        "amexServiceEstablishmentNumber",
        "transactionCertificate",
    };

    /**
     * Returns null when the map is null, has no germanInfo key, or its value fails to parse;
     * otherwise the JSON text is read into an l by h.a.readValue. Any Exception is caught and
     * logged, so a malformed string does not fail the caller.
     */
    private static l parseGermanInfo(Map<String, String> informativeMap) {
        if (informativeMap != null) {
            String germanInfoStr = informativeMap.get("germanInfo");
            if (germanInfoStr != null) {
                l sdkGermanInfo;
                try {
                    sdkGermanInfo = h.a.readValue(germanInfoStr, l.class);
                } catch (Exception e) {
                    CommonLog.error(PaymentConverter2.class, e,
                        "GermanInfo conversion from map failed: %s", e.getMessage());
                    return null;
                }
                return sdkGermanInfo;
            }
        }
        return null;
    }

    /**
     * Follows the same pattern as parseGermanInfo, reading the transactionInfo key into an al.
     * toSdkCredit passes a null result on unchanged.
     */
    private static al parseTransactionInfo(Map<String, String> informativeMap) {
        if (informativeMap != null) {
            String transactionInfoStr = informativeMap.get("transactionInfo");
            if (transactionInfoStr != null) {
                al sdkTransactionInfo;
                try {
                    sdkTransactionInfo =
                        h.a.readValue(transactionInfoStr, al.class);
                } catch (Exception e) {
                    CommonLog.error(PaymentConverter2.class, e,
                        "TransactionInfo conversion from map failed: %s", e.getMessage());
                    return null;
                }
                return sdkTransactionInfo;
            }
        }
        return null;
    }

    /**
     * Returns null for null input; otherwise it copies the message text and the customer-receipt,
     * merchant-receipt and display flags from the y.
     */
    private static PromotionalMessage toCorePromotionalMessage(y reqPromMessage) {
        if (reqPromMessage == null) {
            return null;
        }
        PromotionalMessage msg = new PromotionalMessage();
        msg.message = reqPromMessage.a();
        msg.showOnCustomerReceipt = reqPromMessage.e();
        msg.showOnMerchantReceipt = (reqPromMessage.b());
        msg.showOnDisplay = reqPromMessage.f();
        return msg;
    }

    /**
     * Reverses toCorePromotionalMessage: null gives null, otherwise the message and the three show
     * flags are passed to a new y.
     */
    private static y toSdkPromotionalMessage(PromotionalMessage sdkPromMessage) {
        if (sdkPromMessage == null) {
            return null;
        }
        y coreMessage = new y();
        coreMessage.a(sdkPromMessage.message);
        coreMessage.a(sdkPromMessage.showOnMerchantReceipt);
        coreMessage.b(sdkPromMessage.showOnCustomerReceipt);
        coreMessage.c(sdkPromMessage.showOnDisplay);
        return coreMessage;
    }

    /**
     * Returns null for null input; otherwise it copies creditor id, app label, IBAN, mandate,
     * mandate id, pre-notification, receipt format and the merchant-forced flag into a new
     * SepaElvTransactionInfo.
     */
    private static SepaElvTransactionInfo toCoreSepaElvInfo(ad coreSepaElvInfo) {
        if (coreSepaElvInfo == null) {
            return null;
        }
        SepaElvTransactionInfo reqSepaElvInfo = new SepaElvTransactionInfo();
        reqSepaElvInfo.creditorId = coreSepaElvInfo.g();
        reqSepaElvInfo.extAppLabel = coreSepaElvInfo.b();
        reqSepaElvInfo.iban = coreSepaElvInfo.i();
        reqSepaElvInfo.mandate = coreSepaElvInfo.f();
        reqSepaElvInfo.mandateId = coreSepaElvInfo.h();
        reqSepaElvInfo.preNotification = coreSepaElvInfo.e();
        reqSepaElvInfo.receiptFormat = coreSepaElvInfo.a();
        reqSepaElvInfo.isMerchantForced = coreSepaElvInfo.j();
        return reqSepaElvInfo;
    }

    /**
     * Reverses toCoreSepaElvInfo, passing the same eight core fields to a new ad; null gives null.
     */
    private static ad toSdkSepaElvInfo(SepaElvTransactionInfo coreSepaElvInfo) {
        if (coreSepaElvInfo == null) {
            return null;
        }
        ad sdkSepaElvInfo =
            new ad();
        sdkSepaElvInfo.e(coreSepaElvInfo.creditorId);
        sdkSepaElvInfo.b(coreSepaElvInfo.extAppLabel);
        sdkSepaElvInfo.g(coreSepaElvInfo.iban);
        sdkSepaElvInfo.d(coreSepaElvInfo.mandate);
        sdkSepaElvInfo.f(coreSepaElvInfo.mandateId);
        sdkSepaElvInfo.c(coreSepaElvInfo.preNotification);
        sdkSepaElvInfo.a(coreSepaElvInfo.receiptFormat);
        sdkSepaElvInfo.a(coreSepaElvInfo.isMerchantForced);
        return sdkSepaElvInfo;
    }
}
