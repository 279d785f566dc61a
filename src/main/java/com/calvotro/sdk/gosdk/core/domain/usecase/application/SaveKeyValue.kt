package com.calvotro.sdk.gosdk.core.domain.usecase.application

import com.calvotro.sdk.gosdk.core.domain.model.KeyValue
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import javax.inject.Inject

/**
 * Use case to save a key value to a key value store.
 */
internal class SaveKeyValue @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val coreRepository: CoreRepository,
) : AuthorizedInteractor<SaveKeyValue.Params, Unit>(
    employeeRepository
) {

    /**
     * The return type is inferred from the repository call and must stay Unit to match the
     * declared AuthorizedInteractor result type. Like GetKeyValue, this relies on the base class
     * for the employee check and does no dispatcher switch.
     */
    override suspend fun doWork(params: Params) =
        coreRepository.saveKeyValue(params.id, params.keyValue)

    /**
     * Additional params to save a key value to a key value store.
     *
     * @property id unique Id of key value store.
     * @property keyValue key value item to save.
     */
    data class Params(
        val id: String,
        val keyValue: KeyValue,
    )
}
