/*
 * Exposes what one persistence unit lists: provider name, mapping files filtered by root class,
 * listeners, packages, classes, jar files, data source name, properties and the
 * exclude-unlisted-classes flag. getDomEntityMappings in PersistenceCommonUtil reads
 * getMappingFiles and skips values that are null or already collected.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.GenericValue;

import java.util.List;
import java.util.Properties;

public interface PersistenceUnitModelHelper {
  PersistenceMappings getAdditionalMapping();

  String getPersistenceProviderName();

  <V extends PersistenceMappings> List<? extends GenericValue<V>> getMappingFiles(Class<V> mappingsClass);

  List<? extends PersistenceListener> getPersistentListeners();

  List<? extends GenericValue<PsiPackage>> getPackages();

  GenericValue<String> getDataSourceName();

  Properties getPersistenceUnitProperties();

  List<? extends GenericValue<PsiClass>> getClasses();

  List<? extends GenericValue<String>> getJarFiles();

  GenericValue<Boolean> getExcludeUnlistedClasses();
}
