/*
 * Sets the PreferenceUtil and Context on a CloverCardReaderRepositoryImpl that has already been
 * built, for instances constructed outside the factory. Both values are delegated to
 * BaseRepositoryImpl_MembersInjector, in the same order as in the factory's get().
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloverCardReaderRepositoryImpl_MembersInjector implements MembersInjector<CloverCardReaderRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public CloverCardReaderRepositoryImpl_MembersInjector(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CloverCardReaderRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new CloverCardReaderRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public final void injectMembers(CloverCardReaderRepositoryImpl instance) {
    // Each injectMembers call draws new values from both Providers. Injecting the same instance
    // twice may therefore overwrite its fields with different objects, depending on how the
    // Providers are scoped.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
