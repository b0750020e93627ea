/*
 * A Java file that can also list the aspects it declares.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiJavaFile;

import java.util.List;

public interface PsiAspectJFile extends PsiJavaFile {
  List<PsiAspect> getAspects();
}
