/*
 * Runs a Realm operation on the IO dispatcher and returns its outcome as a Result, turning
 * anything thrown by dbCall into a logged failure.
 */
package com.calvotro.sdk.gosdk.core.data.utils

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun <T> RealmConfiguration.resultDbCall(
    dispatchers: CoroutineDispatchers,
    dbCall: suspend (Realm) -> T
): Result<T> = withContext(dispatchers.io) {
    val realm = Realm.getInstance(this@resultDbCall)
    try {
        Result.success(dbCall(realm))
    } catch (e: Throwable) {
        Timber.e(e, "Error in db call")
        Result.failure(e)
    } finally {
        // Closing in finally releases the instance on success and failure alike, so dbCall must
        // not keep the Realm or its objects after it returns.
        realm.close()
    }
}
