/*
 * Supplies a SecureEntryManager in the same way as the Companion-based factory above. The only
 * difference is that the static helper calls provideSecureEntryManagerImplementation directly on
 * USKernel2Module rather than on its Companion. get() fetches the implementation from implProvider
 * on every call and hands it to that helper.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules.us;

import com.calvotro.device.commands.SecureEntryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class USKernel2Module_ProvideSecureEntryManagerImplementationFactory implements Factory<SecureEntryManager> {
  private final Provider<SecureEntryManager> implProvider;

  public USKernel2Module_ProvideSecureEntryManagerImplementationFactory(
      Provider<SecureEntryManager> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public final SecureEntryManager get() {
    return provideSecureEntryManagerImplementation(implProvider.get());
  }

  public static USKernel2Module_ProvideSecureEntryManagerImplementationFactory create(
      Provider<SecureEntryManager> implProvider) {
    return new USKernel2Module_ProvideSecureEntryManagerImplementationFactory(implProvider);
  }

  public static SecureEntryManager provideSecureEntryManagerImplementation(
      SecureEntryManager impl) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(USKernel2Module.provideSecureEntryManagerImplementation(impl));
  }
}
