/*
 * A closeout ends in completion with a success flag or a CloverError.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError

sealed interface CloseoutState {
    data class OnComplete(val success: Boolean): CloseoutState
    data class OnError(val error: CloverError): CloseoutState
}
