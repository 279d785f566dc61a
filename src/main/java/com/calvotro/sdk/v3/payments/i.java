package com.calvotro.sdk.v3.payments;

/** DCC details of a payment. */
public class i {
}
