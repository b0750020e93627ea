package com.intellij.dsm.model.classes;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A matrix node that stands for a PSI element (offered to actions as the selected element).
 */
public interface DsmPsiNode {
  /**
   * Null when the node has no element to offer.
   */
  @Nullable
  PsiElement getElement();
}
