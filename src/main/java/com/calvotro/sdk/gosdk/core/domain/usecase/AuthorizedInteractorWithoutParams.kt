/*
 * Adapts AuthorizedInteractor for use cases with no input: Unit stands in as the parameter, and
 * the no-argument calls forward to the Unit versions.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import kotlinx.coroutines.flow.Flow

abstract class AuthorizedInteractorWithoutParams<R: Any?>(employeeRepository: EmployeeRepository):
        AuthorizedInteractor<Unit, R>(employeeRepository) {

    override suspend fun doWork(params: Unit) : R {
        return doWork()
    }

    operator fun invoke() : Flow<R> = invoke(Unit)

    suspend fun execute() : R = execute(Unit)

    suspend fun getResult() : Result<R> = getResult(Unit)

    /**
     * Subclasses implement this; the Unit overload above forwards here.
     */
    protected abstract suspend fun doWork() : R
}
