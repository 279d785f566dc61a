/*
 * Checks whether a reader's secure board time needs another update, using the last date stored for
 * the SB_TIME_UPDATE category. SaveSBLastUpdatedTime writes that date under the same key and
 * category, so the answer only turns false after a save.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader

import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.core.domain.utils.hasPassedTimeInMillis
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class IsSecureBoardTimeUpdateRequired @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val coreRepository: CoreRepository
): AuthorizedInteractor<String, Boolean>(employeeRepository) {

    override suspend fun doWork(params: String): Boolean {
        // params must be the same string passed as bluetoothIdentifier when saving, or no date is
        // found and the result stays true.
        val date = coreRepository.getLastUpdatedSyncDate(params, SyncCategory.SB_TIME_UPDATE)
        // Update is required when the time was never synced or the last sync is older than 7 days
        return date == null || date.hasPassedTimeInMillis(
            TimeUnit.DAYS.toMillis(7)
        )
    }
}
