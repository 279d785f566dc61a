/*
 * Supplies CoroutineDispatchers to Dagger by delegating to the module instance captured at
 * construction. get() routes through the static coroutineDispatchers helper, which calls the
 * module's provider method and passes the result through checkNotNullFromProvides, so a null
 * result throws instead of entering the graph.
 */
package com.calvotro.sdk.gosdk.core.domain.di;

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineDispatchersModule_CoroutineDispatchersFactory implements Factory<CoroutineDispatchers> {
  private final CoroutineDispatchersModule module;

  public CoroutineDispatchersModule_CoroutineDispatchersFactory(
      CoroutineDispatchersModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatchers get() {
    return coroutineDispatchers(module);
  }

  public static CoroutineDispatchersModule_CoroutineDispatchersFactory create(
      CoroutineDispatchersModule module) {
    return new CoroutineDispatchersModule_CoroutineDispatchersFactory(module);
  }

  public static CoroutineDispatchers coroutineDispatchers(CoroutineDispatchersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.coroutineDispatchers());
  }
}
