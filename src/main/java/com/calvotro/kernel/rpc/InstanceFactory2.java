/*
 * Stateless Dagger factory shared as one lazily created instance through the holder-class idiom.
 * The shared factory still returns a new KernelRpcClient on every get call.
 */
package com.calvotro.kernel.rpc;

import dagger.internal.Factory;

public final class InstanceFactory2 implements Factory {
  public static InstanceFactory2 getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public final Object get() {
    return new KernelRpcClient();
  }

  static final class SingletonHolder {
    private static final InstanceFactory2 INSTANCE = new InstanceFactory2();
  }
}
