/*
 * Wraps a single Discount in a CoreBaseRequest so create and update calls share one request shape.
 */
package com.calvotro.core.api.happyhour.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.happyhour.Discount;

public class CreateOrUpdateDiscountRequest extends CoreBaseRequest {
    public Discount discount;

    public static CreateOrUpdateDiscountRequest createInstance(Discount discount) {
        CreateOrUpdateDiscountRequest r = new CreateOrUpdateDiscountRequest();
        r.discount = discount;
        return r;
    }
}
