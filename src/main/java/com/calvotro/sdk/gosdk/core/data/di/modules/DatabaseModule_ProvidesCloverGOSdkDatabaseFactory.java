/*
 * Supplies the main SDK database by resolving a Context and asking DatabaseModule to build or
 * return the database for it. The DAO factories here draw their database from a provider of this
 * type.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesCloverGOSdkDatabaseFactory implements Factory<CloverGOSdkDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvidesCloverGOSdkDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * This factory stores nothing, so whether repeated calls yield the same database object depends
   * on the module method, not on this class.
   */
  @Override
  public CloverGOSdkDatabase get() {
    return providesCloverGOSdkDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_ProvidesCloverGOSdkDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvidesCloverGOSdkDatabaseFactory(module, contextProvider);
  }

  /**
   * A null database from the module fails here with NullPointerException before any DAO factory
   * can receive it.
   */
  public static CloverGOSdkDatabase providesCloverGOSdkDatabase(DatabaseModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesCloverGOSdkDatabase(context));
  }
}
