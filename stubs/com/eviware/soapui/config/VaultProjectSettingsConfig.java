// Stand-in for the host program's vault settings section of a project.
package com.eviware.soapui.config;

public class VaultProjectSettingsConfig {

    private String providerType;
    private String authMethod;
    private String address;
    private String namespace;

    public String getProviderType() { return providerType; }
    public void setProviderType(final String providerType) { this.providerType = providerType; }
    public String getAuthMethod() { return authMethod; }
    public void setAuthMethod(final String authMethod) { this.authMethod = authMethod; }
    public String getAddress() { return address; }
    public void setAddress(final String address) { this.address = address; }
    public String getNamespace() { return namespace; }
    public void setNamespace(final String namespace) { this.namespace = namespace; }
}
