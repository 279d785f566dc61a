/*
 * Supplies the storage directory suffix string directly from
 * UtilityModule.provideStorageDirSuffix, which takes no other dependencies.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import dagger.internal.Factory;

public final class UtilityModule_ProvideStorageDirSuffixFactory implements Factory<String> {
  private final UtilityModule module;

  public UtilityModule_ProvideStorageDirSuffixFactory(UtilityModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideStorageDirSuffix(module);
  }

  public static UtilityModule_ProvideStorageDirSuffixFactory create(UtilityModule module) {
    return new UtilityModule_ProvideStorageDirSuffixFactory(module);
  }

  public static String provideStorageDirSuffix(UtilityModule instance) {
    // Unlike the other factories alongside it, no null check wraps this call, so a null suffix is
    // returned to the caller as is.
    return instance.provideStorageDirSuffix();
  }
}
