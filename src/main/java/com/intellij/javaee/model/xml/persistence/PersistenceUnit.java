/*
 * One persistence unit: its name, transaction type, description, provider and data sources, the
 * mapping files, jar files and classes it covers, the flag that excludes unlisted classes, and its
 * properties.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.PersistentUnitFileConverterImpl;
import com.intellij.jpa.model.xml.impl.converters.PersistentUnitJarFileConverterImpl;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface PersistenceUnit extends CommonDomModelElement, PersistencePackage {
  GenericAttributeValue<String> getName();

  /**
   * Holds JTA or RESOURCE_LOCAL.
   */
  GenericAttributeValue<PersistenceUnitTransactionType> getTransactionType();

  GenericDomValue<String> getDescription();

  GenericDomValue<PsiClass> getProvider();

  GenericDomValue<String> getJtaDataSource();

  GenericDomValue<String> getNonJtaDataSource();

  /**
   * Each mapping-file value goes through the named converter, which yields the file it points at.
   */
  @Convert(PersistentUnitFileConverterImpl.class)
  List<GenericDomValue<PsiFile>> getMappingFiles();

  /**
   * Jar-file values stay strings in the model but go through the named converter.
   */
  @Convert(PersistentUnitJarFileConverterImpl.class)
  List<GenericDomValue<String>> getJarFiles();

  List<GenericDomValue<PsiClass>> getClasses();

  GenericDomValue<Boolean> getExcludeUnlistedClasses();

  Properties getProperties();

  /**
   * Each add method appends an entry to the matching list and returns it.
   */
  GenericDomValue<PsiFile> addMappingFile();

  GenericDomValue<String> addJarFile();

  GenericDomValue<PsiClass> addClass();
}
