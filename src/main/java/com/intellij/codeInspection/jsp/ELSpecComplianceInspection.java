/*
 * Reports two EL constructs that fall outside the JSP specification, neither with a quick fix. A
 * #{} holder whose direct parent is a tag rather than an attribute is reported unless that tag
 * yields a non-empty prefix for the Facelets namespace. A method call in EL is reported as a
 * non-standard extension when the file's JSP version is not better than 2.1, except inside #{}
 * holders.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.BaseJavaLocalInspectionTool;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JspBundle;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class ELSpecComplianceInspection extends BaseJavaLocalInspectionTool {
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @NotNull
  public String getDisplayName() {
    return JspBundle.message("el.jsp.spec.validation.in.jsp");
  }

  @NotNull
  public String getShortName() {
    return "ELSpecValidationInJSP";
  }

  public boolean isEnabledByDefault() { return true; }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    final ELElementVisitor visitor = new ELElementVisitor() {
      public void visitELExpressionHolder(final ELExpressionHolder expressionHolder) {
        if (expressionHolder.isJSFELHolder()) {
          final PsiElement parent = expressionHolder.getParent();
          if (parent instanceof XmlTag) {
            final String prefix = ((XmlTag)parent).getPrefixByNamespace("http://java.sun.com/jsf/facelets");
            // A null or empty prefix for the Facelets URI counts as no Facelets binding, so the
            // expression is reported.
            if (prefix == null || prefix.length() == 0) {
              // Passing a null fix array registers the problem with no quick fix attached.
              holder.registerProblem(expressionHolder, PsiBundle.message("jsf.el.out.of.attribute"), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, (LocalQuickFix[])null);
            }
          }
        }
      }

      public void visitELMethodCallExpression(final ELMethodCallExpression methodCallExpression) {
        final PsiFile file = methodCallExpression.getContainingFile();
        final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(methodCallExpression, ELExpressionHolder.class);
        // Method calls inside #{} holders are never reported by this check.
        if (expressionHolder != null && expressionHolder.isJSFELHolder()) return;
        // betterThan is strict, so a JSP 2.1 file is still reported: betterThan gives false,
        // negated to true; an element with no containing file is never reported.
        if (file != null && !JspManager.getInstance(file.getProject()).getJspVersion(file).betterThan(JspVersion.JSP_2_1)) {
          // The problem is anchored on the call's argument list rather than the whole call
          // expression.
          holder.registerProblem(methodCallExpression.getParameterList(), PsiBundle.message("jsf.method.call.is.nonstd.extension"), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, (LocalQuickFix[])null);
        }
      }
    };
    return visitor;
  }
}
