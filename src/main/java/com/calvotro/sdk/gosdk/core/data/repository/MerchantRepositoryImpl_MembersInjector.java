/*
 * Assigns the inherited preferenceUtil and context fields on an existing MerchantRepositoryImpl.
 * Rather than writing the fields itself, injectMembers takes one value from each provider and
 * passes it to the static setters in BaseRepositoryImpl_MembersInjector, which own those
 * base-class fields. The result matches the state MerchantRepositoryImpl_Factory.get leaves after
 * its constructor call.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MerchantRepositoryImpl_MembersInjector implements MembersInjector<MerchantRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public MerchantRepositoryImpl_MembersInjector(Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MerchantRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new MerchantRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public void injectMembers(MerchantRepositoryImpl instance) {
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
