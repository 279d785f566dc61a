/*
 * Supplies a Retrofit CallAdapter.Factory to Dagger by calling the matching UtilityModule method.
 * Only the module is needed, with no other dependencies. A null result is rejected by
 * Preconditions.checkNotNullFromProvides.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

@SuppressWarnings("KotlinInternal")
public final class UtilityModule_ProvideDefaultCallFactory$go_sdk_prodReleaseFactory implements Factory<CallAdapter.Factory> {
  private final UtilityModule module;

  public UtilityModule_ProvideDefaultCallFactory$go_sdk_prodReleaseFactory(UtilityModule module) {
    this.module = module;
  }

  @Override
  public CallAdapter.Factory get() {
    // The module method is called again on each get(), so whether the same adapter factory is
    // returned depends on that method.
    return provideDefaultCallFactory$go_sdk_prodRelease(module);
  }

  public static UtilityModule_ProvideDefaultCallFactory$go_sdk_prodReleaseFactory create(
      UtilityModule module) {
    return new UtilityModule_ProvideDefaultCallFactory$go_sdk_prodReleaseFactory(module);
  }

  public static CallAdapter.Factory provideDefaultCallFactory$go_sdk_prodRelease(
      UtilityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultCallFactory$go_sdk_prodRelease());
  }
}
