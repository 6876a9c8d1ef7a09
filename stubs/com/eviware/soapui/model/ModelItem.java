// Stand-in for the host program's model item: an element of a project's tree.
package com.eviware.soapui.model;

public interface ModelItem {

    ModelItem getParent();
}
