/*
 * Reads named merchant settings through a content provider and caches them per reader.
 * MerchantTable's static methods share one SettingsProviderReader, which lazily acquires a
 * provider client and tries a provider call first, then a cursor query; without a client it asks a
 * second URI through BundleClient. When the device-feature flag is set, a version number read from
 * a system property gates the cache, and a changed number empties it.
 */
package com.calvotro.merchant;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.calvotro.common.content.BundleClient;
import com.calvotro.common.util.SystemPropertiesReader;
import com.calvotro.device.DeviceFeatures;

import java.util.HashMap;

public final class MerchantSettings2 {
    public static final Uri merchantUri = Uri.parse("content://com.calvotro.lockscreen/merchant");

    public static final class MerchantTable extends Settings.NameValueTable {
        public static final Uri uri = Uri.parse("content://com.calvotro.csf.settings/merchant");

        /**
         * Shared by every caller, so its cache and its acquired client live for the whole process.
         */
        private static SettingsProviderReader cache = new SettingsProviderReader("sys.settings_merchant_version",
            uri, "GET_merchant", "PUT_merchant");

        public static String readValue(ContentResolver cr, String name) {
            return cache.readString(cr, name);
        }

        public static boolean unlockKeyStore(ContentResolver cr) {
            return cache.unlockKeyStore(cr);
        }
    }

    static final class SettingsProviderReader {
        private static final String[] valueColumns = { "value" };
        private final Uri uri;
        private final String getMethod;
        private final String versionKey;
        /**
         * A null value is cached too, so a missing setting is not re-queried until the version
         * changes.
         */
        private final HashMap<String, String> cache = new HashMap<String, String>();
        /**
         * Starts at 0, which is also the property's default, so with the property unset the cache
         * is never cleared.
         */
        private long cachedVersion = 0;
        private ContentProviderClient client = null;

        public SettingsProviderReader(String versionKey, Uri uri, String getMethod, String putMethod) {
            this.versionKey = versionKey;
            this.uri = uri;
            this.getMethod = getMethod;
        }

        /**
         * Created once under the instance lock and then reused; a null result leaves the field
         * null, so the next call tries again.
         */
        private ContentProviderClient acquireClient(ContentResolver cr) {
            synchronized (this) {
                if (client == null) {
                    client = cr.acquireContentProviderClient(uri.getAuthority());
                }
                return client;
            }
        }

        /**
         * Returns the value or null, trying in order: the versioned cache when the flag is set,
         * the provider call, then a name=? query; both provider paths cache whatever they return.
         */
        public final String readString(ContentResolver cr, String name) {
            Cursor c = null;
            ContentProviderClient ourClient = acquireClient(cr);
            if (ourClient == null) {
                try {
                    // This path bypasses the cache and reads the value under the setting's own
                    // name instead of the value key.
                    Bundle b = new BundleClient(cr, merchantUri).call(getMethod, name, null, null);
                    return b != null ? b.getString(name, null) : null;
                } catch (IllegalArgumentException e) {
                    return null;
                }
            } else {
                if (DeviceFeatures.isClover) {
                    // drop cached values when the settings version changes
                    long newVersion = SystemPropertiesReader.getLongProperty(versionKey, 0L);
                    // The version check and the lookup share the lock, so a clear cannot
                    // interleave with the read; a property change from 3 to 4 empties the map
                    // before containsKey runs.
                    synchronized (this) {
                        if (cachedVersion != newVersion) {
                            cache.clear();
                            cachedVersion = newVersion;
                        }
                        // containsKey rather than a null test, so a cached null is returned
                        // without a round trip.
                        if (cache.containsKey(name)) {
                            return cache.get(name);
                        }
                    }
                }
                try {
                    if (getMethod != null) {
                        try {
                            Bundle b = ourClient.call(getMethod, name, null);
                            if (b != null) {
                                String value = b.getString("value", null);
                                synchronized (this) {
                                    cache.put(name, value);
                                }
                                return value;
                            }
                        } catch (RemoteException e) {
                            // fall through to the query below
                        }
                    }
                    // try fallback
                    c = ourClient.query(uri, valueColumns, "name=?", new String[] { name }, null, null);
                    // A null cursor is logged and not cached; an empty cursor instead caches null.
                    if (c == null) {
                        Log.w("CloverSettings", "Can't get key " + name + " from " + uri);
                        return null;
                    } else {
                        String value = c.moveToNext() ? c.getString(0) : null;
                        synchronized (this) {
                            cache.put(name, value);
                        }
                        return value;
                    }
                } catch (RemoteException e) {
                    Log.w("CloverSettings", "Can't get key " + name + " from " + uri, e);
                    return null;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        /**
         * True means only that the call raised no RemoteException; the returned Bundle is ignored.
         */
        public final boolean unlockKeyStore(ContentResolver cr) {
            try {
                Bundle args = new Bundle();
                acquireClient(cr).call("keystore_unlock", null, args);
                return true;
            } catch (RemoteException e) {
                Log.w("CloverSettings", "Can't unlock keyStore in " + uri, e);
                return false;
            }
        }
    }
}
