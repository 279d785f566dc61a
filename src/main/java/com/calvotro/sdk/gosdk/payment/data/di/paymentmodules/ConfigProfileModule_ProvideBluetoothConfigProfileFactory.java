/*
 * Supplies BluetoothConfigProfile straight from ConfigProfileModule.provideBluetoothConfigProfile,
 * with no other inputs. The factory and its static method both go through the same null check.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.bluetooth.device.BluetoothConfigProfile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProfileModule_ProvideBluetoothConfigProfileFactory implements Factory<BluetoothConfigProfile> {
    private final ConfigProfileModule module;

    public ConfigProfileModule_ProvideBluetoothConfigProfileFactory(ConfigProfileModule module) {
        this.module = module;
    }

    @Override
    public final BluetoothConfigProfile get() {
        // There is no caching here, so every call asks the module again.
        return provideBluetoothConfigProfile(module);
    }

    public static ConfigProfileModule_ProvideBluetoothConfigProfileFactory create(
            ConfigProfileModule module) {
        return new ConfigProfileModule_ProvideBluetoothConfigProfileFactory(module);
    }

    public static BluetoothConfigProfile provideBluetoothConfigProfile(ConfigProfileModule module) {
        // If the module returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideBluetoothConfigProfile());
    }
}
