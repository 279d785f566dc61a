/*
 * A suspend action that answers a card-application prompt by choosing the first application
 * offered; an empty list makes first() throw NoSuchElementException.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo

internal class SelectApplicationAction(
    private val handler: SelectApplicationHandler,
    private val cardApplications: List<ApplicationInfo>
) : suspend () -> Unit {
    override suspend fun invoke() {
        handler.selectApplication(cardApplications.first())
    }
}
