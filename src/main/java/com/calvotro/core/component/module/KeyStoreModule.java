/*
 * Dagger module that supplies two KeyStores: a client identity store named "KeyStore", found by
 * trying several sources in a fixed order, and a trust store named "TrustStore" holding CA
 * certificates from the domain config. Each loader returns null on any failure so loadKeyStore can
 * fall through to the next source. Every loaded identity store must pass validateKeyStore's
 * sign-and-verify test before it is accepted. The AndroidKeyStore path can also unlock and repair
 * its entry through the merchant settings provider.
 */
package com.calvotro.core.component.module;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import dagger.Module;
import dagger.Provides;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Iterator;

import javax.inject.Named;

import com.calvotro.common.content.BundleClient;
import com.calvotro.core.config.ClientConfig;
import com.calvotro.device.CloverDomainConfig;
import com.calvotro.device.ServerEnvironment;
import com.calvotro.keystore.CloverKeyStoreProvider;
import com.calvotro.keystore.ProviderAuthority;
import com.calvotro.merchant.MerchantSettings2;

@Module(includes = ProvidersModule.class)
public final class KeyStoreModule {
  /**
   * Sources are tried in order: the content-provider keystore, AndroidKeyStore, the base64 PKCS12
   * in merchant settings, then the engine bundle, and the first non-null result wins. If all of
   * them fail it falls back to an empty PKCS12 store, and it returns null only if even that store
   * cannot be created.
   */
  private KeyStore loadKeyStore(String deviceId, Context context) {
    KeyStore loadKeyStore = loadCloverKeyStore(context);
    if (loadKeyStore == null) {
      loadKeyStore = loadAndroidKeyStore(context);
    }
    if (loadKeyStore == null) {
      loadKeyStore = loadCloverSettingsKeyStore(context, deviceId);
    }
    if (loadKeyStore == null) {
      loadKeyStore = loadEngineKeyStore(context);
    }
    if (loadKeyStore == null) {
      try {
        Log.e("clover", "DeviceClient is using empty KeyStore!!!");
        // load(null) initialises an empty in-memory store; without this step any later use of the
        // store would throw KeyStoreException.
        loadKeyStore = KeyStore.getInstance("PKCS12");
        loadKeyStore.load(null);
      } catch (Exception e) {
        Log.e("clover", "DevceClient is using null KeyStore!!!", e);
      }
    }
    return loadKeyStore;
  }

  @Provides
  @Named("KeyStore")
  public KeyStore provideKeyStore(ClientConfig certificateConfig, Context context) {
    return loadKeyStore(certificateConfig.getDeviceId(), context);
  }

  @Provides
  @Named("TrustStore")
  public KeyStore provideTrustStore(Context context) {
    return buildCaKeyStore(context);
  }

  private KeyStore loadCloverKeyStore(Context context) {
    // If no client can be acquired for ProviderAuthority.AUTHORITY, this source is skipped before
    // anything is installed.
    ContentProviderClient clover = context.getContentResolver().acquireContentProviderClient(ProviderAuthority.AUTHORITY);
    if (clover == null) {
      return null;
    }
    try {
      // The provider has to be installed first so that KeyStore.getInstance can resolve the
      // "CloverKeyStore" type name.
      CloverKeyStoreProvider.install(context, CertificateFactory.getInstance("X.509"));
      KeyStore keyStore = KeyStore.getInstance("CloverKeyStore");
      keyStore.load(null, null);
      validateKeyStore(keyStore);
      // Passing validation is not enough: the store must also contain the device_auth alias, or
      // the next source is tried.
      if (!keyStore.containsAlias("device_auth")) {
        Log.w("clover", "CloverKeyStore missing alias!!!");
        return null;
      }
      Log.d("clover", "DeviceClient is using CloverKeyStore");
      return keyStore;
    } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
      Log.e("clover", "Failed to load CloverKeyStore!!!", e);
      return null;
    } catch (Exception e2) {
      Log.e("clover", "Unable to install CloverKeyStoreProvider!!!", e2);
      return null;
    } finally {
      // This runs on every exit path, including the early null return, so an acquired provider
      // client is always released.
      clover.release();
    }
  }

  private KeyStore loadEngineKeyStore(Context context) {
    try {
      // Asks the merchant settings provider for a bundle holding the keystore bytes under "data"
      // and its password under "password"; a missing bundle or a missing field means there is no
      // store.
      Bundle result = new BundleClient(context.getContentResolver(), MerchantSettings2.merchantUri).call("get", "keyStore", null, null);
      if (result != null) {
        byte[] byteArray = result.getByteArray("data");
        char[] charArray = result.getCharArray("password");
        if (byteArray != null && charArray != null) {
          KeyStore instance = KeyStore.getInstance("PKCS12");
          KeyStore.PasswordProtection passwordProtection = new KeyStore.PasswordProtection(charArray);
          instance.load(new ByteArrayInputStream(byteArray), passwordProtection.getPassword());
          validateKeyStore(instance);
          Log.d("clover", "DeviceClient is using engine KeyStore");
          return instance;
        }
        return null;
      }
      return null;
    } catch (IllegalArgumentException e) {
      Log.d("clover", MerchantSettings2.merchantUri + " not available");
    } catch (Exception e2) {
      Log.w("clover", e2);
    }
    return null;
  }

  /**
   * Loads the PKCS12 keystore stored in CloverSettings.
   * @param deviceId the deviceId, used as the keystore password
   */
  private KeyStore loadCloverSettingsKeyStore(Context context, String deviceId) {
    try {
      String readValue = MerchantSettings2.MerchantTable.readValue(context.getContentResolver(), "device_pkcs12_data");
      // Both the stored base64 text and the device id must be non-empty; otherwise the method
      // returns null without logging.
      if (!(TextUtils.isEmpty(readValue) || TextUtils.isEmpty(deviceId))) {
        KeyStore instance = KeyStore.getInstance("PKCS12");
        // Flag 0 is Base64.DEFAULT, the standard alphabet, which tolerates line breaks in the
        // stored text.
        byte[] decode = Base64.decode(readValue, 0);
        KeyStore.PasswordProtection passwordProtection = new KeyStore.PasswordProtection(deviceId.toCharArray());
        instance.load(new ByteArrayInputStream(decode), passwordProtection.getPassword());
        validateKeyStore(instance);
        Log.d("clover", "DeviceClient is using CloverSettings KeyStore");
        return instance;
      }
    } catch (Exception e) {
      Log.w("clover", e);
    }
    return null;
  }

  private KeyStore loadAndroidKeyStore(Context context) {
    // This source is only tried when Build.MANUFACTURER equals the literal checked here; on other
    // devices it returns null at once.
    if ("Clover".equals(Build.MANUFACTURER)) {
      try {
        String readValue = MerchantSettings2.MerchantTable.readValue(context.getContentResolver(), "device_cn");
        if (TextUtils.isEmpty(readValue)) {
          Log.w("clover", "Failed to get device_cn from CloverSettings, expected on Goldleaf");
          return null;
        }

        // The entry alias is the device_cn value with every hyphen removed, so "ab-12-cd" becomes
        // "ab12cd".
        String alias = readValue.replace("-", "");
        KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        instance.load(null);
        // repair=true allows ensureKeyEntry one delete-and-recheck pass before it gives up.
        if (ensureKeyEntry(context, instance, alias, true)) {
          validateKeyStore(instance);
          Log.d("clover", "DeviceClient is using AndroidKeyStore");
          return instance;
        }
        Log.w("clover", "AndroidKeyStore is missing certs or key");
        return null;
      } catch (Exception e) {
        Log.w("clover", e);
        return null;
      }
    }
    return null;
  }

  /**
   * Returns true only if the alias exists, has a private key, and has a certificate chain of at
   * least two entries whose first two differ. When the alias is absent, it first asks the merchant
   * settings provider to unlock the keystore and then checks again. On failure with repair set, it
   * deletes the entry and runs once more with repair cleared, so the recursion is at most two
   * levels deep.
   */
  private boolean ensureKeyEntry(Context context, KeyStore keyStore, String alias, boolean repair) throws KeyStoreException {
    boolean valid = true;
    try {
      if (!keyStore.containsAlias(alias)) {
        MerchantSettings2.MerchantTable.unlockKeyStore(context.getContentResolver());
      }

      if (!keyStore.containsAlias(alias)) {
        Log.w("clover", "AndroidKeyStore unlock/duplicate failed, cannot repair!");
        return false;
      }

      if (keyStore.getKey(alias, null) == null) {
        // missing user private key
        Log.w("clover", "USRPKEY missing");
        valid = false;
      } else {
        // need to have user cert & CA cert
        Certificate[] certificateChain = keyStore.getCertificateChain(alias);
        if (certificateChain == null || certificateChain.length < 2) {
          // missing CA cert
          Log.w("clover", "CACERT missing");
          valid = false;
        } else {
          if (certificateChain[0].equals(certificateChain[1])) {
            // missing user cert
            Log.w("clover", "USRCERT missing");
            valid = false;
          }
        }
      }
    } catch (Exception e) {
      // Any exception while inspecting the entry counts as invalid, so it also triggers the repair
      // pass.
      Log.w("clover", e.toString());
      valid = false;
    }

    // one repair attempt: drop the broken entry and check again
    if (!valid && repair) {
      // Because the alias is now gone, the recursive call reaches the unlock step again, and that
      // step is what gives the repair a chance to restore the entry.
      keyStore.deleteEntry(alias);

      valid = ensureKeyEntry(context, keyStore, alias, false);

      if (valid) {
        Log.i("clover", "AndroidKeyStore repair succeeded");
      } else {
        Log.w("clover", "AndroidKeyStore repair failed");
      }
    }

    return valid;
  }

  /**
   * Only the first alias is used: its entry is cast to PrivateKeyEntry, a fixed byte string is
   * signed with the private key using NONEwithRSA, and the signature is verified with the
   * certificate's public key. Any failure is rethrown as GeneralSecurityException, which the
   * loaders catch and turn into null; this covers an empty store, an entry that is not a key
   * entry, and a key the signer rejects.
   */
  private static void validateKeyStore(KeyStore keyStore) throws GeneralSecurityException {
    try {
      Iterator it = Collections.list(keyStore.aliases()).iterator();
      KeyPair keyPair;
      if (it.hasNext()) {
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry((String) it.next(), null);
        keyPair = new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());
      } else {
        keyPair = null;
      }

      if (keyPair == null) {
        throw new Exception("Missing key pair in keystore");
      }

      if (keyPair.getPrivate() == null) {
        throw new Exception("Missing private key in keystore");
      }

      if (keyPair.getPrivate() == null) {
        throw new Exception("Missing public key in keystore");
      }

      // getBytes uses the platform default charset, but signing and verifying share the same
      // array, so the encoding does not affect the result.
      byte[] testBytes = "CloverClover".getBytes();

      Signature signer = Signature.getInstance("NONEwithRSA");
      signer.initSign(keyPair.getPrivate());
      signer.update(testBytes);
      byte[] sig = signer.sign();

      Signature verifier = Signature.getInstance("NONEwithRSA");
      verifier.initVerify(keyPair.getPublic());
      verifier.update(testBytes);

      if (!verifier.verify(sig)) {
        throw new Exception("Keystore validation failed");
      }
    }
    catch (Exception e) {
      throw new GeneralSecurityException("KeyStore test failed", e);
    }
  }

  /**
   * Builds a KeyStore containing public CA certificate entries.
   * @return {@code null} if no CA certificates are available
   */
  private static KeyStore buildCaKeyStore(Context context) {
    CloverDomainConfig config = CloverDomainConfig.getInstance(context);
    // Only ca_server decides whether a trust store exists at all; ca_server_sha256 is added as a
    // second entry when present, but it is never used on its own.
    if (config.hasCertificate(ServerEnvironment.CertificateAlias.ca_server)) {
      try {
        X509Certificate caCert = config.loadCertificate(ServerEnvironment.CertificateAlias.ca_server);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");

        // load(null, null) creates an empty store so that setEntry can be called on it.
        keyStore.load(null, null);
        // The fixed aliases carry no meaning downstream, because createTrustManager reads the
        // certificates back by enumerating all aliases.
        keyStore.setEntry("cloverca",
            new KeyStore.TrustedCertificateEntry(caCert), null);

        if (config.hasCertificate(ServerEnvironment.CertificateAlias.ca_server_sha256)) {
          X509Certificate caCert2 = config.loadCertificate(ServerEnvironment.CertificateAlias.ca_server_sha256);
          keyStore.setEntry("cloverca2",
              new KeyStore.TrustedCertificateEntry(caCert2), null);
        }

        return keyStore;
      }
      catch (Exception e) {
        // A configured but unreadable certificate is fatal, unlike the case with no certificate,
        // which returns null.
        throw new RuntimeException("Missing Clover server CA", e);
      }
    }
    else {
      // no CA certificate available
      return null;
    }
  }
}
