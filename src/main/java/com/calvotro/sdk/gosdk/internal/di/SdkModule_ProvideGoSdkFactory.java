/*
 * Supplies the GoSdk binding in two steps: it first gets a GoSdkImpl from its provider, then
 * passes it to SdkModule.provideGoSdk, which decides which GoSdk object comes back. get() and the
 * static provideGoSdk share the same null check, so direct callers get the same guarantee.
 */
package com.calvotro.sdk.gosdk.internal.di;

import com.calvotro.sdk.gosdk.GoSdk;
import com.calvotro.sdk.gosdk.internal.GoSdkImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkModule_ProvideGoSdkFactory implements Factory<GoSdk> {
    private final SdkModule module;

    private final Provider<GoSdkImpl> goSdkImplProvider;

    public SdkModule_ProvideGoSdkFactory(SdkModule module,
            Provider<GoSdkImpl> goSdkImplProvider) {
        this.module = module;
        this.goSdkImplProvider = goSdkImplProvider;
    }

    @Override
    public final GoSdk get() {
        // The implementation provider is resolved on every call, before the module method runs.
        return provideGoSdk(module, goSdkImplProvider.get());
    }

    public static SdkModule_ProvideGoSdkFactory create(SdkModule module,
            Provider<GoSdkImpl> goSdkImplProvider) {
        return new SdkModule_ProvideGoSdkFactory(module, goSdkImplProvider);
    }

    public static GoSdk provideGoSdk(SdkModule module, GoSdkImpl goSdkImpl) {
        // Throws NullPointerException if provideGoSdk returns null.
        return Preconditions.checkNotNullFromProvides(module.provideGoSdk(goSdkImpl));
    }
}
