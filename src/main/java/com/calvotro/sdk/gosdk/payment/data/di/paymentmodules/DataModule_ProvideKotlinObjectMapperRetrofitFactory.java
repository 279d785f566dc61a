/*
 * Supplies a Retrofit built by DataModule.provideKotlinObjectMapperRetrofit from an ObjectMapper
 * and another Retrofit, both taken from providers. The output has the same type as one of its
 * inputs, so the Retrofit it receives must come from a different binding than the one this factory
 * supplies. Otherwise the binding would depend on itself.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideKotlinObjectMapperRetrofitFactory implements Factory<Retrofit> {
    private final DataModule module;

    private final Provider<ObjectMapper> objectMapperProvider;

    private final Provider<Retrofit> retrofitProvider;

    public DataModule_ProvideKotlinObjectMapperRetrofitFactory(DataModule module,
            Provider<ObjectMapper> objectMapperProvider, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.objectMapperProvider = objectMapperProvider;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final Retrofit get() {
        // Both providers are resolved before the module method runs, ObjectMapper first, and they
        // are resolved again on every call.
        return provideKotlinObjectMapperRetrofit(module, objectMapperProvider.get(), retrofitProvider.get());
    }

    public static DataModule_ProvideKotlinObjectMapperRetrofitFactory create(DataModule module,
            Provider<ObjectMapper> objectMapperProvider, Provider<Retrofit> retrofitProvider) {
        return new DataModule_ProvideKotlinObjectMapperRetrofitFactory(module, objectMapperProvider, retrofitProvider);
    }

    public static Retrofit provideKotlinObjectMapperRetrofit(DataModule module,
            ObjectMapper objectMapper, Retrofit retrofit) {
        // If the module method returns null, this throws NullPointerException, so dependents never
        // get a null Retrofit.
        return Preconditions.checkNotNullFromProvides(module.provideKotlinObjectMapperRetrofit(objectMapper, retrofit));
    }
}
