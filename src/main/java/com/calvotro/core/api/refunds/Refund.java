/*
 * Holds one refund's data as public fields: amounts, tax breakdown, tender override, service and
 * extra charges, gateway and card details, status and free-form attributes. The constructor
 * overloads each fill a different subset of these fields and leave the rest null, and the
 * no-argument constructor leaves everything null for filling field by field. getOverrideTender
 * converts the stored MerchantTender to the legacy Tender type on each call. The reporting-period
 * flag is private and reached only through accessors that read null as false.
 */
package com.calvotro.core.api.refunds;

import com.calvotro.core.TxType;
import com.calvotro.sdk.gosdk.model.Tender;
import com.calvotro.core.api.nexo.TerminalManagementComponent;
import com.calvotro.core.api.payments.AdditionalChargeAmount;
import com.calvotro.core.api.payments.OceanGatewayInfo;
import com.calvotro.core.api.payments.TransactionInfo;
import com.calvotro.core.api.servicecharge.ServiceChargeAmount;
import com.calvotro.core.api.taxrates.TaxableAmountRate;
import com.calvotro.core.api.tenders.MerchantTender;

import java.util.List;
import java.util.Map;

public class Refund {
    public enum Status {
        FAIL, SUCCESS, PENDING, VOIDED
    }

    public String id;
    public String employeeId;
    public String employeeName;
    /**
     * Boxed Long, so null means unset; no constructor compares it with taxAmount or checks its
     * sign.
     */
    public Long amount;
    public Long taxAmount;
    public Long time;
    public String paymentId;
    public String externalReferenceId;
    /**
     * Read through getOverrideTender, which converts it rather than returning it directly.
     */
    public MerchantTender overrideMerchantTender;
    public List<TaxableAmountRate> taxableAmounts;
    public ServiceChargeAmount serviceChargeAmount;
    public String authcode;
    public TransactionInfo transactionInfo;
    public List<AdditionalChargeAmount> additionalCharges;
    /**
     * Only the two longest constructors take a status, so every other overload leaves it null
     * rather than PENDING or any other value.
     */
    public Status status;
    public OceanGatewayInfo oceanGatewayInfo;
    public Card card;
    public TxType txType;
    /**
     * cashbackAmount and tipAmount are set only by direct assignment; no constructor takes them.
     */
    public Long cashbackAmount;
    public Long tipAmount;

    /**
     * reason is taken by just two overloads, the one that also takes transactionInfo and the one
     * that also takes lineItemIds.
     */
    public String reason;
    public List<String> lineItemIds;
    public String transactionNo;

    /**
     * Kept apart from Status.VOIDED; nothing in this class ties the two together, so each must be
     * set on its own.
     */
    public Boolean voided;

    /**
     * Together with terminalManagementComponents and refundExtraData, this is never set by a
     * constructor; callers assign them directly.
     */
    public Map<String, String> refundAttributes;
    public List<TerminalManagementComponent> terminalManagementComponents;
    public Map<String, String> refundExtraData;

    /**
     * Boxed and private, so an unset value is null internally while the getter reports it as
     * false.
     */
    private Boolean inReportingPeriod;

    /**
     * Calls Tender.getLegacyTender on every use and leaves the stored field unchanged; its result
     * for a null override depends on that method.
     */
    public Tender getOverrideTender() {
        return Tender.getLegacyTender(overrideMerchantTender);
    }

    /**
     * Null reads as false, so a Refund built by any constructor here reports false until the
     * setter runs; final keeps subclasses from changing this.
     */
    public final boolean isInReportingPeriod() {
        return Boolean.TRUE.equals(inReportingPeriod);
    }

    /**
     * Takes a primitive, so once it has been called the field holds TRUE or FALSE and this setter
     * can never put it back to null.
     */
    public final void setInReportingPeriod(boolean inReportingPeriod) {
        this.inReportingPeriod = inReportingPeriod;
    }

    /**
     * Leaves every field null, including status and inReportingPeriod, for callers that set fields
     * one by one.
     */
    public Refund() {}

    /**
     * Sets both transactionInfo and reason, with id first and externalReferenceId between
     * paymentId and the tender.
     */
    public Refund(String id, String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, String externalReferenceId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String authcode, TransactionInfo transactionInfo, String reason) {
        this.id = id;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.externalReferenceId = externalReferenceId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.authcode = authcode;
        this.transactionInfo = transactionInfo;
        this.reason = reason;
    }

    /**
     * Sets no id, authcode or externalReferenceId; for example, new Refund(emp, name, 500L, 50L,
     * t, payId, null, rates, sc) leaves id null until it is assigned.
     */
    public Refund(String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount) {
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
    }

    /**
     * Adds id, transactionNo and lineItemIds; here id comes after the tender, not first as in the
     * other overloads that take an id, so check argument order when calling.
     */
    public Refund(String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, MerchantTender overrideMerchantTender, String id, String transactionNo, List<String> lineItemIds, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount) {
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.id = id;
        this.transactionNo = transactionNo;
        this.lineItemIds = lineItemIds;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
    }

    /**
     * Same argument order as the previous overload, with reason appended last.
     */
    public Refund(String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, MerchantTender overrideMerchantTender, String id, String transactionNo, List<String> lineItemIds, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String reason) {
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.id = id;
        this.transactionNo = transactionNo;
        this.lineItemIds = lineItemIds;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.reason = reason;
    }

    /**
     * Has no externalReferenceId slot, so the MerchantTender follows paymentId directly; the next
     * overload inserts that String before the tender.
     */
    public Refund(String id, String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String authcode) {
        this.id = id;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.authcode = authcode;
    }

    /**
     * Adds externalReferenceId between paymentId and the tender; transactionInfo and
     * additionalCharges stay null.
     */
    public Refund(String id, String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, String externalReferenceId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String authcode) {
        this.id = id;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.externalReferenceId = externalReferenceId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.authcode = authcode;
    }

    /**
     * Same as the previous overload, plus transactionInfo at the end.
     */
    public Refund(String id, String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, String externalReferenceId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String authcode, TransactionInfo transactionInfo) {
        this.id = id;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.externalReferenceId = externalReferenceId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.authcode = authcode;
        this.transactionInfo = transactionInfo;
    }

    /**
     * Same as the previous overload, plus the additionalCharges list, which is stored as the
     * caller's reference.
     */
    public Refund(String id, String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, String externalReferenceId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String authcode, TransactionInfo transactionInfo, List<AdditionalChargeAmount> additionalCharges) {
        this.id = id;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.externalReferenceId = externalReferenceId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.authcode = authcode;
        this.transactionInfo = transactionInfo;
        this.additionalCharges = additionalCharges;
    }

    /**
     * Adds status, oceanGatewayInfo and card; txType stays null here.
     */
    public Refund(String id, String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, String externalReferenceId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String authcode, TransactionInfo transactionInfo, List<AdditionalChargeAmount> additionalCharges, Status status, OceanGatewayInfo oceanGatewayInfo, Card card) {
        this.id = id;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.externalReferenceId = externalReferenceId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.authcode = authcode;
        this.transactionInfo = transactionInfo;
        this.additionalCharges = additionalCharges;
        this.status = status;
        this.oceanGatewayInfo = oceanGatewayInfo;
        this.card = card;
    }

    /**
     * Same as the previous overload, plus txType, which comes before status in the argument list
     * even though it is assigned last.
     */
    public Refund(String id, String employeeId, String employeeName, Long amount, Long taxAmount, Long time, String paymentId, String externalReferenceId, MerchantTender overrideMerchantTender, List<TaxableAmountRate> taxableAmounts, ServiceChargeAmount serviceChargeAmount, String authcode, TransactionInfo transactionInfo, List<AdditionalChargeAmount> additionalCharges, TxType txType, Status status, OceanGatewayInfo oceanGatewayInfo, Card card) {
        this.id = id;
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.amount = amount;
        this.taxAmount = taxAmount;
        this.time = time;
        this.paymentId = paymentId;
        this.externalReferenceId = externalReferenceId;
        this.overrideMerchantTender = overrideMerchantTender;
        this.taxableAmounts = taxableAmounts;
        this.serviceChargeAmount = serviceChargeAmount;
        this.authcode = authcode;
        this.transactionInfo = transactionInfo;
        this.additionalCharges = additionalCharges;
        this.status = status;
        this.oceanGatewayInfo = oceanGatewayInfo;
        this.card = card;
        this.txType = txType;
    }

    /**
     * Card details held only as a free-form string map; nothing here reads or validates its keys.
     */
    public static class Card {
        /**
         * The no-argument constructor leaves this null; the one-argument constructor replaces it
         * with the caller's map reference.
         */
        public Map<String, String> extra = null;

        public Card(Map<String, String> extra) {
            this.extra = extra;
        }

        public Card() {}
    }
}
