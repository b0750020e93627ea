/*
 * A named relation between beans, with exactly two relationship roles.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;

public interface EjbRelation extends DescriptionOwner {
  GenericDomValue<String> getEjbRelationName();

  EjbRelationshipRole getEjbRelationshipRole1();

  EjbRelationshipRole getEjbRelationshipRole2();
}
