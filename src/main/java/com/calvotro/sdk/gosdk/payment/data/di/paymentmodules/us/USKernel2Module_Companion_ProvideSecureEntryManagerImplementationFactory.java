/*
 * Supplies a SecureEntryManager by taking an implementation from an injected Provider and passing
 * it through the provide method on USKernel2Module's Companion, rejecting a null result. get()
 * delegates to the static helper, so a caller that already holds an implementation can call the
 * helper directly and skip the Provider.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us;

import com.calvotro.device.commands.SecureEntryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class USKernel2Module_Companion_ProvideSecureEntryManagerImplementationFactory implements Factory<SecureEntryManager> {
  private final Provider<SecureEntryManager> implProvider;

  public USKernel2Module_Companion_ProvideSecureEntryManagerImplementationFactory(
      Provider<SecureEntryManager> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public final SecureEntryManager get() {
    // Each get() makes a fresh call to implProvider.get(); whether that yields the same object
    // every time depends on how the Provider is scoped.
    return provideSecureEntryManagerImplementation(implProvider.get());
  }

  public static USKernel2Module_Companion_ProvideSecureEntryManagerImplementationFactory create(
      Provider<SecureEntryManager> implProvider) {
    return new USKernel2Module_Companion_ProvideSecureEntryManagerImplementationFactory(implProvider);
  }

  public static SecureEntryManager provideSecureEntryManagerImplementation(
      SecureEntryManager impl) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches consumers.
    return Preconditions.checkNotNullFromProvides(USKernel2Module.Companion.provideSecureEntryManagerImplementation(impl));
  }
}
