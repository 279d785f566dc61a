package com.calvotro.sdk.gosdk.core.domain.usecase

import kotlinx.coroutines.flow.Flow

/**
 * Class for Interactor requiring no parameters
 *
 * @param <R> Result type.
 */
public abstract class InteractorWithoutParams<out R> : Interactor<Unit, R>() {

    /**
     * This method will be invoked to perform the use case and will return either success or failure.
     *
     * @return A flow object with result that might have a single value to emit
     */
    public operator fun invoke(): Flow<R> {
        // This routes through the open invoke(params), so an override of that method also changes
        // this call.
        return invoke(Unit)
    }

    public suspend fun execute(): R {
        return super.execute(Unit)
    }

    public suspend fun getResult(): Result<@UnsafeVariance R> {
        return super.getResult(Unit)
    }

    /**
     * This maps the Unit-parameter hook onto the no-argument doWork, so subclasses implement only
     * doWork().
     */
    override suspend fun doWork(params: Unit): R {
        return doWork()
    }

    protected abstract suspend fun doWork(): R
}
