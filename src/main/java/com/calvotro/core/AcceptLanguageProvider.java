/*
 * Builds an HTTP Accept-Language value from the context's configured locales, in order of
 * preference, with q-values that fall by 0.1 per position. The context comes either from Dagger
 * field injection (the no-argument constructor plus AcceptLanguageProviderFactory) or from the
 * one-argument constructor, and it must be set before getAcceptLanguage runs.
 */
package com.calvotro.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/** Given a context, returns the HTTP Accept-Language value */
public final class AcceptLanguageProvider {

  @Inject Context context;

  @Inject
  public AcceptLanguageProvider() {

  }

  public AcceptLanguageProvider(Context context) {
    super();
    this.context = context;
  }

  /**
   * Keeps at most ten tags and makes sure the default locale is one of them. Example: locales
   * [en-US, fr-FR] with default de-DE give "en-US,fr-FR;q=0.9,de-DE;q=0.8".
   */
  public final String getAcceptLanguage() {
    int cMaxLanguages = 10;

    StringBuilder acceptLanguage = new StringBuilder();
    Configuration config = context.getResources().getConfiguration();
    List<Locale> locales = new ArrayList<>();

    if (!config.getLocales().isEmpty()) {
      locales.addAll(toLocaleList(config.getLocales()));
    } else {
      locales.add(Locale.getDefault());
    }

    int defaultLocaleIndex = locales.indexOf(Locale.getDefault());

    // If the default is already in the first ten, the list is only cut to ten. Otherwise nine are
    // kept and the default is added as the tenth entry. A default at index ten or beyond is
    // removed by the cut, so it is not listed twice.
    if (defaultLocaleIndex >= 0 && defaultLocaleIndex < cMaxLanguages) {
      if (locales.size() > cMaxLanguages) {
        locales = locales.subList(0, cMaxLanguages);
      }
    } else {
      if (locales.size() > (cMaxLanguages - 1)) {
        locales = locales.subList(0, cMaxLanguages - 1);
      }

      locales.add(Locale.getDefault());
    }

    for (int i = 0; i < locales.size(); ++i) {
      final Locale locale = locales.get(i);

      acceptLanguage.append(locale.toLanguageTag());

      if (i > 0) {
        // put a min 0.1 quality value for all locales
        // quality value less than 1.0 for every locale after the first
        float qualityValue = 1.0F - (i * 0.1F);
        // Locale.US keeps the decimal separator a dot on every device. %.1f rounds away float
        // error, so i=3 prints q=0.7.
        acceptLanguage.append(String.format(Locale.US, ";q=%.1f", qualityValue));
      }

      if (i < locales.size() - 1) {
        acceptLanguage.append(",");
      }
    }

    return acceptLanguage.toString();
  }

  private static List<Locale> toLocaleList(LocaleList localeList) {

    if (localeList == null) {
      return Collections.emptyList();
    }

    List<Locale> result = new ArrayList<>();

    for (int i = 0; i < localeList.size(); i++) {
      result.add(localeList.get(i));
    }

    return result;
  }
}
