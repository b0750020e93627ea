// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.util.SimpleMethodCallLookupElement.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiMethod;

/** Completes a method by its name; the call's parentheses follow on insert. */
public class SimpleMethodCallLookupElement extends LookupElement {
  private final PsiMethod myMethod;

  public SimpleMethodCallLookupElement(PsiMethod method) {
    myMethod = method;
  }

  public PsiMethod getObject() { return myMethod; }

  public String getLookupString() { return myMethod.getName(); }
}
