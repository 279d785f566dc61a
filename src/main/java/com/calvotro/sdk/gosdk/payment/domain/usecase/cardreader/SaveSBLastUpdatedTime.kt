/*
 * Records when a reader's secure board time was last updated, keyed by its Bluetooth identifier
 * under SB_TIME_UPDATE. IsSecureBoardTimeUpdateRequired reads the same key and category, so a save
 * here makes it return false until seven days pass.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader

import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import java.util.Date
import javax.inject.Inject

class SaveSBLastUpdatedTime @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val coreRepository: CoreRepository
): AuthorizedInteractor<SaveSBLastUpdatedTime.Params, Unit>(employeeRepository) {

    override suspend fun doWork(params: Params) {
        coreRepository.saveLastUpdatedSyncDate(
            params.bluetoothIdentifier, SyncCategory.SB_TIME_UPDATE, params.date
        )
    }

    /**
     * The date is stored as given, not read from the clock, so the caller sets where the seven-day
     * window starts.
     */
    data class Params(val bluetoothIdentifier: String, val date: Date)

}
