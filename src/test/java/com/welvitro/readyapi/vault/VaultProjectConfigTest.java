/*
 * Checks which section VaultProjectConfig writes to, chosen by its headless flag, and which
 * section WsdlProjectPro.getVault reads back into a VaultSettings.
 */
package com.welvitro.readyapi.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import org.junit.jupiter.api.Test;

class VaultProjectConfigTest {

    @Test
    void settersFillOneSectionOfTheChosenVariant() {
        final WsdlProjectPro project = new WsdlProjectPro("p1", "Project", true);
        final VaultProjectConfig config = new VaultProjectConfig(project, true);
        config.setProviderType("hashicorp");
        config.setAuthMethod("token");
        config.setAddress("http://localhost:8200");
        config.setNamespace("team");

        // Writing the headless variant leaves the project-settings section unset; the values are
        // expected in the headless one instead.
        assertFalse(project.getConfig().isSetVaultProjectSettings());
        assertEquals(new VaultSettings("hashicorp", "token", "http://localhost:8200", "team", true), project.getVault());
    }

    @Test
    void readPrefersTheRequestedVariantThenTheOtherElseKeepsTheRequestedFlag() {
        final WsdlProjectPro project = new WsdlProjectPro("p1", "Project", false);
        new VaultProjectConfig(project, true).setAddress("http://localhost:8200");
        // An address alone leaves providerType null, so the read counts as unconfigured and keeps
        // the project's own headless flag, false.
        assertEquals(VaultSettings.unconfigured(false), project.getVault());

        new VaultProjectConfig(project, true).setProviderType("headless-type");
        // Once the headless section has a provider type it is read although the project is not
        // headless, and the result says headless true.
        assertEquals(new VaultSettings("headless-type", null, "http://localhost:8200", null, true), project.getVault());

        new VaultProjectConfig(project, false).setProviderType("ui-type");
        // With provider types in both sections, the project's own variant, non-headless, is
        // preferred.
        assertEquals("ui-type", project.getVault().providerType());
    }
}
