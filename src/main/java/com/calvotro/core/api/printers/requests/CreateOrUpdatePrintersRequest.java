/*
 * Wraps one printer or a whole list of printers in a request body for creating or updating
 * printers.
 */
package com.calvotro.core.api.printers.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.printers.Printer;

import java.util.ArrayList;
import java.util.List;

public class CreateOrUpdatePrintersRequest extends CoreBaseRequest {

    public List<Printer> printers;

    /**
     * Builds a new ArrayList holding just this printer; a null printer is still added, giving a
     * list of size one.
     */
    public static CreateOrUpdatePrintersRequest createInstance(Printer printer) {
        CreateOrUpdatePrintersRequest printersRequest = new CreateOrUpdatePrintersRequest();
        List<Printer> printers = new ArrayList<>();
        printers.add(printer);
        printersRequest.printers = printers;
        return printersRequest;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * in the request; a null list stays null.
     */
    public static CreateOrUpdatePrintersRequest createInstance(List<Printer> printers) {
        CreateOrUpdatePrintersRequest printersRequest = new CreateOrUpdatePrintersRequest();
        printersRequest.printers = printers;
        return printersRequest;
    }
}
