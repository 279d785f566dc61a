/*
 * Builds PreferenceUtil objects for Dagger by calling the no-argument constructor and then filling
 * its two SharedPreferences fields through the members injector. Each get() call yields a new
 * instance and pulls one value from each provider.
 */
package com.calvotro.sdk.gosdk.core.data.utils;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceUtil_Factory implements Factory<PreferenceUtil> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferences> certSharedPreferencesProvider;

  /**
   * Both providers have the same type, so argument order alone decides which preferences store
   * lands in which field; swapping them would put the certificate store into the general field
   * without any error.
   */
  public PreferenceUtil_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> certSharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.certSharedPreferencesProvider = certSharedPreferencesProvider;
  }

  @Override
  public PreferenceUtil get() {
    PreferenceUtil instance = newInstance();
    PreferenceUtil_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    PreferenceUtil_MembersInjector.injectCertSharedPreferences(instance, certSharedPreferencesProvider.get());
    return instance;
  }

  public static PreferenceUtil_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> certSharedPreferencesProvider) {
    return new PreferenceUtil_Factory(sharedPreferencesProvider, certSharedPreferencesProvider);
  }

  public static PreferenceUtil newInstance() {
    return new PreferenceUtil();
  }
}
