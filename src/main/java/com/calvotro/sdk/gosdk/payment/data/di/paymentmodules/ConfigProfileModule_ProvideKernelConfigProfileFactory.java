/*
 * Supplies TerminalConfig from ConfigProfileModule.provideKernelConfigProfile. The module method
 * takes no arguments, so the module instance alone decides the result.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.reader.TerminalConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProfileModule_ProvideKernelConfigProfileFactory implements Factory<TerminalConfig> {
    private final ConfigProfileModule module;

    public ConfigProfileModule_ProvideKernelConfigProfileFactory(ConfigProfileModule module) {
        this.module = module;
    }

    @Override
    public final TerminalConfig get() {
        // Each call asks the module again, and nothing is cached.
        return provideKernelConfigProfile(module);
    }

    public static ConfigProfileModule_ProvideKernelConfigProfileFactory create(
            ConfigProfileModule module) {
        return new ConfigProfileModule_ProvideKernelConfigProfileFactory(module);
    }

    public static TerminalConfig provideKernelConfigProfile(ConfigProfileModule module) {
        // If the module returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideKernelConfigProfile());
    }
}
