/*
 * Lists the reasons a nexo payment transaction can fail, from card decline to timeout.
 */
package com.calvotro.core.api.nexo;

public enum NexoTxFailureReason {
    // Payment Transaction Failure Reasons
    CARDDECLINED,
    CUSTOMERCANCEL,
    MALFUNCTION,
    OFFLINEDECLINED,
    PARTIAL,
    SUSPECTEDFRAUD,
    TIMEOUT,
    TOOLATERESPONSE,
    UNABLETOCOMPLETE,
    UNABLETOSEND,
    SECURITYERROR,
    ONLINEDECLINED;
}
