// Stand-in for the host program's property resolver.
package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

public interface PropertyResolver {

    String resolveProperty(PropertyExpansionContext context, String name, boolean globalScope);
}
