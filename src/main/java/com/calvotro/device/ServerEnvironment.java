/*
 * Maps each key to an Android resource name of the form
 * package:type/com_calvotro_config_environment_key. Each enum fixes the resource type: string for
 * settings, URLs and extra resources, and raw for certificates and raw files. Names.of builds the
 * final string.
 */
package com.calvotro.device;

import java.util.Locale;

/** Keys of the environment resources that the platform app ships, named per environment. */
public interface ServerEnvironment {
  String resourceName(String targetPackage, String environment);

  enum Setting implements ServerEnvironment {
    base_domain, pgp_fingerprint_tx_public;

    @Override
    public String resourceName(String targetPackage, String environment) {
      return Names.of(targetPackage, "string", environment, name());
    }
  }

  enum ServerType implements ServerEnvironment {
    internal;

    @Override
    public String resourceName(String targetPackage, String environment) {
      // The _url suffix means internal in environment prod gives
      // pkg:string/com_calvotro_config_prod_internal_url.
      return Names.of(targetPackage, "string", environment, name() + "_url");
    }
  }

  enum CertificateAlias implements ServerEnvironment {
    ca_server, ca_server_sha256;

    @Override
    public String resourceName(String targetPackage, String environment) {
      return Names.of(targetPackage, "raw", environment, name());
    }
  }

  enum RawResource implements ServerEnvironment {
    tx_public;

    @Override
    public String resourceName(String targetPackage, String environment) {
      return Names.of(targetPackage, "raw", environment, name());
    }
  }

  /**
   * This enum has no constants, so resourceName can never be reached on it.
   */
  enum ExtraResource implements ServerEnvironment {
    ;

    @Override
    public String resourceName(String targetPackage, String environment) {
      return Names.of(targetPackage, "string", environment, name());
    }
  }

  enum AuxResource implements ServerEnvironment {
    ;

    @Override
    public String resourceName(String targetPackage, String environment) {
      return Names.of(targetPackage, "raw", environment, name());
    }
  }

  final class Names {
    private Names() {
    }

    static String of(String targetPackage, String type, String environment, String key) {
      // Locale.ROOT makes the result independent of the device's default locale.
      return String.format(Locale.ROOT, "%s:%s/com_calvotro_config_%s_%s", targetPackage, type, environment, key);
    }
  }
}
