package com.calvotro.sdk.v3.payments;

/** Receipt details of a payment. */
public class g {
}
