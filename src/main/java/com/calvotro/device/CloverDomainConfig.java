/*
 * Works out which server environment the app talks to and serves the matching resources.
 * getInstance picks a resource package, reads and normalizes the target name, and builds one
 * shared instance. The target name is cut into fallbacks from most to least specific, and each
 * ResourceIdTable maps every enum constant to the first resource id found along them, or to 0 when
 * there is none. Setting, certificate, raw-resource and URL lookups read those tables, and
 * buildUrl fills in a base domain taken from a cloud URL setting, resolved lazily when dynamic
 * URLs are on, or else from the static base_domain string.
 */
package com.calvotro.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.calvotro.merchant.MerchantSettings2;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.EnumMap;
import java.util.Locale;

public final class CloverDomainConfig {
  private static final String TAG = "b";
  @SuppressLint("StaticFieldLeak")
  private static CloverDomainConfig instance;
  /**
   * Process-wide cache of the dynamic cloud URL flag; it stays null until isDynamicCloudUrlEnabled
   * first runs.
   */
  private static Boolean dynamicUrlEnabled;
  private final ResourceIdTable<ServerEnvironment.Setting> settingIds;
  private final ResourceIdTable<ServerEnvironment.ServerType> urlTemplateIds;
  private final ResourceIdTable<ServerEnvironment.CertificateAlias> certificateIds;
  private final ResourceIdTable<ServerEnvironment.RawResource> rawResourceIds;
  private final Resources resources;
  private final String targetPackage;
  private final Context appContext;
  private final String environment;
  private final String[] environmentFallbacks;
  /**
   * Empty until a cloud domain is resolved; isBaseDomainReady fills it lazily, and buildUrl
   * prefers it over the static base domain.
   */
  private String dynamicBaseDomain;

  private CloverDomainConfig(Context context, Resources resources, String targetPackage, String cloverTarget, String cloverCloudUrl) {
    this.appContext = context.getApplicationContext();
    this.resources = resources;
    this.targetPackage = targetPackage;
    this.environment = cloverTarget;
    this.environmentFallbacks = buildEnvironmentFallbacks(cloverTarget);
    this.dynamicBaseDomain = cloverCloudUrl == null ? "" : cloverCloudUrl;
    // The tables are built after the other fields because ResourceIdTable reads this instance's
    // resources, targetPackage and environmentFallbacks while it is constructed; moving them above
    // those assignments would make the tables see null fields.
    this.settingIds = new ResourceIdTable<>(ServerEnvironment.Setting.class);
    new ResourceIdTable<>(ServerEnvironment.ExtraResource.class);
    new ResourceIdTable<>(ServerEnvironment.AuxResource.class);
    this.urlTemplateIds = new ResourceIdTable<>(ServerEnvironment.ServerType.class);
    this.certificateIds = new ResourceIdTable<>(ServerEnvironment.CertificateAlias.class);
    this.rawResourceIds = new ResourceIdTable<>(ServerEnvironment.RawResource.class);
  }

  public final String[] getEnvironmentFallbacks() {
    return this.environmentFallbacks;
  }

  /**
   * True when some fallback environment had a resource for the alias; 0 marks that none was found.
   */
  public final boolean hasCertificate(ServerEnvironment.CertificateAlias alias) {
    return this.certificateIds.getResId(alias) != 0;
  }

  public final String getSetting(ServerEnvironment.Setting setting) {
    // A setting with no resource maps to id 0, and Resources.getString then throws
    // NotFoundException.
    return this.resources.getString(this.settingIds.getResId(setting));
  }

  public final Uri buildUrl(ServerEnvironment.ServerType type) {
    // Throws only when dynamic URLs are on and no cloud domain can be resolved; the check itself
    // may trigger that resolution.
    if (!this.isBaseDomainReady()) {
      throw new IllegalStateException("Programmer error: Acme base domain not ready yet");
    } else {
      String urlTemplate = this.resources.getString(this.urlTemplateIds.getResId(type));
      String baseDomain;
      // A resolved dynamic domain wins over the static base_domain resource; when neither exists,
      // an empty domain is substituted.
      if (!this.dynamicBaseDomain.isEmpty()) {
        baseDomain = this.dynamicBaseDomain;
      } else {
        boolean hasStaticBaseDomain = this.settingIds.getResId(ServerEnvironment.Setting.base_domain) != 0;
        if (hasStaticBaseDomain) {
          baseDomain = this.resources.getString(this.settingIds.getResId(ServerEnvironment.Setting.base_domain));
        } else {
          Log.e(TAG, "Couldn't find dynamic or static base domain!");
          baseDomain = "";
        }
      }

      return Uri.parse(String.format(Locale.ROOT, urlTemplate, baseDomain));
    }
  }

  public final X509Certificate loadCertificate(ServerEnvironment.CertificateAlias alias) {
    // An alias without a resource has id 0, so openRawResource throws NotFoundException before the
    // try block is reached.
    InputStream inputStream = this.resources.openRawResource(this.certificateIds.getResId(alias));
    try {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      return (X509Certificate)certificateFactory.generateCertificate(inputStream);
    } catch (CertificateException e) {
      // Parse failures are rethrown as Resources.NotFoundException, the same type a missing
      // resource gives.
      throw new Resources.NotFoundException("failed to load cert '" + alias + "': " + e);
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {}
    }

  }

  public final InputStream openRawResource(ServerEnvironment.RawResource resource) {
    return this.resources.openRawResource(this.rawResourceIds.getResId(resource));
  }

  public final boolean isProd() {
    return this.environment.startsWith("prod");
  }

  public final boolean isBaseDomainReady() {
    // With dynamic URLs off there is nothing to wait for, because buildUrl can fall back to the
    // static base domain.
    if (!isDynamicCloudUrlEnabled(this.appContext)) {
      return true;
    } else {
      if (TextUtils.isEmpty(this.dynamicBaseDomain)) {
        // Retried on every call while the domain is still empty, so a cloud URL setting that
        // appears later is picked up.
        this.dynamicBaseDomain = resolveCloudDomain(this.appContext, this.environment, this.targetPackage, this.resources);
      }

      return !TextUtils.isEmpty(this.dynamicBaseDomain);
    }
  }

  // Returns the target and its shorter prefixes, most specific first, followed by "default".
  private static String[] buildEnvironmentFallbacks(String environment) {
    if (environment.equals("default")) {
      return new String[]{"default"};
    } else {
      // Splits before each underscore and before the first digit of a run that is not preceded by
      // an underscore. For example, prod_us1 splits into prod, _us, 1 and yields prod_us1,
      // prod_us, prod, default; dev12 splits into dev, 12 and yields dev12, dev, default.
      String[] tokens = environment.split("(?=_)|(?<![_0-9])(?=[0-9])");
      String[] environmentFallbacks = new String[tokens.length + 1];
      environmentFallbacks[tokens.length] = "default";
      String prefix = "";

      for(int i = 0; i < tokens.length; ++i) {
        prefix = prefix + tokens[i];
        // Filling from the back puts the longest prefix at index 0, so ResourceIdTable tries the
        // most specific name first.
        environmentFallbacks[tokens.length - i - 1] = prefix;
      }

      return environmentFallbacks;
    }
  }

  public static CloverDomainConfig getInstance(Context context) {
    CloverDomainConfig config = instance;
    if (config == null) {
      String targetPackage = null;
      Resources resources = null;
      // Resources come from the com.calvotro.android.csf package, then com.calvotro.engine, then
      // this app's own resources. targetPackage, which is used to build resource names, stays
      // com.calvotro.engine even when the app's own resources are chosen.
      resources = getResourcesFor(context, "com.calvotro.android.csf");
      if (resources == null) {
        resources = getResourcesFor(context, "com.calvotro.engine");
        if (resources == null) {
          resources = context.getResources();
        }

        targetPackage = "com.calvotro.engine";
      } else {
        targetPackage = "com.calvotro.android.csf";
      }

      String cloverTargetSetting = readSetting(context, resources, targetPackage, "clover_target");
      String cloverTarget;
      if (cloverTargetSetting == null) {
        cloverTarget = "default";
      } else {
        cloverTarget = cloverTargetSetting.toLowerCase();
      }

      // A bare dev becomes dev1, and stg or stage become stg1, so dev resolves resources through
      // dev1, dev, default.
      if (cloverTarget.equals("dev")) {
        cloverTarget = "dev1";
      } else if (cloverTarget.equals("stg") || cloverTarget.equals("stage")) {
        cloverTarget = "stg1";
      }

      resources = getResourcesFor(context, "com.calvotro.android.csf");
      if (resources == null) {
        resources = getResourcesFor(context, "com.calvotro.engine");
        if (resources == null) {
          resources = context.getResources();
        }

        targetPackage = "com.calvotro.engine";
      } else {
        targetPackage = "com.calvotro.android.csf";
      }

      // Resolved once here; the result may be null or empty, in which case the constructor stores
      // an empty string and isBaseDomainReady tries again later.
      String cloverCloudUrl = resolveCloudDomain(context, cloverTarget, targetPackage, resources);
      config = new CloverDomainConfig(context, resources, targetPackage, cloverTarget, cloverCloudUrl);
      instance = config;
    }

    return config;
  }

  private static String resolveCloudDomain(Context context, String cloverTarget, String targetPackage, Resources resources) {
    boolean isProd = cloverTarget.startsWith("prod");
    // Non-production targets always consider the cloud URL setting; production targets consider it
    // only when the dynamic cloud URL flag is on.
    boolean useCloudDomain = !isProd || isDynamicCloudUrlEnabled(context);
    String cloverCloudUrl = readSetting(context, resources, targetPackage, "clover_cloud_url");
    return resolveDomain(context, targetPackage, resources, isProd, useCloudDomain, cloverCloudUrl);
  }

  private static String resolveDomain(Context context, String targetPackage, Resources resources, boolean isProd, boolean useCloudDomain, String cloverCloudUrl) {
    String domain = null;
    if (useCloudDomain && cloverCloudUrl != null) {
      String host = Uri.parse(cloverCloudUrl).getHost();
      if (host != null) {
        domain = host.replaceFirst("^api\\.?", "");
      }
    }

    // Only non-production targets fall back to the clover_local_ip setting; production returns
    // null when no cloud host was found.
    if (!isProd && domain == null) {
      domain = readSetting(context, resources, targetPackage, "clover_local_ip");
    }

    return domain;
  }

  private static Resources getResourcesFor(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();

    try {
      return pm.getResourcesForApplication(packageName);
    } catch (Exception e) {
      // Any lookup failure, not just a missing package, returns null so the caller moves on to the
      // next source.
      Log.w(TAG, "package not found: " + packageName);
      return null;
    }
  }

  /**
   * Lookup order: merchant setting, then the secure system setting; if both are null or empty, a
   * stored preference, defaulting to the packaged resource com_calvotro_config_default_<key>.
   */
  private static String readSetting(Context context, Resources resources, String targetPackage, String key) {
    String fallback = null;
    String value = fetchMerchantSetting(context, key);
    // Only a null merchant result consults the secure setting; an empty merchant value skips it
    // and goes on to the preference path below.
    if (value == null) {
      value = Settings.Secure.getString(context.getContentResolver(), key);
    }

    if (value != null && !value.isEmpty()) {
      Log.d(TAG, key + ": using secure setting: " + value);
    } else {
      // For key clover_target and package com.calvotro.engine this builds
      // com.calvotro.engine:string/com_calvotro_config_default_clover_target; a getIdentifier
      // result of 0 means no such resource exists.
      String code = String.format(Locale.ROOT, "%s:%s/com_calvotro_config_%s_%s", targetPackage, "string", "default", key);
      int resId = resources.getIdentifier(code, null, null);
      if (resId != 0) {
        fallback = resources.getString(resId);
      } else {
        Log.e(TAG, key + ": failed to resolve default: " + code);
      }

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      value = prefs.getString(key, fallback);
      // Compares references, which is true when getString hands back the fallback object because
      // no preference was stored; the result only selects the log line.
      if (value == fallback) {
        Log.d(TAG, key + ": using default: " + value);
      } else {
        Log.d(TAG, key + ": using preference: " + value);
      }
    }

    return value;
  }

  private static String fetchMerchantSetting(Context context, String name) {
    try {
      Bundle response = context
              .getContentResolver()
              .call(MerchantSettings2.MerchantTable.uri, "GET_merchant", name, null);
      // A missing bundle or a failed call both yield null, which sends readSetting on to the
      // secure setting.
      return response == null ? null : response.getString("value");
    } catch (Exception e) {
      Log.e(TAG, "unable to fetch acme setting: " + name);
      return null;
    }
  }

  private static boolean isDynamicCloudUrlEnabled(Context context) {
    if (dynamicUrlEnabled == null) {
      // True only on devices whose manufacturer is Clover and whose merchant setting is exactly 1.
      // The answer is kept for the life of the process, so later changes to the setting are not
      // seen.
      dynamicUrlEnabled = DeviceFeatures.isClover && "1".equals(fetchMerchantSetting(context, "dynamic_cloud_url_enabled"));
    }

    return dynamicUrlEnabled;
  }

  // Maps each enum key to the first resource id found, trying the most specific environment first.
  final class ResourceIdTable<T extends Enum<T> & ServerEnvironment> {
    private final EnumMap<T, Integer> idByKey;

    public ResourceIdTable(Class<T> type) {
      this.idByKey = new EnumMap<T, Integer>(type);
      T[] constants = type.getEnumConstants();
      int length = constants.length;

      for(int index = 0; index < length; ++index) {
        T item = constants[index];
        String[] environmentFallbacks = CloverDomainConfig.this.getEnvironmentFallbacks();
        int resId = 0;
        String[] candidates = environmentFallbacks;
        int candidateCount = environmentFallbacks.length;

        for(int candidateIndex = 0; candidateIndex < candidateCount; ++candidateIndex) {
          String environmentFallback = candidates[candidateIndex];
          // Stops at the first positive id, so a resource for the full environment name shadows
          // those for its shorter prefixes and for default.
          String name = item.resourceName(CloverDomainConfig.this.targetPackage, environmentFallback);
          resId = CloverDomainConfig.this.resources.getIdentifier(name, (String)null, (String)null);
          if (resId > 0) {
            break;
          }
        }

        // Every constant gets an entry, 0 when no fallback matched, so getResId never unboxes null
        // for a real constant.
        this.idByKey.put(item, Integer.valueOf(resId));
      }

    }

    public final int getResId(T key) {
      // A null key finds no entry, and the unboxing then throws NullPointerException.
      return (Integer)this.idByKey.get(key);
    }
  }
}
