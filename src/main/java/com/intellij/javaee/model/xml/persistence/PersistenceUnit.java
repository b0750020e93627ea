package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface PersistenceUnit extends CommonDomModelElement, PersistencePackage {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<PersistenceUnitTransactionType> getTransactionType();

  GenericDomValue<String> getDescription();

  GenericDomValue<PsiClass> getProvider();

  GenericDomValue<String> getJtaDataSource();

  GenericDomValue<String> getNonJtaDataSource();

  List<GenericDomValue<PsiFile>> getMappingFiles();

  List<GenericDomValue<String>> getJarFiles();

  List<GenericDomValue<PsiClass>> getClasses();

  GenericDomValue<Boolean> getExcludeUnlistedClasses();

  Properties getProperties();

  GenericDomValue<PsiFile> addMappingFile();

  GenericDomValue<String> addJarFile();

  GenericDomValue<PsiClass> addClass();
}
