/*
 * Once the SDK is initialized, closes the current batch, passing an empty list.
 */
package com.calvotro.sdk.gosdk.internal

internal class CloseoutJobBatch(
    private val sdk: GoSdkImpl,
) {
    suspend operator fun invoke() {
        sdk.awaitInitialization()
        sdk.closeCurrentBatch.execute(emptyList())
    }
}
