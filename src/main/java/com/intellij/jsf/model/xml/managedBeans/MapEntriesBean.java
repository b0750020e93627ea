/*
 * The managed-bean kind that ManagedBeanTypeChooser picks when the tag has a map-entries child.
 */
package com.intellij.jsf.model.xml.managedBeans;

public interface MapEntriesBean extends ManagedBean {
}
