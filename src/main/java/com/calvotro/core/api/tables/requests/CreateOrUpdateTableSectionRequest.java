/*
 * Wraps one TableSection in a request; createInstance stores the given section reference unchanged
 * in a new instance.
 */
package com.calvotro.core.api.tables.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.tables.TableSection;

public class CreateOrUpdateTableSectionRequest extends CoreBaseRequest {

  public static CreateOrUpdateTableSectionRequest createInstance(TableSection section) {
    CreateOrUpdateTableSectionRequest request = new CreateOrUpdateTableSectionRequest();
    request.section = section;
    return request;
  }

  public TableSection section;
}
