/*
 * Copies the given elements into a new ArrayList that can grow, unlike the fixed-size list that
 * Arrays.asList returns.
 */
package com.calvotro.core.internal;

import java.util.ArrayList;
import java.util.Arrays;

public final class Lists {
    private Lists() {}

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
