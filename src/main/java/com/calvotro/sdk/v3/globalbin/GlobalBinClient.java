/*
 * Queries a content provider for rows that match a card prefix, optionally narrowed to one bucket
 * type, and turns each row into a GlobalBin. The selection uses ? placeholders, so first6 and the
 * type name travel as arguments rather than as query text.
 */
package com.calvotro.sdk.v3.globalbin;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Reads the engine's signed BIN buckets for a card's first six digits through its content provider. */
public class GlobalBinClient {
  private static final Uri BINS_URI = Uri.parse("content://com.calvotro.globalbin/bins");

  private final Context context;

  public GlobalBinClient(Context context) {
    this.context = context;
  }

  /** Empty when the engine's provider is absent; with byType false the bucket type is not asked for. */
  public List<GlobalBin> getBins(String first6, BucketType bucketType, boolean byType) {
    // args must line up with the ? marks: two values when byType is true, one otherwise;
    // bucketType.name() is only called in the byType case.
    String[] args = byType ? new String[] {first6, bucketType.name()} : new String[] {first6};
    Cursor cursor = context.getContentResolver().query(BINS_URI, null,
        byType ? "first6=? AND bucketType=?" : "first6=?", args, null);
    List<GlobalBin> bins = new ArrayList<>();
    // ContentResolver.query returns null when no provider answers the URI, so an empty list is
    // returned instead.
    if (cursor == null) {
      return bins;
    }
    try {
      while (cursor.moveToNext()) {
        // The row's own bucketType column takes priority; only a null column falls back to the
        // caller's bucketType, and an unknown name makes valueOf throw.
        String type = cursor.getString(cursor.getColumnIndexOrThrow("bucketType"));
        bins.add(new GlobalBin(cursor.getString(cursor.getColumnIndexOrThrow("bucketData")),
            cursor.getString(cursor.getColumnIndexOrThrow("signature")),
            type != null ? BucketType.valueOf(type) : bucketType));
      }
    } finally {
      cursor.close();
    }
    return bins;
  }
}
