// Stand-in for the host program's model item.
package com.eviware.soapui.model;

public interface ModelItem {

    ModelItem getParent();
}
