package com.calvotro.sdk.v3.payments;

/** Card details sent with an authorization. */
public class s {
}
