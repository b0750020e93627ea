/*
 * Checks EL expressions in JSP tag attributes against the attribute's tag-library descriptor, and
 * offers a fix that swaps the expression's opening sign. The visitor climbs from each expression
 * holder to its enclosing attribute, and only attributes with a TLD descriptor are checked. A #{}
 * expression in an attribute not marked deferred is reported, as is a ${} expression where the
 * attribute is deferred but not dynamic. The quick fix replaces the holder's first child with the
 * opening token parsed from a dummy holder built from the other sign.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ELDeferredExpressionsInspection extends LocalInspectionTool {
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, final boolean isOnTheFly) {
    final ELElementVisitor visitor = new ELElementVisitor() {
      public void visitELExpressionHolder(final ELExpressionHolder expressionHolder) {
        final XmlAttribute attribute = PsiTreeUtil.getParentOfType(expressionHolder, XmlAttribute.class);
        // Expressions that sit in no attribute are not checked.
        if (attribute == null) return;
        final XmlAttributeDescriptor descriptor = attribute.getDescriptor();
        // Only a TLD descriptor exposes the deferred and dynamic flags read below; a null or other
        // descriptor ends the check.
        if (!(descriptor instanceof TldAttributeDescriptor)) return;
        TldAttributeDescriptor tldAttributeDescriptor = (TldAttributeDescriptor)descriptor;

        if (expressionHolder.isJSFELHolder()) {
          if (!tldAttributeDescriptor.isDeferred()) {
            problemsHolder.registerProblem(expressionHolder, "Dynamic expression (${} syntax) is required here", new MyLocalQuickFix("Replace #{} syntax with ${}", "$"));
          }
        } else {
          // A dynamic flag lets ${} pass: deferred=true with dynamic=false is reported, while
          // deferred=true with dynamic=true is not.
          if (tldAttributeDescriptor.isDeferred() && !tldAttributeDescriptor.isDynamic()) {
            problemsHolder.registerProblem(expressionHolder, "Deferred expression (#{} syntax) is required here", new MyLocalQuickFix("Replace ${} syntax with #{}", "#"));
          }
        }
      }
    };
    return visitor;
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
    return "EL Deferred Expressions Inspection";
  }

  @NotNull
  public String getShortName() {
    return "ELDeferredExpressionsInspection";
  }

  private static class MyLocalQuickFix implements LocalQuickFix {
    private final String myFixName;
    /**
     * The sign, "$" or "#", that prefixes the braces in the replacement opening token.
     */
    private final String myReplacement;

    public MyLocalQuickFix(final String fixName, final String replacement) {
      myFixName = fixName;
      myReplacement = replacement;
    }

    @NotNull
    public String getName() {
      return myFixName;
    }

    @NotNull
    public String getFamilyName() {
      return JspInspectionGroupNames.JSP_INSPECTIONS;
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      final ELExpressionHolder element = (ELExpressionHolder)descriptor.getPsiElement();
      final PsiElement firstChild = element.getFirstChild();
      assert firstChild != null;
      // swap the opening token for the one parsed from a dummy holder with the other prefix
      final PsiElement psiElement =
        JavaPsiFacade.getElementFactory(element.getProject()).createDummyHolder(myReplacement + "{}", ELElementType.JSP_EL_HOLDER, element);
      final PsiElement child = psiElement.getFirstChild();
      assert child != null;
      // Only the first child is replaced, so the expression body and closing brace stay as
      // written; with replacement "$", the text #{a.b} becomes ${a.b}.
      firstChild.replace(child);
    }
  }
}
