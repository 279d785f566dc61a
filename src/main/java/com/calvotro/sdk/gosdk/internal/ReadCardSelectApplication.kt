package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import timber.log.Timber

/**
 * Select the Card application
 * Currently we are choosing the first available application.
 */
internal object ReadCardSelectApplication {
    /**
     * An empty list makes first() throw NoSuchElementException before the handler is called, so no
     * application gets selected.
     */
    operator fun invoke(applications: List<ApplicationInfo>, handler: SelectApplicationHandler) {
        Timber.i("ReadCard: onSelectCardApplication ${applications.first()}")
        handler.selectApplication(applications.first())
    }
}
