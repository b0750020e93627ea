/*
 * Declares the typed keys through which views pass the selected persistence facet, unit, object,
 * attribute or diagram to actions, each created with its own field name as its id.
 */
package com.intellij.persistence;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;

/**
 * Data keys under which persistence views hand their selection to actions.
 */
public interface PersistenceDataKeys {
  DataKey<PersistenceFacet> PERSISTENCE_FACET = DataKey.create("PERSISTENCE_FACET");
  /**
   * A separate key of the same type as PERSISTENCE_FACET, so a data provider must answer each one
   * on its own, and asking for one never yields a value put under the other.
   */
  DataKey<PersistenceFacet> PERSISTENCE_FACET_CONTEXT = DataKey.create("PERSISTENCE_FACET_CONTEXT");
  DataKey<PersistencePackage> PERSISTENCE_UNIT = DataKey.create("PERSISTENCE_UNIT");
  DataKey<PersistencePackage> PERSISTENCE_UNIT_CONTEXT = DataKey.create("PERSISTENCE_UNIT_CONTEXT");
  DataKey<PersistentObject> PERSISTENT_OBJECT = DataKey.create("PERSISTENT_OBJECT");
  DataKey<PersistentObject> PERSISTENT_OBJECT_CONTEXT = DataKey.create("PERSISTENT_OBJECT_CONTEXT");
  DataKey<PersistentAttribute> PERSISTENT_ATTRIBUTE = DataKey.create("PERSISTENT_ATTRIBUTE");
  /**
   * Typed with the same package, object and attribute triple that DefaultDiagramSupport
   * implements, so a view can hand over its PersistenceDiagram directly.
   */
  DataKey<PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute>> PERSISTENCE_DIAGRAM = DataKey.create("PERSISTENCE_DIAGRAM");
}
