/*
 * Gives the configuration service stub its SDK type through of(), and leaves each subclass to
 * define what disconnect() releases.
 */
package com.calvotro.payment.service.binder

import com.calvotro.sdk.v3.payment.client.service.ConfigurationService

/** The v3 configuration service as the SDK holds it: in process, released when its consumer goes. */
abstract class ConfigurationServiceBinder : ConfigurationService.ConfigurationServiceStub() {

    fun of(): ConfigurationService = this

    abstract fun disconnect()
}
