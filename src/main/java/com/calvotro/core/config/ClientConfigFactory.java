/*
 * Builds ClientConfig objects on request. It holds the seven string providers given to create, and
 * each get makes a new ClientConfig with the empty constructor and then hands the providers to the
 * static setters of ClientConfigMembersInjector. Nothing is cached here, so every get returns a
 * fresh object whose values are read lazily by its own getters.
 */
package com.calvotro.core.config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientConfigFactory implements Factory<ClientConfig> {

  private final Provider<String> deviceIdProvider;
  private final Provider<String> merchantIdProvider;
  private final Provider<String> deviceSerialProvider;
  private final Provider<String> tokenProvider;
  private final Provider<String> userAgentProvider;
  private final Provider<String> urlProvider;
  private final Provider<String> employeeIdProvider;

  private ClientConfigFactory(
      Provider<String> deviceIdProvider,
      Provider<String> merchantIdProvider,
      Provider<String> deviceSerialProvider,
      Provider<String> tokenProvider,
      Provider<String> userAgentProvider,
      Provider<String> urlProvider,
      Provider<String> employeeIdProvider) {
    this.deviceIdProvider = deviceIdProvider;
    this.merchantIdProvider = merchantIdProvider;
    this.deviceSerialProvider = deviceSerialProvider;
    this.tokenProvider = tokenProvider;
    this.userAgentProvider = userAgentProvider;
    this.urlProvider = urlProvider;
    this.employeeIdProvider = employeeIdProvider;
  }

  @Override
  public final ClientConfig get() {
    // The providers are set only after the constructor returns, so ClientConfig getters give
    // useful values only on the finished instance this method returns.
    ClientConfig instance = new ClientConfig();
    // Each setter writes one field and none reads another, so the order of these calls does not
    // change the result.
    ClientConfigMembersInjector.injectDeviceId(instance, deviceIdProvider);
    ClientConfigMembersInjector.injectMerchantId(instance, merchantIdProvider);
    ClientConfigMembersInjector.injectDeviceSerial(instance, deviceSerialProvider);
    ClientConfigMembersInjector.injectToken(instance, tokenProvider);
    ClientConfigMembersInjector.injectUserAgent(instance, userAgentProvider);
    ClientConfigMembersInjector.injectUrl(instance, urlProvider);
    ClientConfigMembersInjector.injectEmployeeId(instance, employeeIdProvider);
    return instance;
  }

  /**
   * Static entry point. The arguments are stored as given, in the same order as the constructor's
   * parameters. All seven share the type Provider<String>, so a swapped argument would compile and
   * only show up as wrong values at run time.
   */
  public static ClientConfigFactory create(
      Provider<String> deviceIdProvider,
      Provider<String> merchantIdProvider,
      Provider<String> deviceSerialProvider,
      Provider<String> tokenProvider,
      Provider<String> userAgentProvider,
      Provider<String> urlProvider,
      Provider<String> employeeIdProvider) {
    return new ClientConfigFactory(
        deviceIdProvider,
        merchantIdProvider,
        deviceSerialProvider,
        tokenProvider,
        userAgentProvider,
        urlProvider,
        employeeIdProvider);
  }
}
