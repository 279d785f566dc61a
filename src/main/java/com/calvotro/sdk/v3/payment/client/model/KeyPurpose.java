/*
 * Four constants forming two pairs, each with a _PUB and a _PRIV variant.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** What an encryption key is for; the names match EncryptionKey's KEY_PURPOSE_* values. */
public enum KeyPurpose {
  APPLE_VAS_PUB,
  APPLE_VAS_PRIV,
  SMART_TAP_PUB,
  SMART_TAP_PRIV
}
