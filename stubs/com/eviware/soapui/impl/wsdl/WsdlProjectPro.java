// Stand-in for the host program's project with vault settings; headless when run from its command line.
package com.eviware.soapui.impl.wsdl;

import com.welvitro.readyapi.vault.VaultProjectConfig;
import com.welvitro.readyapi.vault.VaultSettings;

public class WsdlProjectPro extends WsdlProject {

    private final boolean headless;

    public WsdlProjectPro(final String id, final String name, final boolean headless) {
        super(id, name);
        this.headless = headless;
    }

    public VaultSettings getVault() {
        return VaultProjectConfig.read(this, headless);
    }
}
