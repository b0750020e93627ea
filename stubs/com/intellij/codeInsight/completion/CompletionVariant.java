// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionVariant.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * One rule of a CompletionData: where it applies (a position filter, within parents of the scope
 * classes), which reference variants it lets through, the keywords it adds and their insert handler.
 */
public class CompletionVariant {
  private final ElementFilter myPosition;
  private final List<Class> myScopeClasses = new ArrayList<Class>();
  private final List<ElementFilter> myCompletionFilters = new ArrayList<ElementFilter>();
  private final List<String> myKeywords = new ArrayList<String>();
  private InsertHandler myInsertHandler;
  private final List<com.intellij.psi.filters.ContextGetter> myKeywordGetters = new ArrayList<com.intellij.psi.filters.ContextGetter>();

  public CompletionVariant(ElementFilter position) {
    myPosition = position;
  }

  public void includeScopeClass(Class aClass, boolean isFinalScope) {
    // isFinalScope is ignored here, so the class counts at any depth of enclosing parents.
    myScopeClasses.add(aClass);
  }

  public void addCompletionFilter(ElementFilter filter) {
    myCompletionFilters.add(filter);
  }

  public void addCompletionFilter(ElementFilter filter, com.intellij.codeInsight.TailType tailType) {
    // The tail type is dropped here, so accepted items get none.
    addCompletionFilter(filter);
  }

  public void addCompletion(String[] keywords) {
    for (String keyword : keywords) addCompletion(keyword);
  }

  /** Keywords computed at the position. */
  public void addCompletion(com.intellij.psi.filters.ContextGetter getter) {
    myKeywordGetters.add(getter);
  }

  public java.util.List<com.intellij.psi.filters.ContextGetter> getKeywordGetters() {
    return myKeywordGetters;
  }

  public void addCompletion(String keyword) {
    myKeywords.add(keyword);
  }

  public void setInsertHandler(InsertHandler handler) {
    myInsertHandler = handler;
  }

  public InsertHandler getInsertHandler() {
    return myInsertHandler;
  }

  public List<String> getKeywords() {
    return myKeywords;
  }

  /** Whether the rule applies at the position: it passes the position filter inside a parent of a scope class. */
  public boolean isVariantApplicable(PsiElement position) {
    if (!myScopeClasses.isEmpty()) {
      boolean inScope = false;
      for (PsiElement e = position; e != null && !inScope; e = e.getParent()) {
        for (Class scope : myScopeClasses) if (scope.isInstance(e)) inScope = true;
      }
      if (!inScope) return false;
    }
    return myPosition == null || myPosition.isAcceptable(position, position);
  }

  /** Whether a reference variant passes one of the completion filters. */
  public boolean hasReferenceFilter() {
    return !myCompletionFilters.isEmpty();
  }

  public boolean isAcceptable(Object variant, PsiElement position) {
    for (ElementFilter filter : myCompletionFilters) if (filter.isAcceptable(variant, position)) return true;
    return false;
  }
}
