/*
 * Supplies the CacheStorage binding by calling SdkModule.provideCacheStorage, which takes no
 * inputs. Callers that already hold the module can use the static method and skip the factory
 * object.
 */
package com.calvotro.sdk.gosdk.internal.di;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_ProvideCacheStorageFactory implements Factory<CacheStorage> {
    private final SdkModule module;

    public SdkModule_ProvideCacheStorageFactory(SdkModule module) {
        this.module = module;
    }

    @Override
    public final CacheStorage get() {
        // Nothing is cached here, so each get() runs the module method again.
        return provideCacheStorage(module);
    }

    public static SdkModule_ProvideCacheStorageFactory create(SdkModule module) {
        return new SdkModule_ProvideCacheStorageFactory(module);
    }

    public static CacheStorage provideCacheStorage(SdkModule module) {
        // If the module method returns null, checkNotNullFromProvides throws NullPointerException,
        // so null never reaches code that injects CacheStorage.
        return Preconditions.checkNotNullFromProvides(module.provideCacheStorage());
    }
}
