/*
 * Sets GoSdkCreator's goSdk field from a provider.
 */
package com.calvotro.sdk.gosdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoSdkCreator_MembersInjector implements MembersInjector<GoSdkCreator> {
  private final Provider<GoSdk> goSdkProvider;

  public GoSdkCreator_MembersInjector(Provider<GoSdk> goSdkProvider) {
    this.goSdkProvider = goSdkProvider;
  }

  public static MembersInjector<GoSdkCreator> create(Provider<GoSdk> goSdkProvider) {
    return new GoSdkCreator_MembersInjector(goSdkProvider);
  }

  @Override
  public final void injectMembers(GoSdkCreator instance) {
    // Fetches from the provider on every injection, so the provider's scope decides whether
    // instances share one GoSdk.
    injectGoSdk(instance, goSdkProvider.get());
  }

  public static void injectGoSdk(GoSdkCreator instance, GoSdk goSdk) {
    // Assigns directly, so goSdk must not be private.
    instance.goSdk = goSdk;
  }
}
