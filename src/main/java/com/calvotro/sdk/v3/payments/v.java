package com.calvotro.sdk.v3.payments;

/** A connected reader device as the client SDK names it. */
public class v {
}
