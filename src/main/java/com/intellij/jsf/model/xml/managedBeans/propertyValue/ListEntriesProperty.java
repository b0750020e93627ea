/*
 * The managed-property kind that ManagedPropertyTypeChooser picks when the tag has a list-entries
 * child.
 */
package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;

public interface ListEntriesProperty extends ManagedProperty {
  ListEntries getListEntries();
}
