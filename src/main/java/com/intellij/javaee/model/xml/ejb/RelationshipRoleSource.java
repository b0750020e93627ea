/*
 * Names the entity bean that one side of a relation starts from, resolved to the bean model.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.DescriptionOwner;

public interface RelationshipRoleSource extends DescriptionOwner {
  GenericDomValue<EntityBean> getEntityBean();
}
