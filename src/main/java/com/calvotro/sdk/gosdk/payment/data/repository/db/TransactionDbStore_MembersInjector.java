/*
 * Sets the Realm configuration field on an existing TransactionDbStore. injectMembers takes one
 * value from its provider and passes it to the static injectSgbRealmConfig, which
 * TransactionDbStore_Factory.get also calls directly.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.db;

import dagger.MembersInjector;

import io.realm.RealmConfiguration;

import javax.inject.Named;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class TransactionDbStore_MembersInjector implements MembersInjector<TransactionDbStore> {
  private final Provider<RealmConfiguration> sgbRealmConfigProvider;

  public TransactionDbStore_MembersInjector(
      Provider<RealmConfiguration> sgbRealmConfigProvider) {
    this.sgbRealmConfigProvider = sgbRealmConfigProvider;
  }

  public static MembersInjector<TransactionDbStore> create(
      Provider<RealmConfiguration> sgbRealmConfigProvider) {
    return new TransactionDbStore_MembersInjector(sgbRealmConfigProvider);
  }

  @Override
  public void injectMembers(TransactionDbStore instance) {
    injectSgbRealmConfig(instance, sgbRealmConfigProvider.get());
  }

  @Named("ccasgbv2")
  public static void injectSgbRealmConfig(TransactionDbStore instance,
      RealmConfiguration sgbRealmConfig) {
    instance.sgbRealmConfig = sgbRealmConfig;
  }
}
