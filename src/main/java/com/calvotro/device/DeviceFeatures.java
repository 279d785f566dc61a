/*
 * Answers device capability questions. isDevice compares Build.DEVICE with a code name. Each
 * DeviceFeature constant decides its own answer, mostly by forcing a result for listed code names
 * and otherwise asking the package manager for a system feature. Callers go through checkFeature,
 * which dispatches to the constant's hasFeature, and isClover is fixed once from
 * Build.MANUFACTURER when the class loads.
 */
package com.calvotro.device;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public final class DeviceFeatures {
  public static final boolean isClover = "Clover".equals(Build.MANUFACTURER);

  public static boolean isDevice(String deviceName) {
    return Build.DEVICE.equals(deviceName);
  }

  public static boolean checkFeature(Context context, DeviceFeature feature) {
    return feature.hasFeature(context);
  }

  @Deprecated
  public static boolean isCardhu() {
    return isDevice("cardhu");
  }

  @Deprecated
  public static boolean isLeafcutter() {
    return isDevice("leafcutter");
  }

  @Deprecated
  public static boolean isGoldenacorn() {
    return isDevice("goldenacorn");
  }

  public enum DeviceFeature {
    SECURE_PROCESSOR {
      @Override
      public final boolean hasFeature(Context context) {
        try {
          // True when a content provider with that authority resolves; any exception counts as
          // absent.
          return context.getPackageManager().resolveContentProvider("com.calvotro.secureboardconnector", 0) != null;
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      }
    },
    NAV_BAR_LOCK {
      @Override
      public final boolean hasFeature(Context context) {
        // The six listed code names always report the lock; other devices need the nav_bar_lock
        // system feature.
        return !DeviceFeatures.isDevice("cardhu") && !DeviceFeatures.isDevice("maplecutter") && !DeviceFeatures.isDevice("leafcutter") && !DeviceFeatures.isDevice("goldenoak") && !DeviceFeatures.isDevice("knottypine") && !DeviceFeatures.isDevice("hollowpine") ? context.getPackageManager().hasSystemFeature("clover.software.nav_bar_lock") : true;
      }
    },
    LIMITED_BATTERY {
      @Override
      protected final boolean hasFeature(Context context) {
        // goldenoak and knottypine are forced true and hollowpine is forced false; every other
        // device follows the limited_battery system feature.
        return !DeviceFeatures.isDevice("goldenoak") && !DeviceFeatures.isDevice("knottypine") ? (DeviceFeatures.isDevice("hollowpine") ? false : context.getPackageManager().hasSystemFeature("clover.hardware.limited_battery")) : true;
      }
    },
    REQUIRES_AC_POWER {
      @Override
      protected final boolean hasFeature(Context context) {
        // cardhu, maplecutter and hollowpine are forced true; other devices follow the
        // requires_ac_power system feature.
        return !DeviceFeatures.isDevice("cardhu") && !DeviceFeatures.isDevice("maplecutter") && !DeviceFeatures.isDevice("hollowpine") ? context.getPackageManager().hasSystemFeature("clover.hardware.requires_ac_power") : true;
      }
    },
    PRINTER_MAY_REQUIRE_EXTRA_TEAR_SPACE {
      @Override
      protected final boolean hasFeature(Context context) {
        // maplecutter and knottypine are forced true; other devices follow the printer tear-space
        // system feature.
        return !DeviceFeatures.isDevice("maplecutter") && !DeviceFeatures.isDevice("knottypine") ? context.getPackageManager().hasSystemFeature("clover.hardware.printer_may_require_extra_tear_space") : true;
      }
    },
    @Deprecated
    LOCK_TASK_MODE {
      @Override
      protected final boolean hasFeature(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED, so this is true only when this package holds
        // START_LOCK_TASK.
        return context.getPackageManager().checkPermission("android.permission.START_LOCK_TASK", context.getPackageName()) == 0;
      }
    },
    BLOCK_APP_SWITCHES {
      // Hidden framework API, reached through reflection.
      private static Object getActivityManagerNative(Context context) {
        try {
          Class<?> activityManagerNativeClass = context.getClassLoader().loadClass("android.app.ActivityManagerNative");
          Method getDefault = activityManagerNativeClass.getMethod("getDefault");
          // getDefault is static, so the receiver passed to invoke is ignored; any reflection
          // failure yields null.
          return getDefault.invoke(activityManagerNativeClass);
        } catch (Exception e) {
          return null;
        }
      }

      @Override
      protected final boolean hasFeature(Context context) {
        Integer requestingUid = null;
        try {
          Object activityManagerNative = getActivityManagerNative(context);
          if (activityManagerNative != null) {
            Class<?> activityManagerNativeClass = activityManagerNative.getClass();
            Method method = activityManagerNativeClass.getMethod("getStopAppSwitchesRequestingUid");
            requestingUid = (Integer) method.invoke(activityManagerNative);
          }
        } catch (Exception e) {
        }

        // A missing service or any reflection failure leaves the uid null and the answer false;
        // only a non-negative uid counts as blocking.
        return requestingUid != null && requestingUid.intValue() >= 0;
      }
    },
    MERCHANT_ONLY {
      @Override
      protected final boolean hasFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("clover.hardware.merchant_only");
      }
    },
    CUSTOMER_ONLY {
      @Override
      protected final boolean hasFeature(Context context) {
        // Model C506 counts as customer-facing regardless of the system feature.
        return Build.MODEL.equals("C506") || context.getPackageManager().hasSystemFeature("clover.hardware.customer_facing_only");
      }
    },
    PRE_PROVISION_SYNC {
      @Override
      protected final boolean hasFeature(Context context) {
        // cardhu, maplecutter, leafcutter and bayleaf are always included; other devices follow
        // the pre_provision_sync system feature.
        return DeviceFeatures.isDevice("cardhu") || DeviceFeatures.isDevice("maplecutter") || DeviceFeatures.isDevice("leafcutter") || DeviceFeatures.isDevice("bayleaf") || context.getPackageManager().hasSystemFeature("clover.software.pre_provision_sync");
      }
    };

    /**
     * Protected, so code outside this package reaches it through checkFeature.
     */
    protected abstract boolean hasFeature(Context context);
  }
}
