// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionData.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Rule-based completion: the registered variants that apply at a position give the items. */
public class CompletionData {
  private final List<CompletionVariant> myVariants = new ArrayList<CompletionVariant>();
  private boolean myCaseInsensitive;

  protected void registerVariant(CompletionVariant variant) {
    myVariants.add(variant);
  }

  protected void setCaseInsensitive(boolean caseInsensitive) {
    myCaseInsensitive = caseInsensitive;
  }

  protected boolean isCaseInsensitive() {
    return myCaseInsensitive;
  }

  /** Adds the applicable rules that offer keywords. */
  public void addKeywordVariants(Set<CompletionVariant> set, PsiElement position, PsiFile file) {
    for (CompletionVariant variant : findVariants(position, file)) {
      if (!variant.getKeywords().isEmpty() || !variant.getKeywordGetters().isEmpty()) set.add(variant);
    }
  }

  /** Adds the reference's variants that the filter accepts. */
  protected void completeReference(PsiReference reference, PsiElement position, Set<LookupElement> set, com.intellij.codeInsight.TailType tailType,
                                   PsiFile file, com.intellij.psi.filters.ElementFilter filter, CompletionVariant variant) {
    for (Object object : reference.getVariants()) {
      if (filter == null || filter.isAcceptable(object, position)) addLookupItem(set, tailType, object, file, variant);
    }
  }

  /** Adds a lookup item for the object, with the rule's insert handler. */
  @SuppressWarnings("unchecked")
  protected void addLookupItem(Set<LookupElement> set, com.intellij.codeInsight.TailType tailType, Object object, PsiFile file, CompletionVariant variant) {
    // The tailType and file arguments are ignored in this stub, while the IDE sets the tail type
    // on the item it creates.
    if (object instanceof LookupElement) {
      set.add((LookupElement)object);
      return;
    }
    final String name = object instanceof PsiNamedElement ? ((PsiNamedElement)object).getName() : String.valueOf(object);
    if (name != null) set.add(new LookupItem<Object>(object, name).setInsertHandler(variant == null ? null : variant.getInsertHandler()));
  }

  public CompletionVariant[] findVariants(PsiElement position, PsiFile file) {
    final List<CompletionVariant> result = new ArrayList<CompletionVariant>();
    for (CompletionVariant variant : myVariants) if (variant.isVariantApplicable(position)) result.add(variant);
    return result.toArray(new CompletionVariant[result.size()]);
  }

  /** Adds the reference's variants that the applicable rules let through, each with the rule's insert handler. */
  @SuppressWarnings("unchecked")
  public void completeReference(PsiReference reference, Set<LookupElement> set, PsiElement position, PsiFile file, int offset) {
    for (CompletionVariant variant : findVariants(position, file)) {
      if (!variant.hasReferenceFilter()) continue;
      for (Object object : reference.getVariants()) {
        if (!variant.isAcceptable(object, position)) continue;
        final LookupElement element;
        if (object instanceof LookupElement) element = (LookupElement)object;
        else {
          final String name = object instanceof PsiNamedElement ? ((PsiNamedElement)object).getName() : String.valueOf(object);
          if (name == null) continue;
          element = new LookupItem<Object>(object, name).setInsertHandler(variant.getInsertHandler());
        }
        set.add(element);
      }
    }
  }
}
