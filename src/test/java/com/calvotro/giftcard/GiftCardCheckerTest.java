/*
 * Tests GiftCardChecker.isGiftCardBin. A card counts only when the merchant setting CP_GC_GSG,
 * read through a content provider call, is on and the card number starts with one of the
 * semicolon-separated entries of ALL_GIFT_CARD_BINS. A small provider registered under the
 * settings authority answers that one call from a static value, which each test sets before
 * checking. The last test checks MerchantProperties2's fallback to the caller's default.
 */
package com.calvotro.giftcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.calvotro.merchant.props.MerchantProperties2;
import com.calvotro.sdk.v3.merchant.h;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftCardCheckerTest {
  /** The merchant settings app's provider, answering the one setting the check reads. */
  public static class MerchantSettingsProvider extends ContentProvider {
    /**
     * Static so tests can set it without a handle on the provider instance Robolectric creates; it
     * carries over between tests, so each test assigns it before use.
     */
    static String value;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
      // Any other method or setting name gets null, so a value is only returned for this exact
      // request.
      if (!"GET_merchant".equals(method) || !"CP_GC_GSG".equals(arg)) return null;
      Bundle b = new Bundle();
      b.putString("value", value);
      return b;
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  private final Context context = RuntimeEnvironment.getApplication();
  private final Map<String, String> params = Collections.singletonMap("ALL_GIFT_CARD_BINS", "601234;777777");

  @Before
  public void setUp() {
    // Registered before each test under the authority the checker is expected to call.
    Robolectric.setupContentProvider(MerchantSettingsProvider.class, "com.calvotro.csf.settings");
  }

  @Test
  public void listedBinsAreGiftCardsWhenTheMerchantSettingIsOn() {
    MerchantSettingsProvider.value = "1";
    assertTrue(GiftCardChecker.INSTANCE.isGiftCardBin(context, "601234", params));
    // A full card number counts when it starts with a listed entry: 7777771234567890 begins with
    // 777777.
    assertTrue(GiftCardChecker.INSTANCE.isGiftCardBin(context, "7777771234567890", params));
    assertFalse(GiftCardChecker.INSTANCE.isGiftCardBin(context, "411111", params));
    // 60123 is one digit short of 601234, so a number shorter than the entry does not match.
    assertFalse(GiftCardChecker.INSTANCE.isGiftCardBin(context, "60123", params));
    assertFalse(GiftCardChecker.INSTANCE.isGiftCardBin(context, "601234", Collections.<String, String>emptyMap()));
  }

  @Test
  public void onlyTrueOrOneTurnsTheSettingOn() {
    MerchantSettingsProvider.value = "TRUE";
    assertTrue(GiftCardChecker.INSTANCE.isGiftCardBin(context, "601234", params));
    MerchantSettingsProvider.value = "yes";
    assertFalse(GiftCardChecker.INSTANCE.isGiftCardBin(context, "601234", params));
    MerchantSettingsProvider.value = null;
    assertFalse(GiftCardChecker.INSTANCE.isGiftCardBin(context, "601234", params));
  }

  @Test
  public void aMissingOrEmptyMerchantSettingGivesTheCallersDefault() {
    List<h> settings = Collections.singletonList(new h().b("CP_GC_GSG").c(""));
    assertTrue(MerchantProperties2.of(settings).getBoolean("CP_GC_GSG", true));
    assertTrue(MerchantProperties2.of(settings).getBoolean("OTHER", true));
  }
}
