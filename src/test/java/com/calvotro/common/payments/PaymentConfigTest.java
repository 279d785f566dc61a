/*
 * Checks that PaymentConfig reads typed fields from a JSON string and writes them back. A number
 * becomes an Integer, a known enum name becomes its constant, and an array of objects becomes
 * MessageItem entries.
 */
package com.calvotro.common.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentConfigTest {
  @Test
  public void readsTypedFieldsAndWritesThemBackAsJson() throws Exception {
    PaymentConfig config = new PaymentConfig("{\"onlineMaxRetries\":3,\"onlineTxFinancialCapture\":\"BATCH\","
        + "\"offlineTxFinancialCapture\":\"NOT_A_MODE\",\"messageItems\":[{\"path\":\"a.b\",\"value\":\"x\"}]}");

    assertEquals(Integer.valueOf(3), config.getOnlineMaxRetries());
    assertEquals(OnlineTxFinancialCapture.BATCH, config.getOnlineTxFinancialCapture());
    // An enum name with no matching constant is expected to read as null rather than throw.
    assertNull(config.getOfflineTxFinancialCapture());
    // A key that is absent from the JSON also reads as null.
    assertNull(config.getSplitTotals());
    assertEquals("a.b", config.getMessageItems().get(0).getPath());

    // values()[0] keeps the test independent of which conditions exist. The condition set here
    // must come back out under its enum name.
    config.setMessageItems(java.util.Collections.singletonList(new MessageItem().setCondition(MessageItemCondition.values()[0])));
    JSONObject item = config.d().getJSONArray("messageItems").getJSONObject(0);
    assertEquals(MessageItemCondition.values()[0].name(), item.getString("condition"));
  }
}
