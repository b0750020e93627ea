/*
 * Reports JSP elements as implicitly used, read or written when the JSP file is included by, or
 * includes, another file, so that usages outside the file are taken into account. All three checks
 * share getSearcher, which returns a reference search only for such files and null otherwise. A
 * null searcher makes every check false. The read and write checks look for one reference whose
 * enclosing expression is accessed in that way, stopping at the first match.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Query;

import org.jetbrains.annotations.Nullable;

public class JspIncludedFileImplicitUsageProvider implements ImplicitUsageProvider {

  public boolean isImplicitRead(PsiElement element) {
    final Query<PsiReference> searcher = getSearcher(element);
    if (searcher == null) return false;

    for (PsiReference reference : searcher) {
      // The strict flag is false here, so a reference that is itself an expression counts.
      // isImplicitWrite passes the same flag.
      PsiExpression refExpr = PsiTreeUtil.getParentOfType(reference.getElement(), PsiExpression.class, false);
      if (refExpr != null && PsiUtil.isAccessedForReading(refExpr)) return true;
    }
    return false;
  }

  /**
   * Any single reference found by the search is enough to count as a usage.
   */
  public boolean isImplicitUsage(PsiElement element) {
    final Query<PsiReference> searcher = getSearcher(element);
    return searcher != null && searcher.findFirst() != null;
  }

  @Nullable
  private static Query<PsiReference> getSearcher(final PsiElement element) {
    if (JspPsiUtil.isInJspFile(element)) {
      final JspFile jspFile = JspPsiUtil.getJspFile(element);
      if (jspFile != null) {
        final boolean doubleCheckUsages = JspSpiUtil.isIncludedOrIncludesSomething(jspFile);
        if (doubleCheckUsages) return ReferencesSearch.search(element);
      }
    }

    return null;
  }

  /**
   * Mirrors isImplicitRead but checks for write access, such as the reference being the target of
   * an assignment.
   */
  public boolean isImplicitWrite(PsiElement element) {
    final Query<PsiReference> searcher = getSearcher(element);
    if (searcher == null) return false;

    for (PsiReference reference : searcher) {
      PsiExpression refExpr = PsiTreeUtil.getParentOfType(reference.getElement(), PsiExpression.class, false);
      if (refExpr != null && PsiUtil.isAccessedForWriting(refExpr)) return true;
    }
    return false;
  }
}
