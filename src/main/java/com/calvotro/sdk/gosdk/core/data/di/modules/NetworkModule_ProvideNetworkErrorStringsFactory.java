/*
 * Creates the NetworkErrorStrings object from an Android Context by delegating to
 * NetworkModule.provideNetworkErrorStrings. get() resolves the Context on each call, and the
 * static method applies Dagger's non-null check to the result.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.net.NetworkErrorStrings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideNetworkErrorStringsFactory implements Factory<NetworkErrorStrings> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideNetworkErrorStringsFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkErrorStrings get() {
    // The Context comes from whichever Context provider was passed to the constructor; this
    // factory keeps no reference to the Context after the call returns.
    return provideNetworkErrorStrings(module, contextProvider.get());
  }

  public static NetworkModule_ProvideNetworkErrorStringsFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNetworkErrorStringsFactory(module, contextProvider);
  }

  public static NetworkErrorStrings provideNetworkErrorStrings(NetworkModule instance,
      Context context) {
    // A null result fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkErrorStrings(context));
  }
}
