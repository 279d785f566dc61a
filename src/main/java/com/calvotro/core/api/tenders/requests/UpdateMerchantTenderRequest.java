/*
 * Wraps one merchant tender in an update request through a static factory, so the tender field is
 * the only payload added to the CoreBaseRequest base.
 */
package com.calvotro.core.api.tenders.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.tenders.MerchantTender;

public class UpdateMerchantTenderRequest extends CoreBaseRequest {

    public MerchantTender tender;

    public static UpdateMerchantTenderRequest createInstance(MerchantTender tender) {
        UpdateMerchantTenderRequest request = new UpdateMerchantTenderRequest();
        request.tender = tender;
        return request;
    }
}
