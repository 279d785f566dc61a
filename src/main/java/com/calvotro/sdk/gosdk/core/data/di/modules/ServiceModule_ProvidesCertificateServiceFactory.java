/*
 * Builds the CertificateService for Dagger from two OkHttpClient providers and one Retrofit
 * provider, passes all three values to ServiceModule.providesCertificateService and rejects a null
 * result. The two clients have the same type, so the compiler cannot catch them being swapped.
 * Only the order of arguments in create, the constructor and the static method keeps them apart.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.services.CertificateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesCertificateServiceFactory implements Factory<CertificateService> {
  private final ServiceModule module;

  private final Provider<OkHttpClient> cloverOkHttpClientProvider;

  private final Provider<OkHttpClient> certificateOkHttpClientProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesCertificateServiceFactory(ServiceModule module,
      Provider<OkHttpClient> cloverOkHttpClientProvider,
      Provider<OkHttpClient> certificateOkHttpClientProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.cloverOkHttpClientProvider = cloverOkHttpClientProvider;
    this.certificateOkHttpClientProvider = certificateOkHttpClientProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CertificateService get() {
    // Argument order is the contract here: cloverOkHttpClientProvider feeds the first client
    // parameter and certificateOkHttpClientProvider feeds the second. All three providers are
    // asked for a value on every call.
    return providesCertificateService(module, cloverOkHttpClientProvider.get(), certificateOkHttpClientProvider.get(), retrofitProvider.get());
  }

  public static ServiceModule_ProvidesCertificateServiceFactory create(ServiceModule module,
      Provider<OkHttpClient> cloverOkHttpClientProvider,
      Provider<OkHttpClient> certificateOkHttpClientProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesCertificateServiceFactory(module, cloverOkHttpClientProvider, certificateOkHttpClientProvider, retrofitProvider);
  }

  // When this is called through get, the parameter named okHttpClient receives the value from
  // certificateOkHttpClientProvider.
  public static CertificateService providesCertificateService(ServiceModule instance,
      OkHttpClient cloverOkHttpClient, OkHttpClient okHttpClient, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesCertificateService(cloverOkHttpClient, okHttpClient, retrofit));
  }
}
