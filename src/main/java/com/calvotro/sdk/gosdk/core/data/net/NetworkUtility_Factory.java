/*
 * Dagger factory that reads one String from its provider on each get call and passes it to the
 * NetworkUtility constructor, producing a fresh NetworkUtility every time.
 */
package com.calvotro.sdk.gosdk.core.data.net;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkUtility_Factory implements Factory<NetworkUtility> {
  private final Provider<String> secretProvider;

  public NetworkUtility_Factory(Provider<String> secretProvider) {
    this.secretProvider = secretProvider;
  }

  @Override
  public NetworkUtility get() {
    return newInstance(secretProvider.get());
  }

  public static NetworkUtility_Factory create(Provider<String> secretProvider) {
    return new NetworkUtility_Factory(secretProvider);
  }

  /**
   * Direct path for callers that already hold the string.
   */
  public static NetworkUtility newInstance(String secret) {
    return new NetworkUtility(secret);
  }
}
