package com.calvotro.core.api.terminal;

/**
 * Interface for supplying Terminal Configuration operations (CAPKs, revoked keys, parameters)
 * required for transaction processing.
 *
 */
public interface TerminalConfigurationProvider {
    /**
     * Shared constant available to every implementation through the interface.
     */
    String PROXY_POI_APPLICATION_NAME = "CLOVER SECURE PAYMENTS";

    byte[] getTerminalAndContactConfig();
    byte[] getProtocolConfig();
    byte[] getContactlessConfig();
    byte[] getCapkConfig();
    byte[] getRevokedCapkConfig();
    byte[] getTagDatabase();

    void updateConfig(byte[] emvConfig);
    void deleteConfig(byte[] emvConfig);
}
