/*
 * Resets the cached ayce configuration held by MainRepository to null.
 */
package com.telletro.frontpad.control.repository

val clearAyceConfig: () -> Unit = {
    MainRepository._ayceConfig.value = null
}
