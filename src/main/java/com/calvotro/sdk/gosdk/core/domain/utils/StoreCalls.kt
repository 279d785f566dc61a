/*
 * Runs suspend blocks for network work on dispatchers.network and for database work on
 * dispatchers.io, each in a throwing form and a runCatching form.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import kotlinx.coroutines.withContext

suspend fun <T> apiCall(dispatchers: CoroutineDispatchers, call: suspend () -> T) = withContext(dispatchers.network) { call() }

/**
 * Exceptions thrown by the block come back as a failed Result instead of propagating.
 */
suspend fun <T> resultApiCall(dispatchers: CoroutineDispatchers, call: suspend () -> T) = runCatching { apiCall(dispatchers, call) }

suspend fun <T> databaseCall(dispatchers: CoroutineDispatchers, call: suspend () -> T) = withContext(dispatchers.io) { call() }

suspend fun <T> resultDatabaseCall(dispatchers: CoroutineDispatchers, call: suspend () -> T) = runCatching { databaseCall(dispatchers, call) }
