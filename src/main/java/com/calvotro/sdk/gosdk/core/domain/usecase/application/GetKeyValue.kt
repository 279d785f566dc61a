package com.calvotro.sdk.gosdk.core.domain.usecase.application

import com.calvotro.sdk.gosdk.core.domain.model.KeyValue
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import javax.inject.Inject

/**
 * Use case to get the value of a key from a key value store.
 */
internal class GetKeyValue @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val coreRepository: CoreRepository,
) : AuthorizedInteractor<GetKeyValue.Params, KeyValue>(
    employeeRepository
) {

    /**
     * Runs only through AuthorizedInteractor, which is built with the employee repository, so the
     * lookup is gated by that base class rather than by this method. No dispatcher switch is made
     * here; the repository call runs on the caller's context.
     */
    override suspend fun doWork(params: Params): KeyValue =
        coreRepository.getKeyValue(params.id, params.key)!!

    /**
     * Additional params to get the value of a key from a key value store.
     *
     * @property id unique Id of key value store.
     * @property key key to get the value of.
     */
    data class Params(
        val id: String,
        val key: KeyValue.Key,
    )
}
