/*
 * An abstract class rather than an interface: implementations supply the parameter's name and its
 * Java type as generic values.
 */
package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;

/**
 * A parameter of a named query.
 */
public abstract class PersistenceQueryParam implements CommonModelElement {
  public abstract GenericValue<String> getName();

  public abstract GenericValue<PsiType> getType();
}
