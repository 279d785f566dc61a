/*
 * Asks for either a token or a verification alone.
 */
package com.calvotro.sdk.v3.payments;

/** What a token request asks the gateway for. */
public enum TokenRequestType {
  TOKEN, VERIFICATION
}
