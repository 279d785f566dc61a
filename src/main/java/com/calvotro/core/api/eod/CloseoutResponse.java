/*
 * Carries the outcome of a closeout: a success flag, clearing totals as ClearingElement entries,
 * batch timestamp, receipt number range, trace number, merchant, acquirer and reconciliation ids,
 * a reason and a result, ids of transactions left open, and terminal ids. Constructors chain
 * toward the fourteen-argument form, filling omitted arguments with null. Fields are public and
 * mutable, and equals and hashCode read all fifteen, including reconciliationIdNew, which no
 * constructor sets.
 */
package com.calvotro.core.api.eod;

import java.util.List;

public class CloseoutResponse {

    public boolean successfully;
    public List<ClearingElement> clearingElements;
    public String batchTimestamp;
    public String receiptNumberFrom;
    public String receiptNumberTo;
    public String traceNbr;
    public String merchantId;
    public String acquirerId;
    public String reconciliationId;
    /**
     * The explicit null equals the default; since no constructor assigns this field, callers set
     * it directly after construction.
     */
    public String reconciliationIdNew = null;
    public ResponseReason responseReason;
    public CloseoutResult closeoutResult;
    public List<String> openTransactionIds;
    public String terminalId;
    public String externalTerminalId;

    public CloseoutResponse() {
    }

    public CloseoutResponse(boolean successfully, List<ClearingElement> clearingElements, String batchTimestamp, String receiptNumberFrom, String receiptNumberTo, String traceNbr) {
        // Six-argument form: merchant, acquirer and reconciliation ids, reason, result, open ids
        // and both terminal ids become null.
        this(successfully, clearingElements, batchTimestamp, receiptNumberFrom, receiptNumberTo, traceNbr, null, null, null, null, null, null, null);
    }

    public CloseoutResponse(boolean successfully, List<ClearingElement> clearingElements, String batchTimestamp, String receiptNumberFrom, String receiptNumberTo, String traceNbr, String merchantId, String acquirerId, String reconciliationId, ResponseReason responseReason) {
        this(successfully, clearingElements, batchTimestamp, receiptNumberFrom, receiptNumberTo, traceNbr, merchantId, acquirerId, reconciliationId, responseReason, null, null, null);
    }

    /**
     * Thirteen-argument form leaves only externalTerminalId null.
     */
    public CloseoutResponse(boolean successfully, List<ClearingElement> clearingElements, String batchTimestamp, String receiptNumberFrom, String receiptNumberTo, String traceNbr, String merchantId, String acquirerId, String reconciliationId, ResponseReason responseReason, CloseoutResult closeoutResult, List<String> openTransactionIds, String terminalId){
        this(successfully, clearingElements, batchTimestamp, receiptNumberFrom, receiptNumberTo, traceNbr, merchantId, acquirerId, reconciliationId, responseReason, closeoutResult, openTransactionIds, terminalId, null);
    }

    /**
     * Stores each reference as given, including both lists, so later changes to a caller's list
     * show up here and in equals and hashCode.
     */
    public CloseoutResponse(boolean successfully, List<ClearingElement> clearingElements, String batchTimestamp, String receiptNumberFrom, String receiptNumberTo, String traceNbr, String merchantId, String acquirerId, String reconciliationId, ResponseReason responseReason, CloseoutResult closeoutResult, List<String> openTransactionIds, String terminalId, String externalTerminalId) {
        this.successfully = successfully;
        this.clearingElements = clearingElements;
        this.batchTimestamp = batchTimestamp;
        this.receiptNumberFrom = receiptNumberFrom;
        this.receiptNumberTo = receiptNumberTo;
        this.traceNbr = traceNbr;
        this.merchantId = merchantId;
        this.acquirerId = acquirerId;
        this.reconciliationId = reconciliationId;
        this.responseReason = responseReason;
        this.closeoutResult = closeoutResult;
        this.openTransactionIds = openTransactionIds;
        this.terminalId = terminalId;
        this.externalTerminalId = externalTerminalId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A matching getClass is required, so a subclass response never equals a base one.
        if (o == null || getClass() != o.getClass()) return false;
        CloseoutResponse that = (CloseoutResponse) o;
        if (that.successfully != successfully) return false;
        // List.equals compares elements in order using ClearingElement.equals, so the same totals
        // in another order make two responses unequal.
        if(clearingElements != null ? !clearingElements.equals(that.clearingElements) : that.clearingElements != null) return false;
        if (batchTimestamp != null ? !batchTimestamp.equals(that.batchTimestamp) : that.batchTimestamp != null) return false;
        if (receiptNumberFrom != null ? !receiptNumberFrom.equals(that.receiptNumberFrom) : that.receiptNumberFrom != null) return false;
        if (receiptNumberTo != null ? !receiptNumberTo.equals(that.receiptNumberTo) : that.receiptNumberTo != null) return false;
        if (merchantId != null ? !merchantId.equals(that.merchantId) : that.merchantId != null) return false;
        if (acquirerId != null ? !acquirerId.equals(that.acquirerId) : that.acquirerId != null) return false;
        if (reconciliationId != null ? !reconciliationId.equals(that.reconciliationId) : that.reconciliationId != null) return false;
        if (reconciliationIdNew != null ? !reconciliationIdNew.equals(that.reconciliationIdNew) : that.reconciliationIdNew != null) return false;
        // responseReason and closeoutResult are compared by name() rather than by reference, with
        // two nulls equal and null against non-null unequal.
        if (responseReason != null ? (that.responseReason == null || !responseReason.name().equals(that.responseReason.name())) : that.responseReason != null) return false;
        if (closeoutResult != null ? (that.closeoutResult == null || !closeoutResult.name().equals(that.closeoutResult.name())) : that.closeoutResult != null) return false;
        if(openTransactionIds != null ? !openTransactionIds.equals(that.openTransactionIds) : that.openTransactionIds != null) return false;
        if(terminalId != null ? !terminalId.equals(that.terminalId) : that.terminalId != null) return false;
        if(externalTerminalId != null ? !externalTerminalId.equals(that.externalTerminalId) : that.externalTerminalId != null) return false;
        // traceNbr is checked last here but hashed sixth; the order changes only cost, not the
        // result.
        return traceNbr != null ? traceNbr.equals(that.traceNbr) : that.traceNbr == null;
    }

    @Override
    public int hashCode() {
        // Starts at 1 or 0 for the flag and multiplies by 31 before each of the fourteen further
        // fields, so field order matters; e.g. with successfully true and everything else null the
        // result is 31 to the power 14, wrapped to int.
        int result = (successfully ? 1 : 0);
        result = 31 * result + (clearingElements != null ? clearingElements.hashCode() : 0);
        result = 31 * result + (batchTimestamp != null ? batchTimestamp.hashCode() : 0);
        result = 31 * result + (receiptNumberFrom != null ? receiptNumberFrom.hashCode() : 0);
        result = 31 * result + (receiptNumberTo != null ? receiptNumberTo.hashCode() : 0);
        result = 31 * result + (traceNbr != null ? traceNbr.hashCode() : 0);
        result = 31 * result + (merchantId != null ? merchantId.hashCode() : 0);
        result = 31 * result + (acquirerId != null ? acquirerId.hashCode() : 0);
        result = 31 * result + (reconciliationId != null ? reconciliationId.hashCode() : 0);
        result = 31 * result + (reconciliationIdNew != null ? reconciliationIdNew.hashCode() : 0);
        result = 31 * result + (responseReason != null ? responseReason.hashCode() : 0);
        result = 31 * result + (closeoutResult != null ? closeoutResult.hashCode() : 0);
        result = 31 * result + (openTransactionIds != null ? openTransactionIds.hashCode() : 0);
        result = 31 * result + (terminalId != null ? terminalId.hashCode() : 0);
        result = 31 * result + (externalTerminalId != null ? externalTerminalId.hashCode() : 0);
        return result;
    }

}
