/*
 * Writes AcceptLanguageProvider's context field directly, which is why that field must stay
 * package-visible. AcceptLanguageProviderFactory calls the static injectContext right after it
 * constructs each instance.
 */
package com.calvotro.core;

import android.content.Context;

import dagger.MembersInjector;

public final class AcceptLanguageProviderMembersInjector
    implements MembersInjector<AcceptLanguageProvider> {
  @SuppressWarnings("JavaDoc")
  @Override
  public void injectMembers(AcceptLanguageProvider instance) {
    // Always fails; the context is injected through injectContext
    throw new NullPointerException();
  }

  public static void injectContext(AcceptLanguageProvider instance, Context context) {
    instance.context = context;
  }
}
