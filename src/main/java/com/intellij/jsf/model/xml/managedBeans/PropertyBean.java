/*
 * The default managed-bean kind, used when there is no list-entries or map-entries child; it lists
 * its managed-property children.
 */
package com.intellij.jsf.model.xml.managedBeans;

import java.util.List;

public interface PropertyBean extends ManagedBean {
  List<ManagedProperty> getManagedProperties();
}
