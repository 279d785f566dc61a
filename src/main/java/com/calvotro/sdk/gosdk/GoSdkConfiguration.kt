package com.calvotro.sdk.gosdk

import android.content.Context

import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType

/**
 * Configuration object for initializing a [GoSdk]
 *
 * @property context [Context]
 * @property appId application ID for your app (com.example.app)
 * @property appVersion Version of your app - ex. 1.0.0
 * @property oAuthFlowAppID App UUID assigned to you by Clover
 * @property oAuthFlowAppSecret App Secret associated with the @property appId. ONLY use if still
 *     using OAuth v1
 * @property oAuthFlowType The type of OAuth flow you will be using for authorization
 * @property apiKey App API Key assigned to you by Clover
 * @property apiSecret App API Secret/Token assigned to you by Clover
 * @property environment The Clover server environment. See [Environment]
 * @property reconnectLastConnectedReader whether to reconnect the last connected card reader after
 *     connecting the SDK. Defaults to ```true```
 */
class GoSdkConfiguration
/**
 * Private so that instances are made only through Builder.build().
 */
private constructor(
    val context: Context,
    val appId: String,
    val appVersion: String,
    val oAuthFlowAppID: String,
    val oAuthFlowAppSecret: String? = null,
    val oAuthFlowType: OAuthFlowType,
    val apiKey: String,
    val apiSecret: String,
    val environment: Environment,
    val reconnectLastConnectedReader: Boolean = true
) {
  /** Builder class to configure your Go SDK */
  data class Builder
  // Private so that callers go through the public constructors, which fix which optional fields
  // start at their defaults.
  private constructor(
      val context: Context,
      val appId: String,
      val appVersion: String,
      val oAuthFlowAppID: String,
      val oAuthFlowAppSecret: String? = null,
      var oAuthFlowType: OAuthFlowType,
      val apiKey: String,
      val apiSecret: String,
      val environment: Environment,
      val reconnectLastConnectedReader: Boolean = true
  ) {

    /**
     * Constructor for initializing a [Builder]
     *
     * @param context [Context]
     * @param appId application ID for your app (com.example.app)
     * @param appVersion Version of your app - ex. 1.0.0
     * @param oAuthFlowAppID App UUID assigned to you by Clover
     * @param oAuthFlowType The type of OAuth flow you will be using for authorization
     * @param apiKey App API Key assigned to you by Clover
     * @param apiSecret App API Secret/Token assigned to you by Clover
     * @param environment The Clover server environment. See [Environment]
     */
    constructor(
        context: Context,
        appId: String,
        appVersion: String,
        oAuthFlowAppID: String,
        oAuthFlowType: OAuthFlowType,
        apiKey: String,
        apiSecret: String,
        environment: Environment
    ) : this(
        context,
        appId,
        appVersion,
        oAuthFlowAppID,
        oAuthFlowType = oAuthFlowType,
        apiKey = apiKey,
        apiSecret = apiSecret,
        environment = environment,
        oAuthFlowAppSecret = null)

    /**
     * Constructor for initializing a [Builder]
     *
     * @param context [Context]
     * @param appId application ID for your app (com.example.app)
     * @param oAuthFlowRedirectURI redirect uri for OAuth connection
     * @param oAuthFlowAppID App UUID assigned to you by Clover
     * @param appVersion Version of your app - ex. 1.0.0
     * @param apiKey App API Key assigned to you by Clover
     * @param apiSecret App API Secret/Token assigned to you by Clover
     * @param environment The Clover server environment. See [Environment]
     */
    @Deprecated(
        "oAuthFlowRedirectURI is deprecated, use oAuthFlowType instead. " +
            "oAuthFlowAppSecret is deprecated, use setOAuthFlowAppSecret()if still using OAuth 1.0 (non-expiring). " +
            "apiAccessToken, enableLogging and allowDuplicates are no longer relevant. " +
            "reconnectLastConnectedReader is optional, use setReconnectLastConnectedReader() if specifying (default: true)")
    // The redirect URI is wrapped in OAuthFlowType.Full, and apiAccessToken, enableLogging and
    // allowDuplicates are accepted but discarded.
    constructor(
        context: Context,
        appId: String,
        oAuthFlowRedirectURI: String,
        oAuthFlowAppID: String,
        oAuthFlowAppSecret: String,
        appVersion: String,
        apiKey: String,
        apiSecret: String,
        apiAccessToken: String? = null,
        environment: Environment,
        enableLogging: Boolean = false,
        allowDuplicates: Boolean = false,
        reconnectLastConnectedReader: Boolean = true
    ) : this(
        context,
        appId,
        appVersion,
        oAuthFlowAppID,
        oAuthFlowAppSecret,
        oAuthFlowType = OAuthFlowType.Full(oAuthFlowRedirectURI),
        apiKey,
        apiSecret,
        environment,
        reconnectLastConnectedReader)

    @Deprecated(message = "No longer relevant. Use new Builder constructor with OAuthFlowType.NoOAuth")
    fun setAccessToken(token: String): Builder {
      // The token is dropped and an unchanged copy is returned, so calling this has no effect on
      // the built configuration.
      return copy()
    }

    @Deprecated(message = "No longer relevant")
    fun enableLogging(enableLogging: Boolean): Builder {
      // The flag is ignored and an unchanged copy is returned; nothing in the configuration
      // records logging.
      return copy()
    }

    @Deprecated("No longer relevant. Integrators should reverse payments they believe to be duplicates")
    fun allowDuplicates(allowDuplicates: Boolean): Builder {
      // The flag is ignored and an unchanged copy is returned; duplicate handling is not
      // configurable here.
      return copy()
    }

    /**
     * Sets whether to reconnect the last connected card reader.
     *
     * @param value boolean value for ```reconnectLastConnectedReader```
     */
    fun setReconnectLastConnectedReader(value: Boolean): Builder {
      // Builder is a data class, so each setter returns a new copy and leaves the receiver
      // unchanged; callers must use the returned Builder.
      return copy(reconnectLastConnectedReader = value)
    }

    /**
     * Sets OAuth app secret. ONLY use this if still using OAuth 1.0 (non-expiring).
     *
     * @param value the OAuth app secret
     */
    fun setOAuthFlowAppSecret(value: String): Builder {
      // Only this setter or the deprecated constructor can make the secret non-null; the primary
      // public constructor always passes null.
      return copy(oAuthFlowAppSecret = value)
    }

    /**
     * Builds a [GoSdkConfiguration]
     *
     * @return [GoSdkConfiguration]
     */
    fun build(): GoSdkConfiguration =
        GoSdkConfiguration(
            context,
            appId,
            appVersion,
            oAuthFlowAppID,
            oAuthFlowAppSecret,
            oAuthFlowType,
            apiKey,
            apiSecret,
            environment,
            reconnectLastConnectedReader)
  }

  /**
   * Different environments, depending on what you're developing
   */
  enum class Environment {
    /**
     * One environment is passed to Builder and carried unchanged into the built configuration.
     */
    PROD,
    SANDBOX,
    STAGING,
    DEV
  }

  // Fixed for every configuration; no constructor or setter can change it.
  val deviceFormFactor = "mobile"

  // Only non-secret fields are printed, so apiKey, apiSecret and oAuthFlowAppSecret stay out of
  // logs; appId here shows oAuthFlowAppID, not the appId property.
  override fun toString(): String {
    return "GoSdkConfiguration(environment=$environment, appId='$oAuthFlowAppID', " +
        "oAuthFlowType='$oAuthFlowType', reconnectLastConnectedReader=$reconnectLastConnectedReader)"
  }
}
