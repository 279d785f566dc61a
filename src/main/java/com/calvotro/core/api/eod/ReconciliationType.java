/*
 * Lists the six reconciliation categories a clearing element can carry.
 */
package com.calvotro.core.api.eod;

public enum ReconciliationType {
    DEBT ,
    DBTR ,
    CRDT ,
    CRDR ,
    DECL ,
    FAIL ,
}
