package com.calvotro.sdk.gosdk.core.domain.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * List of dispatchers available for executing coroutine routines
 */
data class CoroutineDispatchers (
    val network: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val computation: CoroutineDispatcher,
    val main: CoroutineDispatcher
)
