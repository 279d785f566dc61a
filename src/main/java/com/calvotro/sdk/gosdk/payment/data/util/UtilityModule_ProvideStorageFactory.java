/*
 * Supplies the File used as storage. It resolves a Context, an employee ID and a merchant ID, in
 * that order, and passes them to UtilityModule.provideStorage. Nothing is cached here; each get()
 * re-resolves all three inputs before calling the module.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class UtilityModule_ProvideStorageFactory implements Factory<File> {
  private final UtilityModule module;

  private final Provider<Context> contextProvider;

  /**
   * Both ID providers share the String type, so only their order in the constructor keeps the
   * employee and merchant IDs apart. Swapping them still compiles but passes the wrong values.
   */
  private final Provider<String> employeeIdProvider;

  private final Provider<String> merchantIdProvider;

  public UtilityModule_ProvideStorageFactory(UtilityModule module,
      Provider<Context> contextProvider, Provider<String> employeeIdProvider,
      Provider<String> merchantIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.employeeIdProvider = employeeIdProvider;
    this.merchantIdProvider = merchantIdProvider;
  }

  @Override
  public File get() {
    return provideStorage(module, contextProvider.get(), employeeIdProvider.get(), merchantIdProvider.get());
  }

  public static UtilityModule_ProvideStorageFactory create(UtilityModule module,
      Provider<Context> contextProvider, Provider<String> employeeIdProvider,
      Provider<String> merchantIdProvider) {
    return new UtilityModule_ProvideStorageFactory(module, contextProvider, employeeIdProvider, merchantIdProvider);
  }

  public static File provideStorage(UtilityModule instance, Context context, String employeeId,
      String merchantId) {
    // Throws NullPointerException if the module returns no File.
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(context, employeeId, merchantId));
  }
}
