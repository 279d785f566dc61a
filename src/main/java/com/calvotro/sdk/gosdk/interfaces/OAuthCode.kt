/*
 * Carries an OAuth code with merchant and client ids; employee id and verifier are optional.
 */
package com.calvotro.sdk.gosdk.interfaces

data class OAuthCode(
    val code: String,
    val merchantId: String,
    val employeeId: String?,
    val clientId: String,
    val codeVerifier: String?
)
