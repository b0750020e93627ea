/*
 * The relationships section; addEjbRelation appends a new relation and returns it.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import java.util.List;

public interface Relationships extends DescriptionOwner {
  List<EjbRelation> getEjbRelations();

  EjbRelation addEjbRelation();
}
