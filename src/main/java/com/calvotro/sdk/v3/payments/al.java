package com.calvotro.sdk.v3.payments;

/** Transaction info of a payment. */
public class al {
}
