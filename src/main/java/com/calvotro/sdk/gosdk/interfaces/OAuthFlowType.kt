/*
 * Sealed set of authentication choices: a full flow from a redirect URI, a supplied OAuthCode, or
 * a ready token.
 */
package com.calvotro.sdk.gosdk.interfaces

sealed interface OAuthFlowType {
    data class Full(val redirectURI: String) : OAuthFlowType
    data class Partial(val oAuthCode: OAuthCode) : OAuthFlowType
    data class NoOAuth(val token: String) : OAuthFlowType
}
