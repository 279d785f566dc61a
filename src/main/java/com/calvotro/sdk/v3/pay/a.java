package com.calvotro.sdk.v3.pay;

/** The card as the reader read it. */
public class a {
}
