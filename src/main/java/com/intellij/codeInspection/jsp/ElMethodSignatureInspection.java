/*
 * Reports EL expressions consisting of a single select, such as #{bean.action}, whose resolved
 * Java method does not match the signature its context expects. The visitor takes the selected
 * field, resolves it to a method and tests it against a MethodSignatureFilter obtained for the
 * holder. A missing reference, a non-method target or no filter each end the check without a
 * report.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JspBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.source.jsp.el.impl.MethodSignatureFilter;
import com.intellij.psi.impl.source.jsp.el.impl.StringMethodSignatureFilter;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiFormatUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ElMethodSignatureInspection extends LocalInspectionTool {
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, boolean isOnTheFly) {

  return new ELElementVisitor(){
    public void visitELExpressionHolder(ELExpressionHolder expressionHolder) {
      PsiElement[] children = expressionHolder.getChildren();
      // Only holders with exactly one child are examined; holders with more children are skipped.
      if (children.length == 1) {
        PsiElement child = children[0];
        if (child instanceof ELSelectExpression) {
          ELVariable method = ((ELSelectExpression)child).getField();
          if (method != null) {
            checkCallExpression(method, expressionHolder, problemsHolder);
          }
        }
      }
    }
  };
  }

  private static void checkCallExpression(ELVariable method, ELExpressionHolder elHolder, ProblemsHolder problemsHolder) {
    PsiReference reference = method.getReference();
    if (reference == null) return;
    PsiElement element = reference.resolve();
    // Unresolved references and references to anything other than a method are not reported here.
    if (!(element instanceof PsiMethod)) return;

    MethodSignatureFilter filter = StringMethodSignatureFilter.getDeferredMethodSignatureFilter(elHolder);
    // A null filter means the holder's context demands no particular method signature.
    if (filter == null) return;
    
    if (!filter.isAcceptable((PsiMethod)element)) {
      // The method is rendered with its containing class, name and return type, and its parameters
      // by type only. The message pairs this with the expected signature from the filter, and no
      // fixes are offered.
      String methodSignature = PsiFormatUtil.formatMethod(
        (PsiMethod)element, PsiSubstitutor.EMPTY, PsiFormatUtil.SHOW_NAME|PsiFormatUtil.SHOW_TYPE|PsiFormatUtil.SHOW_CONTAINING_CLASS, PsiFormatUtil.SHOW_TYPE
      );
      problemsHolder.registerProblem(
        method,
        JspBundle.message("method.does.not.match", methodSignature, filter.getSignature()),
        new LocalQuickFix[0]
      );
    }
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "EL method signature inspection";
  }

  @NotNull
  public String getShortName() {
    return "ELMethodSignatureInspection";
  }
}
