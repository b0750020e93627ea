/*
 * Marker subtype of ManagedProperty: it declares no members, so only its type sets it apart.
 */
package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;

public interface MapEntriesProperty extends ManagedProperty {
}
