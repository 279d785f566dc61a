/*
 * Holds named string settings that arrive as providers in package-private fields set after
 * construction (ClientConfigFactory does this right after new). Five getters ask their provider on
 * the first read and cache the result, while the employee id is asked of its provider on every
 * call.
 */
package com.calvotro.core.config;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public final class ClientConfig {

  @Inject
  @Named("DeviceID")
  Provider<String> deviceIdProvider;
  @Inject
  @Named("MerchantID")
  Provider<String> merchantIdProvider;
  @Inject
  @Named("DeviceSerial")
  Provider<String> deviceSerialProvider;
  @Inject
  @Named("Token")
  Provider<String> tokenProvider;
  @Inject
  @Named("UserAgent")
  Provider<String> userAgentProvider;
  @Inject
  @Named("EmployeeId")
  Provider<String> employeeIdProvider;
  private String deviceId;
  private String merchantId;
  private String deviceSerial;
  private String token;
  private String userAgent;

  @Inject
  public ClientConfig() {
  }

  /**
   * The lookup is retried on the next call, not cached, if the provider field is still null or the
   * provider returns null. The same pattern applies to the four getters below.
   */
  public final String getDeviceId() {
    if (deviceId == null && deviceIdProvider != null) {
      deviceId = deviceIdProvider.get();
    }
    return deviceId;
  }

  public final String getMerchantId() {
    if (merchantId == null && merchantIdProvider != null) {
      merchantId = merchantIdProvider.get();
    }
    return merchantId;
  }

  public final String getToken() {
    if (token == null && tokenProvider != null) {
      token = tokenProvider.get();
    }
    return token;
  }

  public final String getDeviceSerial() {
    if (deviceSerial == null && deviceSerialProvider != null) {
      deviceSerial = deviceSerialProvider.get();
    }

    return deviceSerial;
  }

  public final String getUserAgent() {
    if (userAgent == null && userAgentProvider != null) {
      userAgent = userAgentProvider.get();
    }
    return userAgent;
  }

  /**
   * No caching here: each call goes back to the provider, so a changed employee id is seen at
   * once.
   */
  public final String getEmployeeId() {
    return employeeIdProvider.get();
  }

}
