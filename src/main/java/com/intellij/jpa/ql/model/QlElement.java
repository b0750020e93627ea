package com.intellij.jpa.ql.model;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * An element of the persistence model a query names: an entity or one of its attributes.
 */
public abstract class QlElement {
  @Nullable
  public abstract Icon getIcon();

  @Nullable
  public abstract PsiElement getPsiElement();

  public abstract String getPersistenceElementName();

  @Nullable
  public PsiType getPsiType() {
    return null;
  }

  /**
   * A query names the element by its persistence name.
   */
  public boolean acceptsName(String name) {
    // Exact, case-sensitive match; the name must not be null.
    return name.equals(getPersistenceElementName());
  }
}
