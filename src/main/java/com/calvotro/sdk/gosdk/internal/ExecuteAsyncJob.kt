/*
 * Runs a suspending action in the caller's context and captures its result or thrown exception,
 * then switches to the main dispatcher to deliver it through the callbacks.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toCloverTransactionError
import com.calvotro.sdk.gosdk.model.CloverError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T : Any?> runExecuteAsync(
    action: suspend () -> T,
    onSuccess: (T) -> Unit,
    onComplete: () -> Unit,
    onError: (CloverError) -> Unit,
) {
    val result = runCatching { action() }
    withContext(Dispatchers.Main) {
        // onComplete runs after either onSuccess or the mapped onError, so it fires once per call
        // whichever way the action ends.
        result.fold(
            onSuccess = {
                onSuccess(it)
                onComplete()
            },
            onFailure = {
                onError(it.toCloverTransactionError())
                onComplete()
            })
    }
}
