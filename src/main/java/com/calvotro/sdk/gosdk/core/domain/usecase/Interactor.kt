package com.calvotro.sdk.gosdk.core.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This is the base class for all interactors to implement clean architecture.
 *
 * Interactor is the base class for all Interactors in the business logic of CloverGo SDK.
 * Interactor replaces the UseCase class and is now a flow.
 *
 * You can create an interactor using InteractorWithoutParams given not any params are needed
 *
 * @param <P> Param type.
 * @param <R> Result type.
 */
public abstract class Interactor<in P, out R> {

    /**
     * This method will be invoked to perform the use case and will return either success or failure.
     *
     * @param params Parameter required by the Interactor in a typed wrapper.
     *
     * @return A flow object with result that might have a single value to emit
     */
    public open operator fun invoke(params: P): Flow<R> {
        // The flow is cold, so execute runs again on each collection rather than when invoke is
        // called, and any exception reaches the collector.
        return flow {
            emit(execute(params))
        }
    }

    /**
     * prepare always runs before doWork, and if prepare throws, doWork never runs.
     */
    public suspend fun execute(params: P): R {
        //pre execution code
        prepare(params)
        //actual execution
        return doWork(params)
    }

    /**
     * Exceptions from prepare or doWork come back as a failed Result instead of being thrown.
     */
    public suspend fun getResult(params: P): Result<@UnsafeVariance R> {
        return runCatching {
            execute(params)
        }
    }

    protected open suspend fun prepare(params: P) {}

    protected abstract suspend fun doWork(params: P): R
}
