/*
 * Dagger factory that, on each get call, pulls a KernelRpcClient from its provider and returns a
 * new SecureKeyInjector built around it. The constructor is private, so create is the only way to
 * get a factory.
 */
package com.calvotro.device.commands;

import com.calvotro.kernel.rpc.KernelRpcClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderFactory implements Factory {
  private final Provider<KernelRpcClient> provider;

  private ReaderFactory(Provider<KernelRpcClient> provider) {
    this.provider = provider;
  }

  public static ReaderFactory create(Provider<KernelRpcClient> provider) {
    return new ReaderFactory(provider);
  }

  @Override
  public final Object get() {
    KernelRpcClient kernelRpcClient = provider.get();
    return new SecureKeyInjector(kernelRpcClient);
  }
}
