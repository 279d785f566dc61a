/*
 * Carries a client id, authorization code and code verifier, all non-null strings.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class OAuthCreateTokenRequest(
    val client_id: String,
    val code: String,
    val code_verifier: String
)
