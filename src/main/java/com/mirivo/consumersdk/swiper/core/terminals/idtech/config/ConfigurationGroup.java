/*
 * Holds a configuration group name and its data string. There are no setters, so both values stay
 * as the constructor received them.
 */
package com.mirivo.consumersdk.swiper.core.terminals.idtech.config;

class ConfigurationGroup {
    private String group;
    private String data;

    ConfigurationGroup(String group, String data) {
        this.group = group;
        this.data = data;
    }

    String getGroup() {
        return group;
    }

    String getData() {
        return data;
    }
}
