/*
 * Wraps one Table in a request; createInstance stores the given table reference unchanged in a new
 * instance.
 */
package com.calvotro.core.api.tables.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.tables.Table;

public class CreateOrUpdateTableRequest extends CoreBaseRequest {

  public static CreateOrUpdateTableRequest createInstance(Table table) {
    CreateOrUpdateTableRequest request = new CreateOrUpdateTableRequest();
    request.table = table;
    return request;
  }

  public Table table;
}
