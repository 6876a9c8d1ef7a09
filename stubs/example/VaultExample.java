// Stand-in for the host program's part of a run. Usage: VaultExample <address> <namespace, or - for none> <path>...
package example;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.readyapi.vault.VaultException;
import com.welvitro.readyapi.vault.VaultProjectConfig;
import com.welvitro.readyapi.vault.VaultPropertyResolver;
import com.welvitro.readyapi.vault.VaultSessionStore;

public final class VaultExample {

    public static void main(final String[] args) {
        final WsdlProjectPro project = new WsdlProjectPro("example", "Example", true);
        final VaultProjectConfig config = new VaultProjectConfig(project, true);
        config.setProviderType("hashicorp");
        config.setAuthMethod("token");
        config.setAddress(args[0]);
        config.setNamespace("-".equals(args[1]) ? null : args[1]);
        try {
            VaultSessionStore.getInstance().open(project);
        } catch (final VaultException e) {
            System.out.println("Vault session not opened: " + e.getMessage());
        }
        final VaultPropertyResolver resolver = new VaultPropertyResolver();
        for (int i = 2; i < args.length; i++) {
            System.out.println(args[i] + " = " + resolver.resolveProperty(() -> project, "vault:" + args[i], false));
        }
        resolver.release(project.getId());
    }
}
