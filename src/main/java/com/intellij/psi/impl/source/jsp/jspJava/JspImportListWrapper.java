/*
 * Stands in the JSP page tree for the Java import list. Its PSI is the import list of the file
 * that holds this node when that file is a Java file, and null otherwise.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.jsp.JspElementTypeEx;

import org.jetbrains.annotations.Nullable;

public class JspImportListWrapper extends CompositeElement {
  public JspImportListWrapper() {
    super(JspElementTypeEx.JSP_IMPORT_LIST_WRAPPER);
  }

  @Nullable
  protected PsiElement createPsiNoLock() {
    // The file is found through this node's file element, so the wrapper has no PSI until it is
    // attached to a file tree.
    PsiFile file = (PsiFile)TreeUtil.getFileElement(this).getPsi();
    return file instanceof PsiJavaFile ? ((PsiJavaFile)file).getImportList() : null;
  }
}
