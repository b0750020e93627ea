/*
 * Root of persistence.xml: a version attribute and the persistence units; addPersistenceUnit
 * appends a new unit and returns it.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface Persistence extends CommonDomModelElement {
  GenericAttributeValue<String> getVersion();

  List<PersistenceUnit> getPersistenceUnits();

  PersistenceUnit addPersistenceUnit();
}
