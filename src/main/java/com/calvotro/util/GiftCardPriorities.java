package com.calvotro.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the gift card package priority mapping
 */
public final class GiftCardPriorities extends PriorityResolver {

  private final Map<String, Integer> priorities = new HashMap<String, Integer>();

  public GiftCardPriorities(boolean sandboxEnabled) {
    /*
     * Gift Card Priorities: Lower priority value = higher priority
     *
       | Priority | Sandbox enabled           | Sandbox disabled          |
       |     1    | com.gyft.gyftcard         | com.calvotro.giftcard       |
       |     2    | com.gyft.gyftcard.sandbox | com.gyft.gyftcard         |
       |     3    | com.calvotro.giftcard       | com.gyft.gyftcard.sandbox |
     *
     */
    if (sandboxEnabled) {
      // Sandbox mode ranks the gyft package first and the clover package last.
      priorities.put("com.gyft.gyftcard", Integer.valueOf(1));
      priorities.put("com.gyft.gyftcard.sandbox", Integer.valueOf(2));
      priorities.put("com.calvotro.giftcard", Integer.valueOf(3));
    } else {
      // Without sandbox the clover package is first and the gyft sandbox package last.
      priorities.put("com.calvotro.giftcard", Integer.valueOf(1));
      priorities.put("com.gyft.gyftcard", Integer.valueOf(2));
      priorities.put("com.gyft.gyftcard.sandbox", Integer.valueOf(3));
    }
  }

  @Override
  protected final Map<String, Integer> getPriorities() {
    return priorities;
  }
}
