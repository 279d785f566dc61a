/*
 * Injects PreferenceUtil and Context into an existing TransactionRepositoryImpl by delegating to
 * BaseRepositoryImpl_MembersInjector. It repeats the post-construction step of
 * TransactionRepositoryImpl_Factory.get() for instances built without that factory.
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionRepositoryImpl_MembersInjector implements MembersInjector<TransactionRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public TransactionRepositoryImpl_MembersInjector(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<TransactionRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new TransactionRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public final void injectMembers(TransactionRepositoryImpl instance) {
    // Both Providers are queried on each call. If preferenceUtilProvider throws, the context
    // injection below does not run.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
