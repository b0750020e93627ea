package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.GenericValue;

/**
 * A source of mappings: an orm.xml file or the annotated classes.
 */
public interface PersistenceMappings extends CommonModelElement {
  /**
   * Lists this source's entities, superclasses, embeddables, listeners and named queries.
   */
  PersistenceMappingsModelHelper getModelHelper();

  GenericValue<PsiPackage> getPackage();
}
