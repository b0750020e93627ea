/*
 * Registers the bundled JPA schema files with the IDE's resource registrar, so persistence and ORM
 * XML documents resolve to local XSDs either by namespace plus version or by full schema URL. It
 * also maps JPA model element classes to the manipulator classes that edit them. The two jobs are
 * independent: registerResources fills a ResourceRegistrar and consume fills a
 * ManipulatorsRegistry. Most mapping concepts appear twice in the manipulator table, once for the
 * XML DOM interface (Dom manipulators) and once for the annotation-model implementation (Anno
 * manipulators).
 */
package com.intellij.jpa;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.ResourceRegistrarImpl;
import com.intellij.javaee.StandardResourceProvider;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.EntityMappingsImpl;
import com.intellij.jpa.model.annotations.mapping.JamRelationAttributeBase;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.jpa.model.annotations.mapping.ScopedEntityMappingsImpl;
import com.intellij.jpa.model.manipulators.JpaAnnoAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaAnnoMappingsManipulator;
import com.intellij.jpa.model.manipulators.JpaAnnoObjectManipulator;
import com.intellij.jpa.model.manipulators.JpaAnnoRelationshipAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaDomAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaDomMappingsManipulator;
import com.intellij.jpa.model.manipulators.JpaDomObjectManipulator;
import com.intellij.jpa.model.manipulators.JpaDomRelationshipAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaFacetManipulator;
import com.intellij.jpa.model.manipulators.JpaUnitManipulator;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NonNls;

public class JpaResourcesProvider implements StandardResourceProvider, Consumer<ManipulatorsRegistry> {
  /**
   * Used both as a namespace key paired with a version and as the prefix of full schema URLs,
   * which are built by appending "/persistence_X_Y.xsd".
   */
  @NonNls private static final String PERSISTENCE_NS = "http://java.sun.com/xml/ns/persistence";
  /**
   * Schema URLs for ORM are built by appending directly with no slash, so the 1.0 one becomes
   * ".../persistence/orm_1_0.xsd".
   */
  @NonNls private static final String PERSISTENCE_ORM_NS = "http://java.sun.com/xml/ns/persistence/orm";

  public void registerResources(final ResourceRegistrar registrar) {
    // The cast requires the registrar to be a ResourceRegistrarImpl, because only that type
    // exposes addInternalResource; any other registrar fails here with ClassCastException.
    final ResourceRegistrarImpl impl = (ResourceRegistrarImpl)registrar;
    // With a null version, the persistence namespace resolves to the same file as the explicit 1.0
    // entry on the next line.
    impl.addInternalResource(PERSISTENCE_NS, null, "persistence.xsd", getClass());
    impl.addInternalResource(PERSISTENCE_NS, "1.0", "persistence.xsd", getClass());
    // The three-argument form keys by the full schema URL instead of namespace plus version, so
    // ".../persistence/persistence_1_0.xsd" also resolves to the bundled file.
    impl.addInternalResource(PERSISTENCE_NS + "/persistence_1_0.xsd", "persistence.xsd", getClass());
    impl.addInternalResource(PERSISTENCE_ORM_NS, "1.0", "orm_1_0.xsd", getClass());
    impl.addInternalResource(PERSISTENCE_ORM_NS + "_1_0.xsd", "orm_1_0.xsd", getClass());
    // The 2.0 entries mirror the 1.0 ones but point to separate schema files, so a document's
    // declared version selects the schema.
    impl.addInternalResource(PERSISTENCE_NS, "2.0", "persistence_2_0.xsd", getClass());
    impl.addInternalResource(PERSISTENCE_NS + "/persistence_2_0.xsd", "persistence_2_0.xsd", getClass());
    impl.addInternalResource(PERSISTENCE_ORM_NS, "2.0", "orm_2_0.xsd", getClass());
    impl.addInternalResource(PERSISTENCE_ORM_NS + "_2_0.xsd", "orm_2_0.xsd", getClass());
  }

  /**
   * Each call pairs a model class with the manipulator class used for it. The imported
   * EntityMappingsImpl, PersistentObjectImpl and AttributeBaseImpl are the annotation-model
   * classes, not the XML implementation classes of the same simple names.
   */
  public void consume(final ManipulatorsRegistry manipulatorsRegistry) {
    manipulatorsRegistry.registerManipulator(JpaFacetImpl.class, JpaFacetManipulator.class);
    manipulatorsRegistry.registerManipulator(PersistenceUnit.class, JpaUnitManipulator.class);
    manipulatorsRegistry.registerManipulator(EntityMappingsImpl.class, JpaAnnoMappingsManipulator.class);
    // The unscoped and scoped annotation mappings share one manipulator class.
    manipulatorsRegistry.registerManipulator(ScopedEntityMappingsImpl.class, JpaAnnoMappingsManipulator.class);
    manipulatorsRegistry.registerManipulator(EntityMappings.class, JpaDomMappingsManipulator.class);
    manipulatorsRegistry.registerManipulator(PersistentObjectBase.class, JpaDomObjectManipulator.class);
    manipulatorsRegistry.registerManipulator(PersistentObjectImpl.class, JpaAnnoObjectManipulator.class);
    manipulatorsRegistry.registerManipulator(RelationAttributeBase.class, JpaDomRelationshipAttributeManipulator.class);
    manipulatorsRegistry.registerManipulator(JamRelationAttributeBase.class, JpaAnnoRelationshipAttributeManipulator.class);
    manipulatorsRegistry.registerManipulator(AttributeBase.class, JpaDomAttributeManipulator.class);
    manipulatorsRegistry.registerManipulator(AttributeBaseImpl.class, JpaAnnoAttributeManipulator.class);
  }
}
