/*
 * Sets two fields, preferenceUtil and context, on a BaseRepositoryImpl that is already built.
 * injectMembers reads one value from each provider and assigns them in that order. The repository
 * factories and injectors in this package also call the static inject methods directly, so all
 * subclasses share one assignment path.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseRepositoryImpl_MembersInjector implements MembersInjector<BaseRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public BaseRepositoryImpl_MembersInjector(Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<BaseRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new BaseRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider);
  }

  @Override
  public void injectMembers(BaseRepositoryImpl instance) {
    injectPreferenceUtil(instance, preferenceUtilProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null value is stored as is. The field must
   * stay visible to this package.
   */
  public static void injectPreferenceUtil(BaseRepositoryImpl instance,
      PreferenceUtil preferenceUtil) {
    instance.preferenceUtil = preferenceUtil;
  }

  public static void injectContext(BaseRepositoryImpl instance, Context context) {
    instance.context = context;
  }
}
