package com.calvotro.sdk.v3.payments;

/** Result of a refund authorization. */
public class ac {
}
