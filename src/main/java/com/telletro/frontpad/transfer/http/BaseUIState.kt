/*
 * States for the request overlay: commonDeal posts Processing at start and Success at the end.
 */
package com.telletro.frontpad.transfer.http

sealed class BaseUIState {
    object Processing : BaseUIState()

    object Success : BaseUIState()

    class Failed(val message: String?) : BaseUIState()
}
