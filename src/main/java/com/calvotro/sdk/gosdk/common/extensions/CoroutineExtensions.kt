/*
 * Provides Flow helpers for state holders. One turns a flow into a StateFlow that by default stays
 * active for five seconds after the last subscriber leaves. One holds back a chosen value, and one
 * keeps a MutableStateFlow and a SavedStateHandle entry in step in both directions.
 */
package com.calvotro.sdk.gosdk.common.extensions

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

fun <T> Flow<T>.stateInDefault(
    scope: CoroutineScope, initialValue: T,
    started: SharingStarted = SharingStarted.WhileSubscribed(5000L)
): StateFlow<T> = this.stateIn(scope, started, initialValue)

/**
 * mapLatest cancels a pending delay when a newer item arrives, so the target is dropped if another
 * value follows within timeMillis.
 */
fun <T> Flow<T>.delayItem(timeMillis: Long, target: T): Flow<T> = mapLatest {
        if (it == target) delay(timeMillis)
        it
    }

fun <T> SavedStateHandle.getMutableStateFlow(
    key: String,
    scope: CoroutineScope,
    initialValue: T = get(key)
        ?: throw IllegalStateException("No initial value for key = $key in SavedStateHandle"),
): MutableStateFlow<T> {
    // Both collectors below run until scope is cancelled, and the returned flow only stays saved
    // while they run.
    val mutableStateFlow = MutableStateFlow(initialValue)
    scope.launch {
        getStateFlow(key, initialValue).collectLatest {
            mutableStateFlow.value = it
        }
    }
    scope.launch {
        // MutableStateFlow ignores assignments equal to its current value, which limits echoes
        // between the two collectors.
        mutableStateFlow.collectLatest {
            set(key, it)
        }
    }
    return mutableStateFlow
}
