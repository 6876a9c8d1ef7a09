// Stand-in for the host program's project.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.model.ModelItem;

public class WsdlProject implements ModelItem {

    private final String id;
    private final String name;
    private final ProjectConfig config = new ProjectConfig();

    public WsdlProject(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    public ProjectConfig getConfig() { return config; }
    public String getId() { return id; }
    public String getName() { return name; }

    @Override
    public ModelItem getParent() { return null; }
}
