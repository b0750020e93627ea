/*
 * Declares what diagram and model code ask of a persistence facet: its units, each unit's
 * mappings, and each unit's data source id, validator and defaults. DefaultDiagramSupport reads a
 * unit's objects through getEntityMappings.
 */
package com.intellij.persistence.facet;

import com.intellij.lang.Language;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.util.List;
import java.util.Map;

/**
 * A facet holding persistence units and their mappings.
 */
public interface PersistenceFacet {
  Module getModule();

  String getName();

  List<PersistencePackage> getPersistenceUnits();

  /**
   * DefaultDiagramSupport checks the result for null and then falls back to an empty object list.
   */
  PersistenceMappings getEntityMappings(PersistencePackage unit);

  PersistenceMappings getAnnotationEntityMappings();

  ConfigFile[] getDescriptors();

  Class<? extends PersistencePackage> getPersistenceUnitClass();

  Map<ConfigFileMetaData, Class<? extends PersistenceMappings>> getSupportedDomMappingFormats();

  String getDataSourceId(PersistencePackage unit);

  void setDataSourceId(PersistencePackage unit, String dataSourceID);

  Language getQlLanguage();

  ModelValidator getModelValidator(PersistencePackage persistencePackage);

  Class[] getInspectionToolClasses();

  PersistencePackageDefaults getPersistenceUnitDefaults(PersistencePackage unit);

  /**
   * Lets callers tell whether the facet's data changed between two reads by comparing modification
   * counts.
   */
  ModificationTracker getModificationTracker();
  PersistenceMappings getAnnotationEntityMappings(com.intellij.persistence.model.PersistencePackage unit);
  java.util.List<? extends PersistenceMappings> getDefaultEntityMappings(com.intellij.persistence.model.PersistencePackage unit);
}
