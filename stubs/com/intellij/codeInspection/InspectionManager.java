// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.InspectionManager.
package com.intellij.codeInspection;

public interface InspectionManager {

  /**
   * Ignores the project and builds a new, empty manager on each call, unlike IntelliJ, where it
   * returns the project's shared service.
   */
  static InspectionManager getInstance(com.intellij.openapi.project.Project project) { return new InspectionManager() {}; }

  default ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, com.intellij.openapi.util.TextRange rangeInElement, String descriptionTemplate,
                                                    ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptor() {
      public com.intellij.psi.PsiElement getPsiElement() { return psiElement; }
      public String getDescriptionTemplate() { return descriptionTemplate; }
      public com.intellij.openapi.util.TextRange getTextRangeInElement() { return rangeInElement; }
      public LocalQuickFix[] getFixes() { return fixes; }
      public ProblemHighlightType getHighlightType() { return highlightType; }
    };
  }
  default ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, String descriptionTemplate, LocalQuickFix fix, ProblemHighlightType highlightType, boolean onTheFly) { return createProblemDescriptor(psiElement, null, descriptionTemplate, highlightType, onTheFly, fix == null ? new LocalQuickFix[0] : new LocalQuickFix[]{fix}); }
}
