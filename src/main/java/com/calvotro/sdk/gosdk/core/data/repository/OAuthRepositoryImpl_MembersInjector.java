/*
 * Fills the inherited base-repository fields of an OAuthRepositoryImpl that already exists, using
 * a preference utility and an Android Context taken from providers when injection runs. The field
 * writes themselves are done by the static setters of BaseRepositoryImpl_MembersInjector, so this
 * class only supplies the values.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthRepositoryImpl_MembersInjector implements MembersInjector<OAuthRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public OAuthRepositoryImpl_MembersInjector(Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<OAuthRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new OAuthRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public void injectMembers(OAuthRepositoryImpl instance) {
    // Each injectMembers call asks both providers again, so whether the same instances come back
    // depends on how those providers are scoped.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
