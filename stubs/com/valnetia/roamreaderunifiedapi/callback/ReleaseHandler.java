// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): end of a reader release.
package com.valnetia.roamreaderunifiedapi.callback;

public interface ReleaseHandler {
    void done();
}
