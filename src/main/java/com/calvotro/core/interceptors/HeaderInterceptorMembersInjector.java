/*
 * Static helpers that write the two package-private fields of HeaderInterceptor2 directly;
 * HeaderInterceptorFactory uses them rather than injectMembers.
 */
package com.calvotro.core.interceptors;

import com.calvotro.core.AcceptLanguageProvider;
import com.calvotro.core.config.ClientConfig;

import dagger.MembersInjector;

public final class HeaderInterceptorMembersInjector
  implements MembersInjector<HeaderInterceptor2> {

  @Override
  public void injectMembers(HeaderInterceptor2 instance) {
    throw new NullPointerException();
  }

  /**
   * Assigns the field as given; intercept dereferences it on every call, so it must receive a
   * non-null config.
   */
  public static void injectCredentialsProvider(
    HeaderInterceptor2 instance,
    ClientConfig credentialsProvider
  ) {
    instance.credentialsProvider = credentialsProvider;
  }

  public static void injectLocale(
    HeaderInterceptor2 instance,
    AcceptLanguageProvider localeProvider
  ) {
    instance.localeProvider = localeProvider;
  }
}
