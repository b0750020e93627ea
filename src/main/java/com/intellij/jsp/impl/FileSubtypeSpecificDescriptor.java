package com.intellij.jsp.impl;

import com.intellij.psi.PsiFile;

/**
 * A JSP tag descriptor that applies only to some kinds of JSP files (pages, tag files, one syntax).
 */
public interface FileSubtypeSpecificDescriptor {
  /**
   * False when the descriptor must not be offered in this file.
   */
  boolean isAcceptableInContext(PsiFile file);
}
