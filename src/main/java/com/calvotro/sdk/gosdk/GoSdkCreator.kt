/*
 * Builds a GoSdk by creating a Dagger component from the configuration and its context, injecting
 * a short-lived creator, then returning the injected instance.
 */
package com.calvotro.sdk.gosdk

import com.calvotro.sdk.gosdk.internal.di.DaggerSdkComponent

import javax.inject.Inject

class GoSdkCreator
private constructor(
    configuration: GoSdkConfiguration,
) {

  @Inject lateinit var goSdk: GoSdk

  companion object {
    fun create(configuration: GoSdkConfiguration): GoSdk {
      // The init block has already injected goSdk by this point; reading the lateinit property
      // before injection would throw.
      return GoSdkCreator(configuration).goSdk
    }
  }

  init {
    DaggerSdkComponent.factory()
        .create(configuration.context, configuration)
        .inject(this)
  }
}
