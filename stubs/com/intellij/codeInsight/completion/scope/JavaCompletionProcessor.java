// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.scope.JavaCompletionProcessor.
package com.intellij.codeInsight.completion.scope;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collects the declarations a scope offers at a place that the filter accepts. */
public class JavaCompletionProcessor implements com.intellij.psi.scope.PsiScopeProcessor {
  private final PsiElement myPlace;
  private final ElementFilter myFilter;
  private final List<CompletionElement> myResults = new ArrayList<CompletionElement>();

  /**
   * Only place and filter are kept, so the access, initialization and static checks the IDE's
   * processor applies are skipped.
   */
  public JavaCompletionProcessor(PsiElement place, ElementFilter filter, boolean checkAccess, boolean checkInitialized, boolean filterStaticAfterInstance, PsiElement qualifierClass) {
    myPlace = place;
    myFilter = filter;
  }

  public boolean execute(PsiElement element, com.intellij.psi.ResolveState state) {
    if (myFilter == null || myFilter.isAcceptable(element, myPlace)) myResults.add(new CompletionElement(element));
    return true;
  }

  public Collection<CompletionElement> getResults() {
    return myResults;
  }
}
