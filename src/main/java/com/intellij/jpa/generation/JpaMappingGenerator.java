package com.intellij.jpa.generation;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.Collection;

/**
 * Generates persistence mappings from some source (a database schema, EJB entity beans): it asks the
 * user first, then creates the classes and descriptors.
 */
public interface JpaMappingGenerator extends Cloneable {
  String getTitle();

  /**
   * Callers clone before each availability check and each run, so one instance serves one use.
   */
  JpaMappingGenerator clone();

  boolean isAvailableOnDataContext(DataContext dataContext);

  /**
   * @return false when the user cancelled
   */
  boolean beforeGenerate(DataContext dataContext);

  void addAffectedElements(Collection<PsiElement> result);

  /**
   * @return the files created or changed
   */
  VirtualFile[] generate();
}
