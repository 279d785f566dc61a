/*
 * Supplies BalanceInquiryApi by handing a Retrofit from its provider to
 * DataModule.provideBalanceInquiryService. get() resolves Retrofit first, then calls the static
 * method, which other code can also call with a Retrofit it already has.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.network.api.BalanceInquiryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideBalanceInquiryServiceFactory implements Factory<BalanceInquiryApi> {
    private final DataModule module;

    private final Provider<Retrofit> retrofitProvider;

    public DataModule_ProvideBalanceInquiryServiceFactory(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final BalanceInquiryApi get() {
        // The provider is read on every call. Which Retrofit arrives depends on the binding behind
        // retrofitProvider.
        return provideBalanceInquiryService(module, retrofitProvider.get());
    }

    public static DataModule_ProvideBalanceInquiryServiceFactory create(DataModule module,
            Provider<Retrofit> retrofitProvider) {
        return new DataModule_ProvideBalanceInquiryServiceFactory(module, retrofitProvider);
    }

    public static BalanceInquiryApi provideBalanceInquiryService(DataModule module,
            Retrofit retrofit) {
        // If the module method returns null, this throws NullPointerException rather than letting
        // null reach code that injects BalanceInquiryApi.
        return Preconditions.checkNotNullFromProvides(module.provideBalanceInquiryService(retrofit));
    }
}
