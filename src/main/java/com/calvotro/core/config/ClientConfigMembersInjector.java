/*
 * Writes providers into the package-private provider fields of ClientConfig, one static method per
 * named value. ClientConfigFactory calls these right after constructing an instance. Each setter
 * replaces the earlier provider but does not clear the matching cached string field, so a value a
 * ClientConfig getter has already read and cached stays as it was.
 */
package com.calvotro.core.config;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ClientConfigMembersInjector implements MembersInjector<ClientConfig> {

  // Members are injected through the static methods below.
  @Override
  public final void injectMembers(final ClientConfig instance) {
    throw null;
  }

  @Named("DeviceID")
  public static void injectDeviceId(ClientConfig instance, Provider<String> deviceIdProvider) {
    instance.deviceIdProvider = deviceIdProvider;
  }

  @Named("MerchantID")
  public static void injectMerchantId(ClientConfig instance, Provider<String> merchantIdProvider) {
    instance.merchantIdProvider = merchantIdProvider;
  }

  @Named("DeviceSerial")
  public static void injectDeviceSerial(ClientConfig instance, Provider<String> deviceSerialProvider) {
    instance.deviceSerialProvider = deviceSerialProvider;
  }

  @Named("Token")
  public static void injectToken(ClientConfig instance, Provider<String> tokenProvider) {
    instance.tokenProvider = tokenProvider;
  }

  @Named("UserAgent")
  public static void injectUserAgent(ClientConfig instance, Provider<String> userAgentProvider) {
    instance.userAgentProvider = userAgentProvider;
  }

  @Named("URL")
  public static void injectUrl(ClientConfig instance, Provider<String> urlProvider) {}

  @Named("EmployeeId")
  public static void injectEmployeeId(ClientConfig instance, Provider<String> employeeIdProvider) {
    instance.employeeIdProvider = employeeIdProvider;
  }
}
