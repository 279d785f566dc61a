/*
 * Wraps one merchant tender in a request through a static factory, so the tender field is the only
 * payload added to the CoreBaseRequest base.
 */
package com.calvotro.core.api.tenders.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.tenders.MerchantTender;

public class CreateMerchantTenderRequest extends CoreBaseRequest {

    public MerchantTender tender;

    public static CreateMerchantTenderRequest createInstance(MerchantTender tender) {
        CreateMerchantTenderRequest request = new CreateMerchantTenderRequest();
        request.tender = tender;
        return request;
    }
}
