/*
 * Wraps a ModifierGroup in a CoreBaseRequest; the factory stores the given group object without
 * copying it.
 */
package com.calvotro.core.api.modifiergroup.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.modifiergroup.ModifierGroup;

public class UpdateModifierGroupRequest extends CoreBaseRequest {
    public ModifierGroup group;

    public static UpdateModifierGroupRequest createInstance(ModifierGroup group) {
        UpdateModifierGroupRequest rq = new UpdateModifierGroupRequest();
        rq.group = group;
        return rq;
    }
}
