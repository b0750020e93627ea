package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.jpa.JpaResourcesProvider;
import com.intellij.persistence.ManipulatorsRegistryImpl;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The JPA resources provider joining orm.xml model elements to their manipulators in the registry.
 */
class JpaManipulatorsRegistrationTest {
  @Test
  void ormXmlElementsGetTheirDomManipulators() {
    final ManipulatorsRegistryImpl registry = new ManipulatorsRegistryImpl();
    new JpaResourcesProvider().consume(registry);

    final Entity entity = DomFake.of(Entity.class);
    final PersistentObjectManipulator objectManipulator = registry.getManipulator(entity, PersistentObjectManipulator.class);
    assertNotNull(objectManipulator);
    assertSame(entity, objectManipulator.getManipulatorTarget());

    final OneToMany relation = DomFake.of(OneToMany.class);
    final PersistentRelationshipAttributeManipulator relationManipulator =
      registry.getManipulator(relation, PersistentRelationshipAttributeManipulator.class);
    assertNotNull(relationManipulator);
    relationManipulator.setMappedByAndInverse("owner", true);
    assertEquals("owner", DomFake.valueOf(relation, "getMappedBy"));

    // a basic attribute has an attribute manipulator but no relationship manipulator
    assertNotNull(registry.getManipulator(DomFake.of(Basic.class), PersistenceManipulator.class));
    assertNull(registry.getManipulator(DomFake.of(Basic.class), PersistentRelationshipAttributeManipulator.class));
  }
}
