/*
 * Routes JSPX completion by the language at the caret. Java contexts go to Java completion data,
 * using the 1.5 version at language level 5 or higher. EL positions go to the EL completion data,
 * and everything else goes to the XHTML base. Java references are expanded through a Java
 * completion processor instead of the base reference completion. The three delegate instances are
 * created once and reused for every request.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.scope.CompletionElement;
import com.intellij.codeInsight.completion.scope.JavaCompletionProcessor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.util.PsiUtil;

import java.util.Collection;
import java.util.Set;

public class JspxCompletionData extends XHtmlCompletionData {
  /**
   * Keeping both Java delegates lets getJavaCompletionData pick per position without creating new
   * instances.
   */
  private final CompletionData myJavaCompletionData = new JavaCompletionData();
  private final CompletionData myJavaCompletionData1_5 = new Java15CompletionData();
  private final CompletionData myELCompletionData = new ELCompletionData();

  protected void completeReference(PsiReference reference, PsiElement position, Set<LookupElement> set, TailType tailType,
                                   PsiFile file,
                                   final ElementFilter filter, final CompletionVariant variant) {

    // The processor collects the reference's variants that pass the filter, and each result
    // becomes a lookup item with the given tail type and variant.
    if(reference instanceof PsiJavaReference) {
      JavaCompletionProcessor processor = new JavaCompletionProcessor(position, filter, true, false, true, null);
      ((PsiJavaReference)reference).processVariants(processor);
      Collection<CompletionElement> completionElements = processor.getResults();
      for (CompletionElement completionElement : completionElements) {
        addLookupItem(set, tailType, completionElement.getElement(), file, variant);
      }
    }
    else {
      super.completeReference(reference, position, set, tailType, file, filter, variant);
    }
  }

  /**
   * The language and context checks read PSI, so the dispatch runs in a read action. It uses the
   * same three-way order as addKeywordVariants, so variants and keywords come from the same
   * delegate.
   */
  public CompletionVariant[] findVariants(final PsiElement position, final PsiFile file) {
    return ApplicationManager.getApplication().runReadAction(new Computable<CompletionVariant[]>() {
      public CompletionVariant[] compute() {
        if (JspSpiUtil.isJavaContext(position)) {
          return getJavaCompletionData(position).findVariants(position, file);
        }
        else if (position.getLanguage() == ELLanguage.INSTANCE) {
          return myELCompletionData.findVariants(position, file);
        }
        else {
          return JspxCompletionData.super.findVariants(position, file);
        }
      }
    });
  }

  /**
   * Mirrors the dispatch in findVariants, so keywords for a position come from the same delegate
   * as its variants.
   */
  public void addKeywordVariants(final Set<CompletionVariant> set, final PsiElement position, final PsiFile file) {
    if (JspSpiUtil.isJavaContext(position)) {
      getJavaCompletionData(position).addKeywordVariants(set, position, file);
    }
    else if (position.getLanguage() == ELLanguage.INSTANCE) {
      myELCompletionData.addKeywordVariants(set, position, file);
    }
    else {
      super.addKeywordVariants(set, position, file);
    }
  }

  private CompletionData getJavaCompletionData(final PsiElement position) {
    // For example, a position at language level 1.4 uses JavaCompletionData, and one at level 5 or
    // above uses Java15CompletionData.
    return PsiUtil.isLanguageLevel5OrHigher(position) ? myJavaCompletionData1_5:myJavaCompletionData;
  }

}
