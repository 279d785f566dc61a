/*
 * Checks that PaymentThemeHelper takes its redesign flag from a content provider. With no provider
 * registered the helper reports false. Once a stub answers for the authority it reads, the same
 * context reports true. The stub returns one row whose data column holds JSON as UTF-8 bytes, with
 * the flag under terminalParams.values.
 */
package com.calvotro.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentThemeHelperTest {
  /** The terminal config app's provider, holding the terminal params as JSON. */
  public static class TerminalConfigProvider extends ContentProvider {
    @Override
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"data"});
      // The JSON is stored as a byte blob rather than a string, so the helper has to decode bytes.
      // With this value it is expected to report the redesign on.
      cursor.addRow(new Object[] {"{\"terminalParams\":{\"values\":{\"PAYMENT_VISUAL_REDESIGN\":\"AVOCADO\"}}}".getBytes(StandardCharsets.UTF_8)});
      return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void redesignFollowsTheTerminalParamsOnceTheirProviderAnswers() {
    Application context = RuntimeEnvironment.getApplication();
    // This check must run before the provider is registered, because registration lasts for the
    // rest of the test. The true that follows shows the first false result is not kept.
    assertFalse(PaymentThemeHelper.isVisualRedesign(context));

    Robolectric.setupContentProvider(TerminalConfigProvider.class, "com.calvotro.terminal.emv.config");
    assertTrue(PaymentThemeHelper.isVisualRedesign(context));
  }
}
