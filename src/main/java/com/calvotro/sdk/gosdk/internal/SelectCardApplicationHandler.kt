/*
 * Handles the reader's request to pick a card application by logging the first option and
 * scheduling SelectApplicationAction through GoSdkImpl.executeAsync, so the choice runs as a
 * suspend action.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import timber.log.Timber

internal class SelectCardApplicationHandler(
    private val impl: GoSdkImpl
) : (List<ApplicationInfo>, SelectApplicationHandler) -> Unit {
    override fun invoke(
        cardApplications: List<ApplicationInfo>,
        handler: SelectApplicationHandler
    ) {
        // An empty list already throws here, before anything is scheduled.
        Timber.i("chargeCardReader: onSelectCardApplication ${cardApplications.first()}")
        impl.executeAsync { SelectApplicationAction(handler, cardApplications).invoke()}
    }
}
