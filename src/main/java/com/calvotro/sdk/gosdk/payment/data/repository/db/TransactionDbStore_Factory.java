/*
 * Creates TransactionDbStore instances in two steps. The dispatchers go to the constructor, and
 * the Realm configuration is then assigned as a field through TransactionDbStore_MembersInjector.
 * Every get() call reads one value from each provider and returns a new store.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.db;

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TransactionDbStore_Factory implements Factory<TransactionDbStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<RealmConfiguration> sgbRealmConfigProvider;

  public TransactionDbStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<RealmConfiguration> sgbRealmConfigProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.sgbRealmConfigProvider = sgbRealmConfigProvider;
  }

  @Override
  public TransactionDbStore get() {
    // The Realm configuration is not a constructor argument, so it is set only after the
    // constructor has returned. Logic inside the constructor cannot use it.
    TransactionDbStore instance = newInstance(dispatchersProvider.get());
    TransactionDbStore_MembersInjector.injectSgbRealmConfig(instance, sgbRealmConfigProvider.get());
    return instance;
  }

  public static TransactionDbStore_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<RealmConfiguration> sgbRealmConfigProvider) {
    return new TransactionDbStore_Factory(dispatchersProvider, sgbRealmConfigProvider);
  }

  // Builds a store without its Realm configuration. Callers who bypass get() must call
  // injectSgbRealmConfig themselves.
  public static TransactionDbStore newInstance(CoroutineDispatchers dispatchers) {
    return new TransactionDbStore(dispatchers);
  }
}
