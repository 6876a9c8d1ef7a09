// Stand-in for the host program's context of a property expansion.
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

public interface PropertyExpansionContext {

    ModelItem getModelItem();
}
