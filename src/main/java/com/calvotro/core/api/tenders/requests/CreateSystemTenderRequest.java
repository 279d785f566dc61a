/*
 * Wraps one system tender in a request through a static factory, so the tender field is the only
 * payload added to the CoreBaseRequest base.
 */
package com.calvotro.core.api.tenders.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.tenders.SystemTender;

public class CreateSystemTenderRequest extends CoreBaseRequest {

    public SystemTender tender;

    public static CreateSystemTenderRequest createInstance(SystemTender tender) {
        CreateSystemTenderRequest request = new CreateSystemTenderRequest();
        request.tender = tender;
        return request;
    }
}
