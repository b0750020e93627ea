package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.Nullable;

/**
 * One interceptor or life-cycle callback method: the method, which may be null, its kind, its
 * defining annotation and its file.
 */
public interface InterceptorMethod {
  @Nullable PsiMethod getMethod();
  InterceptorMethodType getType();
  void delete();
  PsiAnnotation getDefiningElement();
  PsiFile getContainingFile();
}
