/*
 * Binds one ContentResolver to one Uri. call forwards method, arg and extras and replaces a null
 * answer with the caller's fallback, which may itself be null; query hands back the resolver's
 * Cursor, which the caller closes.
 */
package com.calvotro.common.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/** Calls and queries the content provider of another app at one uri. */
public final class BundleClient {
  private final ContentResolver resolver;
  private final Uri uri;

  public BundleClient(ContentResolver resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
  }

  /** The provider's answer, or fallback when it gives none. */
  public Bundle call(String method, String arg, Bundle extras, Bundle fallback) {
    Bundle result = resolver.call(uri, method, arg, extras);
    return result != null ? result : fallback;
  }

  public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
  }
}
