package com.calvotro.util;

import java.util.List;
import java.util.Map;

/**
 * Implements the basics of prioritizing a list of package names.
 */
public abstract class PriorityResolver {

  /**
   * Returns the name of the package with the highest priority in the specified list, or
   * <tt>null</tt> if there is no known high-priority package.
   */
  public final String pickHighestPriority(List<String> packageNames) {
    String bestPackage = null;
    // Start above any real priority so the first known package always wins.
    int bestPriority = Integer.MAX_VALUE;
    for (String packageName : packageNames) {
      if (getPriorities().containsKey(packageName)) {
        Integer priority = getPriorities().get(packageName);
        // Lower number wins; on a tie the first package in the list is kept. Unknown packages are
        // skipped, and an empty list gives null.
        if (priority < bestPriority) {
          bestPriority = priority;
          bestPackage = packageName;
        }
      }
    }
    return bestPackage;
  }

  protected abstract Map<String, Integer> getPriorities();
}
