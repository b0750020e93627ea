// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.ProblemsHolder.
package com.intellij.codeInspection;

public class ProblemsHolder {
  private final InspectionManager myManager;
  private final com.intellij.psi.PsiFile myFile;
  private final boolean myOnTheFly;
  private final java.util.List<ProblemDescriptor> myProblems = new java.util.ArrayList<>();

  public ProblemsHolder(InspectionManager manager, com.intellij.psi.PsiFile file, boolean onTheFly) {
    myManager = manager;
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(com.intellij.psi.PsiElement psiElement, String descriptionTemplate, LocalQuickFix... fixes) {
    registerProblem(psiElement, null, descriptionTemplate, fixes);
  }

  /** A problem on a part of the element (the whole element when the range is null). */
  public void registerProblem(final com.intellij.psi.PsiElement psiElement, final com.intellij.openapi.util.TextRange rangeInElement, final String descriptionTemplate, LocalQuickFix... fixes) {
    registerProblem(psiElement, rangeInElement, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  private void registerProblem(final com.intellij.psi.PsiElement psiElement, final com.intellij.openapi.util.TextRange rangeInElement, final String descriptionTemplate,
                               final ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    // Builds the descriptor directly, without the manager or any check of the file, unlike
    // IntelliJ, which creates it through the InspectionManager and checks the element lies in the
    // holder's file.
    myProblems.add(new ProblemDescriptor() {
      public com.intellij.psi.PsiElement getPsiElement() { return psiElement; }
      public String getDescriptionTemplate() { return descriptionTemplate; }
      public com.intellij.openapi.util.TextRange getTextRangeInElement() { return rangeInElement; }
      public LocalQuickFix[] getFixes() { return fixes; }
      public ProblemHighlightType getHighlightType() { return highlightType; }
    });
  }

  public java.util.List<ProblemDescriptor> getResults() {
    return myProblems;
  }

  public InspectionManager getManager() {
    return myManager;
  }

  public com.intellij.psi.PsiFile getFile() {
    return myFile;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }
  public com.intellij.codeInspection.ProblemDescriptor[] getResultsArray() { return myProblems.toArray(new ProblemDescriptor[0]); }

  public void registerProblem(ProblemDescriptor problemDescriptor) {
    myProblems.add(problemDescriptor);
  }

  public void registerProblem(final com.intellij.psi.PsiReference reference, final String descriptionTemplate, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    registerProblem(reference.getElement(), reference.getRangeInElement(), descriptionTemplate, highlightType, fixes);
  }

  public void registerProblem(com.intellij.psi.PsiElement psiElement, String descriptionTemplate, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    registerProblem(psiElement, null, descriptionTemplate, highlightType, fixes);
  }
}
