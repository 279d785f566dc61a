/*
 * Converts an employee record from the server into the domain Employee, taking the merchant id
 * from its href when that parses and otherwise using the caller's value.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.Role

import timber.log.Timber

data class EmployeeDetailsResponse(
    val id: String,
    val name: String?,
    val nickname: String?,
    val email: String?,
    val role: String?,
    val isOwner: Boolean,
    val roles: Elements<Role>?,
    val href: String
) {
    /**
     * Computed on each read, so every access parses the href again and may log the error again.
     */
    val merchantId: String? get() = href.parseMerchantIdFromEmployeeHref()

    fun toEmployee(merchantId: String): Employee {
        // Only the first role is kept; a null or empty list gives null.
        val firstRole = roles?.elements?.firstOrNull()
        return Employee(
            id,
            this.merchantId ?: merchantId,
            name,
            nickname,
            email,
            isOwner,
            role,
            firstRole
        )
    }
}

/** Extracts the merchant id found between "/merchants/" and "/employees/" in an employee href. */
internal fun String.parseMerchantIdFromEmployeeHref(): String? {
    // A missing delimiter yields "", which the blank checks turn into null.
    val merchantId = substringAfter("/merchants/", "")
        .takeIf { it.isNotBlank() }
        ?.substringBefore("/employees/", "")
        ?.takeIf { it.isNotBlank() }
    if (merchantId == null) Timber.e("Failed to parse merchant id from employee href: $this")
    return merchantId
}
