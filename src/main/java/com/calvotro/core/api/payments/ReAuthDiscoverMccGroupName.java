/*
 * Names merchant category groups, each with a display-style database name, and parses them back.
 */
package com.calvotro.core.api.payments;

public enum ReAuthDiscoverMccGroupName {
	AIRLINE("Airline"),
	HOTEL("Hotel"),
	CAR_RENTAL("Car Rental"),
	PASS_TRANSIT("Pass Transit");
	
	private final String dbEnumName;

	private ReAuthDiscoverMccGroupName(String dbEnumName) {
		this.dbEnumName = dbEnumName;
	}

	public String getDbEnumName() {
		return this.dbEnumName;
	}

	/**
	 * The database name is matched ignoring case, so "car rental" gives CAR_RENTAL. "CAR_RENTAL"
	 * misses that loop and is found by valueOf, which throws for unknown names and for null.
	 */
	public static ReAuthDiscoverMccGroupName fromString(String reAuthDiscoverMccGroupName)
			throws IllegalArgumentException {
		if (reAuthDiscoverMccGroupName != null) {
			for (ReAuthDiscoverMccGroupName r : ReAuthDiscoverMccGroupName.values()) {
				if (reAuthDiscoverMccGroupName.equalsIgnoreCase(r.dbEnumName)) {
					return r;
				}
			}
		}
		return ReAuthDiscoverMccGroupName.valueOf(reAuthDiscoverMccGroupName);
	}
}
