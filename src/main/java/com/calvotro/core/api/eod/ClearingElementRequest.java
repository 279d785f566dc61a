/*
 * Names one transaction for a closeout request by id, gateway transaction type and voided flag;
 * equality and hash use all three fields, so requests with equal values collapse into one set
 * entry.
 */
package com.calvotro.core.api.eod;

import com.calvotro.core.TxType;

import java.util.Objects;

public class ClearingElementRequest {

    public String id;
    public TxType gatewayTxType;
    public boolean isVoided;

    public ClearingElementRequest() {
    }

    public ClearingElementRequest(String id, TxType gatewayTxType, boolean isVoided) {
        this.id = id;
        this.gatewayTxType = gatewayTxType;
        this.isVoided = isVoided;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClearingElementRequest that = (ClearingElementRequest) o;
        // Objects.equals lets either id be null.
        return isVoided == that.isVoided &&  Objects.equals(this.id, that.id) && this.gatewayTxType == that.gatewayTxType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.gatewayTxType, isVoided);
    }

}
