package com.calvotro.sdk.gosdk.core.domain.model

/**
 * Permission name with an optional label and app to check against.
 */
class ComplexPermission(
    val name: String,
    val label: String?,
    val app: App?,
    val checkLabelAndAppName: Boolean) {

    /**
     * Name-only check: label and app are null and are not compared.
     */
    constructor(name: String) : this(name, null, null, false)
}
