/*
 * Turns Retrofit HTTP failures into CloverGoError. It prefers the status code and message parsed
 * from the JSON error body and falls back to the HTTP status code and message. Any other throwable
 * passes through unchanged.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud

import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.ErrorResponse
import com.google.gson.Gson
import retrofit2.HttpException

abstract class BaseCloudStore {

    fun convertError(throwable: Throwable): Throwable {
        return if (throwable is HttpException) {
            val statusModel = throwable.convertToClass(ErrorResponse::class.java)
            // The code falls back to the HTTP status when the body fails to parse, is empty, or
            // has no status code. For example, a 500 whose body lacks a status code becomes
            // CloverGoError(500, the HTTP message).
            if (statusModel?.status?.code != null) {
                CloverGoError(statusModel.status?.code!!.toInt(), statusModel.message)
            } else {
                CloverGoError(throwable.code(), throwable.message())
            }
        } else {
            throwable
        }
    }

    fun <T> Throwable.convertToClass(clazz: Class<T>): T? {
        return if (this is HttpException) {
            try {
                // OkHttp lets an error body be read only once, so this parse consumes it. Any
                // parse exception yields null.
                Gson().fromJson(this.response()?.errorBody()?.string(), clazz)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }
}
