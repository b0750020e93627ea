/*
 * Holds the entity-generation options as public fields with defaults, and the IDE persists them
 * under the name "PersistenceGenerationSettings" in the application-level other.xml. getState
 * hands the live object to the serializer, so the public fields are what gets written. loadState
 * copies a loaded bean into this same instance. Every getter and setter reads or writes one of
 * these fields directly, so the two access paths always agree.
 */
package com.intellij.jpa.generation;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

@State(
  name = "PersistenceGenerationSettings",
  storages = {
  @Storage(
    file = "$APP_CONFIG$/other.xml"
  )
})
public class GenerationSettings implements PersistentStateComponent<GenerationSettings> {
  // Returns whatever instance the service manager holds for this class, so callers share one set
  // of settings rather than building their own.
  public static GenerationSettings getInstance() {
    return ServiceManager.getService(GenerationSettings.class);
  }

  // Public mutable fields are what the XML serializer reads and writes, so renaming one changes
  // the stored key and drops previously saved values for it.
  public String ENTITY_PREFIX = "";
  public String ENTITY_SUFFIX = "Entity";

  public boolean GENERATE_ANNOTATIONS = true;
  // Backs isGenerateSingleXml/setGenerateSingleXml; the accessor name differs from the field name.
  public boolean GENERATE_XML = false;
  public boolean GENERATE_SEPARATE_XML = false;

  public boolean GENERATE_COLUMN_PROPERTIES = false;
  public boolean ADD_TO_UNIT = false;
  public boolean PREFER_PRIMITIVE_TYPES = true;
  public boolean GENERATE_DEFAULT_RELATIONSHIPS = false;

  // Returning this means no snapshot is taken: the serializer sees the current field values at
  // save time.
  public GenerationSettings getState() {
    return this;
  }

  // Copies bean values into this object instead of replacing it, so references obtained earlier
  // from getInstance see the loaded settings.
  public void loadState(GenerationSettings state) {
    XmlSerializerUtil.copyBean(state, this);
  }

  public String getEntityPrefix() {
    return ENTITY_PREFIX;
  }

  public void setEntityPrefix(final String entityPrefix) {
    ENTITY_PREFIX = entityPrefix;
  }

  public String getEntitySuffix() {
    return ENTITY_SUFFIX;
  }

  public void setEntitySuffix(final String entitySuffix) {
    ENTITY_SUFFIX = entitySuffix;
  }

  public boolean isGenerateAnnotations() {
    return GENERATE_ANNOTATIONS;
  }

  public void setGenerateAnnotations(final boolean generateAnnotations) {
    GENERATE_ANNOTATIONS = generateAnnotations;
  }

  public boolean isGenerateSingleXml() {
    return GENERATE_XML;
  }

  public void setGenerateSingleXml(final boolean generateXml) {
    GENERATE_XML = generateXml;
  }

  public boolean isGenerateSeparateXml() {
    return GENERATE_SEPARATE_XML;
  }

  public void setGenerateSeparateXml(final boolean generateXml) {
    GENERATE_SEPARATE_XML = generateXml;
  }

  public boolean isGenerateColumnProperties() {
    return GENERATE_COLUMN_PROPERTIES;
  }

  public void setGenerateColumnProperties(final boolean generateProps) {
    GENERATE_COLUMN_PROPERTIES = generateProps;
  }

  public boolean isAddToUnit() {
    return ADD_TO_UNIT;
  }

  public void setAddToUnit(final boolean addToUnit) {
    ADD_TO_UNIT = addToUnit;
  }

  public boolean isPreferPrimitiveTypes() {
    return PREFER_PRIMITIVE_TYPES;
  }

  public void setPreferPrimitiveTypes(final boolean preferPrimitiveTypes) {
    PREFER_PRIMITIVE_TYPES = preferPrimitiveTypes;
  }

  public boolean isGenerateDefaultRelationships() {
    return GENERATE_DEFAULT_RELATIONSHIPS;
  }

  public void setGenerateDefaultRelationships(final boolean generateDefaultRelationships) {
    GENERATE_DEFAULT_RELATIONSHIPS = generateDefaultRelationships;
  }
}
