// Stand-in for Realm's RealmConfiguration (see Realm.java): names the in-memory store.
package io.realm;

public class RealmConfiguration {
    private final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * The asset file, modules and schema version are ignored here, though Realm uses them.
         */
        public Builder assetFile(String assetFile) {
            return this;
        }

        public Builder modules(Object module, Object... more) {
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
