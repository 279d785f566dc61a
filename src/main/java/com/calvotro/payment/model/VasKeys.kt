/*
 * Wraps a list of encryption keys that may be null.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.terminal.emv.EncryptionKey

class VasKeys(val encryptionKeys: List<EncryptionKey>?)
