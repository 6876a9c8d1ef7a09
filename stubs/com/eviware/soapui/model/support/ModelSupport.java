// Stand-in for the host program's model helpers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

public final class ModelSupport {

    /** Walks up the parents to the project; null when there is none. */
    public static ModelItem getModelItemProject(final ModelItem item) {
        ModelItem current = item;
        while (current != null && !(current instanceof WsdlProject)) {
            current = current.getParent();
        }
        return current;
    }
}
