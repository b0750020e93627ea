/*
 * The managed-bean kind that ManagedBeanTypeChooser picks when the tag has a list-entries child.
 */
package com.intellij.jsf.model.xml.managedBeans;

public interface ListEntriesBean extends ManagedBean {
}
