/*
 * In-memory RegionalizationConfig backed by one static map of card abbreviation to flag string.
 * Only the abbreviation lookup can return data, and only for keys in that map; every other lookup
 * returns null.
 */
package com.calvotro.core.regionalization.data;

import com.calvotro.core.regionalization.RegionalizationConfig;
import com.calvotro.core.regionalization.model.CardConfigModel;
import com.calvotro.core.regionalization.model.HostConfigModel;
import com.calvotro.core.regionalization.model.IdentificationConfigModel;
import com.calvotro.core.regionalization.model.PlanConfigModel;
import com.calvotro.core.regionalization.model.RangeConfigModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegionalizationDataHelper implements RegionalizationConfig {
    /**
     * Shared by all instances and filled once when the class loads; it is package-visible and
     * mutable, so code in this package can add entries.
     */
    static Map<String,String> hardCodedFlags;
    static {
        hardCodedFlags = new HashMap<>();
        hardCodedFlags.put("MC","0335604225");
    }

    @Override
    public CardConfigModel getCardConfig(int cardCode, int platform, int tableID) {
        return null;
    }

    @Override
    public CardConfigModel getCardConfig(String cardAbrev) {
        // Null, empty and unknown abbreviations all return null; the lookup is case-sensitive, so
        // "mc" misses. A new model is built on each hit.
        if (cardAbrev != null && !cardAbrev.isEmpty() && hardCodedFlags.containsKey(cardAbrev)) {
            CardConfigModel card = new CardConfigModel();
            card.setCardAbrev(cardAbrev);
            card.setFlags(hardCodedFlags.get(cardAbrev));
            return card;
        }
        return null;
    }

    @Override
    public HostConfigModel getHostConfig(int hostID) {
        return null;
    }

    @Override
    public IdentificationConfigModel getIdentificationConfig(String acquiringIIN) {
        return null;
    }

    @Override
    public RangeConfigModel getRangeConfig(String requiredData) {
        return null;
    }

    @Override
    public ArrayList<PlanConfigModel> getPlanConfig(String planType) {
        return null;
    }
}
