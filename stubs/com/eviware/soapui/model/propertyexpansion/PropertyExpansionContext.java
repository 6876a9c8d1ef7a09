// Stand-in for the host program's property expansion context.
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

public interface PropertyExpansionContext {

    ModelItem getModelItem();
}
