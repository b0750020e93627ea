/*
 * Flags unresolved names and resolve errors in FreeMarker reference and index expressions. The
 * visitor skips the name in a closing macro tag and passes every other expression to
 * checkReference. checkReference skips assigned names, untyped qualifiers and node children
 * accessors. It then reports either the resolve error carried by the first result or a failure to
 * resolve. The other methods supply the group, display name and short name, with a warning level
 * and enabled by default.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.FtlResolveResult;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.resolve.JavaMethodResolveHelper;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlReferencesInspection extends LocalInspectionTool {

  /**
   * Matches an element whose preceding leaf opens a closing macro tag, so the macro name written
   * there is never checked as a reference.
   */
  private static final ElementPattern<PsiElement> IN_MACRO_END =
    PsiJavaPatterns.psiElement().afterLeaf(PsiJavaPatterns.psiElement(FtlElementTypes.END_MACRO_START));

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    PsiElementVisitor visitor = new PsiElementVisitor() {
      public void visitElement(PsiElement element) {
        if (element instanceof FtlReferenceExpression) {
          if (!IN_MACRO_END.accepts(element)) {
            checkReference(((FtlReferenceExpression)element).getReference(), holder);
          }
        }
        else if (element instanceof FtlIndexExpression) {
          if (!IN_MACRO_END.accepts(element)) {
            checkReference(((FtlIndexExpression)element).getQualifiedReference(), holder);
          }
        }
      }
    };
    return visitor;
  }

  private static void checkReference(@Nullable FtlQualifiedReference reference, ProblemsHolder holder) {
    if (reference == null) return;
    if (reference.getAssignDeclaration() != null) return;
    FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    // A qualifier without a type makes the check return without reporting. FtlImportCallInspection
    // treats such qualifiers as namespaces instead.
    if (qualifier != null && qualifier.getType() == null) return;
    if (reference.isNodeChidrenAccessor()) return;
    JavaMethodResolveHelper.ErrorType resolveError = JavaMethodResolveHelper.ErrorType.NONE;
    // Only the first result is consulted, and only when it is an FtlResolveResult. Any other first
    // result, or an empty array, leaves the error type as NONE.
    ResolveResult[] results = reference.multiResolve(false);
    if (results.length > 0 && results[0] instanceof FtlResolveResult) {
      resolveError = ((FtlResolveResult)results[0]).getResolveError();
    }
    boolean hasResolveError = resolveError != JavaMethodResolveHelper.ErrorType.NONE;
    // Any error type other than NONE is reported as a generic problem, even when resolve() finds a
    // target. A name that simply does not resolve is highlighted like an unknown symbol.
    if (hasResolveError || reference.resolve() == null) {
      holder.registerProblem(reference, reference.getUnresolvedMessage(resolveError),
                             hasResolveError ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                                             : ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
    }
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    String message = FreeMarkerBundle.message("freemarker.inspections.group");
    return message;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    // Defaults to warning level, while FtlFileReferencesInspection and FtlImportCallInspection
    // default to error.
    HighlightDisplayLevel level = HighlightDisplayLevel.WARNING;
    return level;
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    String message = FreeMarkerBundle.message("ftl.references.inspection");
    return message;
  }

  @NonNls
  @NotNull
  public String getShortName() {
    String message = "FtlReferencesInspection";
    return message;
  }
}
