package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A tree node type of the query language, turned into PSI by QlTypes.Factory.
 */
public class QlCompositeElementType extends IElementType {
  /**
   * Every node type is tagged JPQL, including those produced only by the HQL grammar.
   */
  public QlCompositeElementType(@NotNull @NonNls String debugName) {
    super(debugName, JpqlLanguage.JPQL);
  }
}
