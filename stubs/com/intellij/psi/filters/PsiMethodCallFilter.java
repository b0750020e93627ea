// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.PsiMethodCallFilter.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

/**
 * Accepts the arguments of calls of the named methods of a class.
 */
public class PsiMethodCallFilter implements ElementFilter {
  private final String myClassName;
  private final java.util.Set<String> myMethodNames;

  public PsiMethodCallFilter(String className, String... methodNames) {
    myClassName = className;
    myMethodNames = new java.util.HashSet<String>(java.util.Arrays.asList(methodNames));
  }

  public boolean isAcceptable(Object element, PsiElement context) {
    // Never accepts; the IDE matches calls of the named methods.
    return false;
  }

  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
