/*
 * Supplies the separate queue database by resolving a Context and delegating to DatabaseModule.
 * The QueueDao factory depends on a provider of this type rather than on the main database.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkQueueDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The return type differs from the main database factory, so the two databases form distinct
 * bindings even though both come from the same module and Context.
 */
public final class DatabaseModule_ProvidesCloverGOSdkQueueDatabaseFactory implements Factory<CloverGOSdkQueueDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvidesCloverGOSdkQueueDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context and the module method are both consulted on every call; this factory keeps no
   * database of its own.
   */
  @Override
  public CloverGOSdkQueueDatabase get() {
    return providesCloverGOSdkQueueDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_ProvidesCloverGOSdkQueueDatabaseFactory create(
      DatabaseModule module, Provider<Context> contextProvider) {
    return new DatabaseModule_ProvidesCloverGOSdkQueueDatabaseFactory(module, contextProvider);
  }

  /**
   * checkNotNullFromProvides turns a null database from the module into a NullPointerException.
   */
  public static CloverGOSdkQueueDatabase providesCloverGOSdkQueueDatabase(DatabaseModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesCloverGOSdkQueueDatabase(context));
  }
}
