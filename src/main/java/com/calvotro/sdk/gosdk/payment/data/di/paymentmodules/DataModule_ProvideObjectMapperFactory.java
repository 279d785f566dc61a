/*
 * Supplies the ObjectMapper binding from DataModule.provideObjectMapper, which takes no inputs.
 * The Retrofit factory above takes this mapper as its first argument.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
    private final DataModule module;

    public DataModule_ProvideObjectMapperFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public final ObjectMapper get() {
        // Each call runs the module method again, and nothing is cached here.
        return provideObjectMapper(module);
    }

    public static DataModule_ProvideObjectMapperFactory create(DataModule module) {
        return new DataModule_ProvideObjectMapperFactory(module);
    }

    public static ObjectMapper provideObjectMapper(DataModule module) {
        // If the module returns null, this throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideObjectMapper());
    }
}
