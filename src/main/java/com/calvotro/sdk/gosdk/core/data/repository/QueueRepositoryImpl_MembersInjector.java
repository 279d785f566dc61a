/*
 * Sets the base-repository fields of an existing QueueRepositoryImpl by handing a preference
 * utility and a Context from providers to the static setters in
 * BaseRepositoryImpl_MembersInjector. It covers only those two fields, because the cache storage
 * and both stores arrive through the constructor in QueueRepositoryImpl_Factory.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QueueRepositoryImpl_MembersInjector implements MembersInjector<QueueRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public QueueRepositoryImpl_MembersInjector(Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<QueueRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new QueueRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public void injectMembers(QueueRepositoryImpl instance) {
    // The preference utility is written before the Context, and each value comes from a fresh
    // provider lookup on every call.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
