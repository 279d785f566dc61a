/*
 * Fills in the BaseRepositoryImpl fields of an existing CertificateRepositoryImpl. It has no
 * setters of its own: injectMembers delegates to the static methods of
 * BaseRepositoryImpl_MembersInjector, because both fields belong to the base class. It runs the
 * same preferenceUtil-then-context steps that CertificateRepositoryImpl_Factory.get performs after
 * construction.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertificateRepositoryImpl_MembersInjector implements MembersInjector<CertificateRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public CertificateRepositoryImpl_MembersInjector(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CertificateRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new CertificateRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public void injectMembers(CertificateRepositoryImpl instance) {
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
