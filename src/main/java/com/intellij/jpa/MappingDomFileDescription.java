/*
 * Describes orm.xml mapping files to the DOM framework. It declares the entity-mappings root tag,
 * binds each mapping interface to its XML implementation class, supplies JpaDomAnnotator for
 * problem reporting and decides which files qualify. A file qualifies when its entity-mappings
 * root tag has an empty namespace or the JPA ORM namespace. The framework's automatic DOM
 * highlighting is turned off for these files.
 */
package com.intellij.jpa;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.xml.persistence.mapping.Embedded;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.highlighting.JpaDomAnnotator;
import com.intellij.jpa.model.xml.impl.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.xml.impl.mapping.ElementCollectionImpl;
import com.intellij.jpa.model.xml.impl.mapping.EmbeddedImpl;
import com.intellij.jpa.model.xml.impl.mapping.EntityBaseImpl;
import com.intellij.jpa.model.xml.impl.mapping.EntityImpl;
import com.intellij.jpa.model.xml.impl.mapping.EntityListenerImpl;
import com.intellij.jpa.model.xml.impl.mapping.EntityMappingsImpl;
import com.intellij.jpa.model.xml.impl.mapping.NamedNativeQueryImpl;
import com.intellij.jpa.model.xml.impl.mapping.NamedQueryImpl;
import com.intellij.jpa.model.xml.impl.mapping.PersistentObjectImpl;
import com.intellij.jpa.model.xml.impl.mapping.RelationAttributeBaseImpl;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import org.jetbrains.annotations.NotNull;

public class MappingDomFileDescription extends DomFileDescription<EntityMappings> {
  public MappingDomFileDescription() {
    super(EntityMappings.class, "entity-mappings");
  }

  /**
   * Binds the mapping DOM interfaces to their implementation classes for orm.xml.
   */
  protected void initializeFileDescription() {
    // These are the xml.impl.mapping classes, which are distinct from the annotation-model classes
    // with the same simple names that JpaResourcesProvider registers manipulators for.
    registerImplementation(CommonDomModelElement.class, BaseImpl.class);
    registerImplementation(EntityMappings.class, EntityMappingsImpl.class);
    registerImplementation(PersistentObjectBase.class, PersistentObjectImpl.class);
    registerImplementation(EntityBase.class, EntityBaseImpl.class);
    registerImplementation(Entity.class, EntityImpl.class);
    registerImplementation(EntityListener.class, EntityListenerImpl.class);
    registerImplementation(AttributeBase.class, AttributeBaseImpl.class);
    registerImplementation(RelationAttributeBase.class, RelationAttributeBaseImpl.class);
    registerImplementation(Embedded.class, EmbeddedImpl.class);
    registerImplementation(ElementCollection.class, ElementCollectionImpl.class);
    registerImplementation(NamedQuery.class, NamedQueryImpl.class);
    registerImplementation(NamedNativeQuery.class, NamedNativeQueryImpl.class);
  }

  public DomElementsAnnotator createAnnotator() {
    // A new annotator is created on every call; no instance is shared.
    return new JpaDomAnnotator();
  }

  public boolean isMyFile(@NotNull final XmlFile file, final Module module) {
    final String rootTagNS = JavaeeUtil.getRootTagNS(file, "entity-mappings");
    // The && binds tighter than ||. So a root tag with no namespace ("") matches, the ORM
    // namespace matches, and a null result (no such root tag) fails both sides and returns false.
    return rootTagNS != null && rootTagNS.isEmpty() || "http://java.sun.com/xml/ns/persistence/orm".equals(rootTagNS);
  }
  
  public boolean isAutomaticHighlightingEnabled() {
    // Returning false disables the framework's automatic DOM highlighting for mapping files.
    return false;
  }
}
