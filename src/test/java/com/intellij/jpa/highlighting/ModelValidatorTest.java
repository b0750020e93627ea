/*
 * Tests the model validators' attribute type checks and RelationshipType's pairing rules.
 * JpaModelValidator and HibernateModelValidator are asked for the problem of an attribute kind
 * with a given container and component type, where null means there is none. A validator that a
 * JPA facet creates is checked with a class the facet's role holder marks as an entity.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.module.Dom;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.util.messages.MessageBusImpl;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The provider rules the attribute type and relationship checks rest on.
 */
class ModelValidatorTest {

  @Test
  void arraysForCollectionAttributesAreRefusedByJpaOnly() {
    // An array container that has no component type.
    final JavaTypeInfo array = new JavaTypeInfo(JavaContainerType.ARRAY, null);
    final String problem = new JpaModelValidator(null).getAttributeTypeProblem(JpaAttributeType.ONE_TO_MANY, array, false);
    assertTrue(problem.contains("'OneToMany'") && problem.contains("not an array"), problem);
    // The same array passes the Hibernate validator, which reports no problem.
    assertNull(new HibernateModelValidator(null).getAttributeTypeProblem(JpaAttributeType.ONE_TO_MANY, array, false));
  }

  @Test
  void containerMustFitTheAttributeKind() {
    final JpaModelValidator validator = new JpaModelValidator(null);
    // each problem names the attribute type its message is given
    final String notCollection = validator.getAttributeTypeProblem(JpaAttributeType.ONE_TO_MANY, new JavaTypeInfo(null, null), false);
    // Null means no problem, so the null test comes first; a null value also serves as the failure
    // message.
    assertTrue(notCollection != null && notCollection.contains("'OneToMany'"), notCollection);
    final String collection = validator.getAttributeTypeProblem(JpaAttributeType.MANY_TO_ONE, new JavaTypeInfo(JavaContainerType.LIST, null), false);
    assertTrue(collection != null && collection.contains("'ManyToOne'"), collection);
    // a raw map or collection has no component to check
    assertNull(validator.getAttributeTypeProblem(JpaAttributeType.ONE_TO_MANY, new JavaTypeInfo(JavaContainerType.MAP, null), false));
    assertNull(validator.getAttributeTypeProblem(JpaAttributeType.MANY_TO_MANY, new JavaTypeInfo(JavaContainerType.SET, null), false));
  }

  /** The validator a JPA facet gives: a many-to-one whose type is a class of an entity of the facet is accepted. */
  @Test
  void aManyToOneToAnEntityClassIsAccepted() {
    final JpaFacetType type = new JpaFacetType();
    final Module module = Dom.of(Module.class, Map.of("getProject", Dom.of(Project.class, Map.of()), "getMessageBus", new MessageBusImpl()));
    // The facet is made from the type's default configuration, on a module with its own message
    // bus.
    final JpaFacet facet = type.createFacet(module, "JPA", type.createDefaultConfiguration(), null);
    final PersistenceClassRole entity = Dom.of(PersistenceClassRole.class, Map.of("getType", PersistenceClassRoleEnum.ENTITY, "getFacet", facet));
    // The merged roles mark the class as an entity of this very facet.
    final PersistenceRoleHolder roles = Dom.impl(PersistenceRoleHolder.class, Map.of("getMergedRoles", new PersistenceClassRole[]{entity}));
    final PsiClass order = Dom.of(PsiClass.class, Map.of("getQualifiedName", "shop.Order", "getProject", Dom.of(Project.class, Map.of("getUserData", roles))));
    // A type with no container whose class is shop.Order.
    final JavaTypeInfo orderType = new JavaTypeInfo(null, JavaPsiFacade.getElementFactory(null).createType(order));
    assertNull(facet.getModelValidator(null).getAttributeTypeProblem(JpaAttributeType.MANY_TO_ONE, orderType, false));
  }

  @Test
  void relationshipSidesCorrespondToTheirInverse() {
    // A side pairs with its inverse: ONE_TO_MANY with MANY_TO_ONE, MANY_TO_MANY with itself, and
    // ONE_TO_ONE not with ONE_TO_MANY.
    assertTrue(RelationshipType.ONE_TO_MANY.corresponds(RelationshipType.MANY_TO_ONE));
    assertTrue(RelationshipType.MANY_TO_MANY.corresponds(RelationshipType.MANY_TO_MANY));
    assertFalse(RelationshipType.ONE_TO_ONE.corresponds(RelationshipType.ONE_TO_MANY));
    assertEquals(RelationshipType.MANY_TO_ONE, RelationshipType.getRelationshipType(false, true));
  }
}
