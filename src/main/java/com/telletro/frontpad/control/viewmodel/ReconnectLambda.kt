/*
 * Wraps MainModel.tryReconnectServer as a suspend function value taking one string.
 */
package com.telletro.frontpad.control.viewmodel

internal class ReconnectLambda(private val model: MainModel) : suspend (String) -> Unit {

    override suspend fun invoke(data: String) {
        model.tryReconnectServer(data)
    }

}
