/*
 * Outcome of a permission check, with an optional reason when denied.
 */
package com.telletro.frontpad.manager.grants

data class GrantResult(
    val isGranted: Boolean,
    val msg: String?
)
