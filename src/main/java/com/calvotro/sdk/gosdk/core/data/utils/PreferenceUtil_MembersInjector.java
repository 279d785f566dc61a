/*
 * Writes two SharedPreferences values into the fields of an existing PreferenceUtil. injectMembers
 * does this with the providers it stores, while the factory calls the static helpers directly with
 * values it has already obtained. The two stores share a type, so they are told apart by their
 * Named qualifiers.
 */
package com.calvotro.sdk.gosdk.core.data.utils;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PreferenceUtil_MembersInjector implements MembersInjector<PreferenceUtil> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferences> certSharedPreferencesProvider;

  public PreferenceUtil_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> certSharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.certSharedPreferencesProvider = certSharedPreferencesProvider;
  }

  public static MembersInjector<PreferenceUtil> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> certSharedPreferencesProvider) {
    return new PreferenceUtil_MembersInjector(sharedPreferencesProvider, certSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PreferenceUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCertSharedPreferences(instance, certSharedPreferencesProvider.get());
  }

  /**
   * The qualifier marks which of the two same-typed bindings this parameter must receive.
   */
  @Named("clovergo_prefs")
  public static void injectSharedPreferences(PreferenceUtil instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  @Named("clovergo_cert_prefs")
  public static void injectCertSharedPreferences(PreferenceUtil instance,
      SharedPreferences certSharedPreferences) {
    instance.certSharedPreferences = certSharedPreferences;
  }
}
