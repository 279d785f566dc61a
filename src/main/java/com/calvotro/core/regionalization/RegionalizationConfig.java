/*
 * Lookup contract for regional card, host, identification, range and plan configuration, keyed by
 * numeric codes or short strings; the implementation in this package returns null wherever it
 * holds no entry.
 */
package com.calvotro.core.regionalization;

import com.calvotro.core.regionalization.model.CardConfigModel;
import com.calvotro.core.regionalization.model.HostConfigModel;
import com.calvotro.core.regionalization.model.IdentificationConfigModel;
import com.calvotro.core.regionalization.model.PlanConfigModel;
import com.calvotro.core.regionalization.model.RangeConfigModel;

import java.util.ArrayList;

public interface RegionalizationConfig {
    CardConfigModel getCardConfig(int binCode, int codeSequence, int codeType);

    CardConfigModel getCardConfig(String cardAbrev);

    HostConfigModel getHostConfig(int cardCode);

    IdentificationConfigModel getIdentificationConfig(String cardIdentifier);

    RangeConfigModel getRangeConfig(String rangeType);

    ArrayList<PlanConfigModel> getPlanConfig(String planType);

}
