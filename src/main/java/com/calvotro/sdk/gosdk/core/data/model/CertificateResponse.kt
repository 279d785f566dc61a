/*
 * Mutable holder for a response's HMAC, certificate string and SHA-256 hash, all nullable.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class CertificateResponse(
    var hmac: String?,
    var certString: String?,
    var sha256Hash: String?
)
