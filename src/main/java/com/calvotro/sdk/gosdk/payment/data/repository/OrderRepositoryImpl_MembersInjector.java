/*
 * Sets PreferenceUtil and Context on an OrderRepositoryImpl that was constructed elsewhere, by
 * handing the values from its two Providers to BaseRepositoryImpl_MembersInjector. It performs the
 * same post-construction step as the last two injection lines of
 * OrderRepositoryImpl_Factory.get().
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderRepositoryImpl_MembersInjector implements MembersInjector<OrderRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public OrderRepositoryImpl_MembersInjector(Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<OrderRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new OrderRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public final void injectMembers(OrderRepositoryImpl instance) {
    // New values are pulled from the Providers on every call, so repeated injection can replace
    // members that were set earlier.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
