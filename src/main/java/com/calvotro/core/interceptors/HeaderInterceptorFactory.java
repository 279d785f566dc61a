/*
 * Builds a new HeaderInterceptor2 on each get call and assigns the client config and language
 * provider through the static injectors. Instances of the factory come only from create, because
 * the constructor is private.
 */
package com.calvotro.core.interceptors;

import com.calvotro.core.AcceptLanguageProvider;
import com.calvotro.core.config.ClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderInterceptorFactory implements Factory<HeaderInterceptor2> {
  private final Provider<ClientConfig> credentialsProvider;

  private final Provider<AcceptLanguageProvider> localeProvider;

  private HeaderInterceptorFactory(
    Provider<ClientConfig> credentialsProvider,
    Provider<AcceptLanguageProvider> localeProvider
  ) {
    this.credentialsProvider = credentialsProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public HeaderInterceptor2 get() {
    HeaderInterceptor2 instance = new HeaderInterceptor2();
    // Both providers are resolved on every call, so each interceptor gets whatever the providers
    // return at that moment.
    HeaderInterceptorMembersInjector.injectCredentialsProvider(instance, credentialsProvider.get());
    HeaderInterceptorMembersInjector.injectLocale(instance, localeProvider.get());
    return instance;
  }

  public static HeaderInterceptorFactory create(
    Provider<ClientConfig> credentialsProvider,
    Provider<AcceptLanguageProvider> localeProvider
  ) {
    return new HeaderInterceptorFactory(credentialsProvider, localeProvider);
  }
}
