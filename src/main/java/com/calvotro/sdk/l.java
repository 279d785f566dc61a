package com.calvotro.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Reads the data that another app's content provider, named by a(), holds. */
public abstract class l {
  protected final Context context;

  public l(Context context) {
    this.context = context;
  }

  protected abstract String a();

  /** The first column of the first row, or null when the provider is absent or empty. */
  protected final byte[] c() {
    // All columns are requested with no selection or sort order, so column 0 is whatever column
    // the provider lists first.
    Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + a()), null, null, null, null);
    if (cursor == null) {
      return null;
    }
    try {
      return cursor.moveToFirst() ? cursor.getBlob(0) : null;
    } finally {
      cursor.close();
    }
  }
}
