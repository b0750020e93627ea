/*
 * Checks RelationshipEntityBeanResolveConverter.canAddRelationship on entity beans built from a
 * persistence type, a CMP version and a local interface, and also on a session bean and on null.
 * Only a container-persisted entity with a local interface and no CMP 1.x version is accepted.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.model.RelationshipEntityBeanResolveConverter;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.module.Dom;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class RelationshipEndTest {
  /**
   * local true gives some PsiClass as the local interface; false leaves the local value null.
   */
  private static EntityBean entity(PersistenceType persistence, CmpVersion version, boolean local) {
    return Dom.of(EntityBean.class, Map.of("getPersistenceType", Dom.value(GenericValue.class, persistence),
                                           "getCmpVersion", Dom.value(GenericValue.class, version),
                                           "getLocal", Dom.value(GenericValue.class, local ? Dom.of(PsiClass.class, Map.of()) : null)));
  }

  @Test
  void onlyCmp2EntitiesWithLocalInterfaceCanBeRelationshipEnds() {
    // A null CMP version is not treated as 1.x: container persistence plus a local interface is
    // enough here.
    assertTrue(RelationshipEntityBeanResolveConverter.canAddRelationship(entity(PersistenceType.CONTAINER, null, true)));
    assertFalse(RelationshipEntityBeanResolveConverter.canAddRelationship(entity(PersistenceType.CONTAINER, null, false)));
    assertFalse(RelationshipEntityBeanResolveConverter.canAddRelationship(entity(PersistenceType.CONTAINER, CmpVersion.CmpVersion_1_X, true)));
    assertFalse(RelationshipEntityBeanResolveConverter.canAddRelationship(entity(PersistenceType.BEAN, null, true)));
    // A session bean with no answered methods must be rejected, and so must null, without
    // throwing.
    assertFalse(RelationshipEntityBeanResolveConverter.canAddRelationship(Dom.of(SessionBean.class, Map.of())));
    assertFalse(RelationshipEntityBeanResolveConverter.canAddRelationship(null));
  }
}
