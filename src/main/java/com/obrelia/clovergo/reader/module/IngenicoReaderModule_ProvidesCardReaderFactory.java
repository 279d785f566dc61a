/*
 * Dagger factory that supplies a CardReader by calling the module's providesCardReader with a
 * Context taken from its provider. The result is checked to be non-null, so a module that returns
 * null fails here rather than later.
 */
package com.obrelia.clovergo.reader.module;

import android.content.Context;

import com.obrelia.clovergo.reader.reader.CardReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IngenicoReaderModule_ProvidesCardReaderFactory implements Factory<CardReader> {
  private final IngenicoReaderModule module;
  private final Provider<Context> contextProvider;

  public IngenicoReaderModule_ProvidesCardReaderFactory(IngenicoReaderModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CardReader get() {
    // A new Context is fetched from the provider on every call, and this factory caches no
    // CardReader.
    return providesCardReader(module, contextProvider.get());
  }

  public static IngenicoReaderModule_ProvidesCardReaderFactory create(IngenicoReaderModule module,
      Provider<Context> contextProvider) {
    return new IngenicoReaderModule_ProvidesCardReaderFactory(module, contextProvider);
  }

  public static CardReader providesCardReader(IngenicoReaderModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesCardReader(context));
  }
}
