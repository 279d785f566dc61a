package com.calvotro.payment.model

/** What the gateway sends back for the card: ARC, issuer scripts, containers and auth code. */
data class ClientData(
    val issuerAuthorizationResponseCode: String? = null,
    val issuerAuthenticationData: String? = null,
    val issuerScriptTemplate1: String? = null,
    val issuerScriptTemplate2: String? = null,
    val messageControlField: String? = null,
    val issuerScripts: String? = null,
    val gatewayContainer: String? = null,
    val gatewayResultAdditionalDetail: String? = null,
    val authorizationCode: String? = null,
    val regionalTransactionData: RegionBound? = null,
    val gatewayResultCode: String? = null
)
