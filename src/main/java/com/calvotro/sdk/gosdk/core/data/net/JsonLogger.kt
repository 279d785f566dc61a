/*
 * Pretty-prints HTTP log lines that start with "{" by parsing them into a generic object with a
 * fresh ObjectMapper and logging them at debug level. A line that fails to parse is logged raw at
 * error level, and all other lines go to debug unchanged.
 */
package com.calvotro.sdk.gosdk.core.data.net

import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class JsonLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (message.startsWith("{")) {
            val mapper = ObjectMapper()
            try {
                val jsonObject = mapper.readValue(message, Any::class.java)
                Timber.d(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonObject))
            } catch (e: IOException) {
                Timber.e(e, message)
            }
        } else {
            Timber.d(message)
        }
    }
}
