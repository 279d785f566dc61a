/*
 * Declares an IOException whose message names the file that failed to load from cache.
 */
package com.calvotro.payment.error

import java.io.IOException

class CacheLoadException(file: String) : IOException("Failed to load " + file + " from cache")
