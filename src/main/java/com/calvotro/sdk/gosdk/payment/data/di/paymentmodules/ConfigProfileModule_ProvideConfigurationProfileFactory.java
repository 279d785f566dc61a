/*
 * Supplies PaymentDeviceInfo by calling ConfigProfileModule.provideConfigurationProfile. The
 * method name differs from the returned type, so look up this binding by type.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.PaymentDeviceInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProfileModule_ProvideConfigurationProfileFactory implements Factory<PaymentDeviceInfo> {
    private final ConfigProfileModule module;

    public ConfigProfileModule_ProvideConfigurationProfileFactory(ConfigProfileModule module) {
        this.module = module;
    }

    @Override
    public final PaymentDeviceInfo get() {
        // Delegates on each call and keeps no result between calls.
        return provideConfigurationProfile(module);
    }

    public static ConfigProfileModule_ProvideConfigurationProfileFactory create(
            ConfigProfileModule module) {
        return new ConfigProfileModule_ProvideConfigurationProfileFactory(module);
    }

    public static PaymentDeviceInfo provideConfigurationProfile(ConfigProfileModule module) {
        // If the module method returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideConfigurationProfile());
    }
}
