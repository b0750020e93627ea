/*
 * Widens where a local variable can be used when it is declared directly in the code block of a
 * JSP holder method. It asks the project's JSP context manager for the root context file of the
 * variable's JSP file. It then gathers that root and each file reached by recursively visiting its
 * includes into one set, and turns the set into a local search scope. Any other element, or a
 * missing context manager, yields null.
 */
package com.intellij.psi.impl.source.tree.java;

import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLocalVariable;
import com.intellij.psi.impl.source.jsp.JspContextManager;
import com.intellij.psi.impl.source.jsp.jspJava.JspCodeBlock;
import com.intellij.psi.impl.source.jsp.jspJava.JspHolderMethod;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UseScopeEnlarger;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Processor;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JspLocalVariableScopeEnlarger extends UseScopeEnlarger{
  public SearchScope getAdditionalUseScope(@NotNull PsiElement element){
    // All three tests must pass: a local variable, inside a JSP file, declared in the holder
    // method's code block itself.
    if (element instanceof PsiLocalVariable && JspPsiUtil.isInJspFile(element) && isInJspHolderMethod(element)) {
      JspFile jspFile = JspPsiUtil.getJspFile(element);

      JspContextManager jspManager = JspContextManager.getInstance(element.getProject());
      if (jspManager == null) return null;

      // A set drops duplicates when the same file is included more than once or the visit reports
      // the root again.
      final Set<PsiFile> allIncluded = new THashSet<PsiFile>(10);
      BaseJspFile rootContext = jspManager.getRootContextFile(jspFile);
      allIncluded.add(rootContext);
      JspSpiUtil.visitAllIncludedFilesRecursively(rootContext, new Processor<BaseJspFile>() {
        public boolean process(BaseJspFile baseJspFile) {
          allIncluded.add(baseJspFile);
          // Returning true lets the visit go on through every included file instead of stopping at
          // the first.
          return true;
        }
      });

      return new LocalSearchScope(PsiUtilCore.toPsiFileArray(allIncluded));
    }

    return null;
  }

  /**
   * Matches only the exact direct chain: variable, then declaration statement, then JSP code
   * block, then holder method; any other parent at one of these steps returns false.
   */
  private static boolean isInJspHolderMethod(PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent == null || parent.getNode().getElementType() != JavaElementType.DECLARATION_STATEMENT) return false;
    PsiElement parent2 = parent.getParent();
    if (!(parent2 instanceof JspCodeBlock)) return false;
    PsiElement parent3 = parent2.getParent();
    return parent3 instanceof JspHolderMethod;
  }
}
