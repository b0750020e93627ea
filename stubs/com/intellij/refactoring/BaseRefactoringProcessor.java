// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.BaseRefactoringProcessor.
package com.intellij.refactoring;

public abstract class BaseRefactoringProcessor {
  protected final com.intellij.openapi.project.Project myProject;

  /**
   * The callback is dropped here, so prepareSuccessful does nothing; the IDE keeps it and runs it
   * once preparation succeeds.
   */
  protected BaseRefactoringProcessor(com.intellij.openapi.project.Project project, Runnable prepareSuccessfulCallback) {
    this(project);
  }

  /** True when there are no conflicts; the stand-in host shows no dialog, so conflicts stop the refactoring. */
  protected boolean showConflicts(com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts, com.intellij.usageView.UsageInfo[] usages) {
    return conflicts.isEmpty();
  }

  protected java.util.Collection<? extends com.intellij.psi.PsiElement> getElementsToWrite(com.intellij.usageView.UsageViewDescriptor descriptor) {
    return java.util.Arrays.asList(descriptor.getElements());
  }

  protected BaseRefactoringProcessor(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  protected abstract com.intellij.usageView.UsageViewDescriptor createUsageViewDescriptor(com.intellij.usageView.UsageInfo[] usages);

  protected abstract com.intellij.usageView.UsageInfo[] findUsages();

  protected abstract void performRefactoring(com.intellij.usageView.UsageInfo[] usages);

  protected abstract String getCommandName();

  protected boolean preprocessUsages(com.intellij.openapi.util.Ref<com.intellij.usageView.UsageInfo[]> refUsages) {
    prepareSuccessful();
    return true;
  }

  protected void refreshElements(com.intellij.psi.PsiElement[] elements) {
  }

  protected void performPsiSpoilingRefactoring() {
  }

  protected void prepareSuccessful() {
  }

  protected boolean isPreviewUsages(com.intellij.usageView.UsageInfo[] usages) {
    return false;
  }

  public boolean isProcessCovariantOverriders() {
    return true;
  }

  protected com.intellij.refactoring.ui.ConflictsDialog prepareConflictsDialog(com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts, com.intellij.usageView.UsageInfo[] usages) {
    return new com.intellij.refactoring.ui.ConflictsDialog(myProject, conflicts);
  }

  /**
   * Finds the usages, lets the processor check them, and performs the refactoring.
   */
  public void run() {
    final com.intellij.usageView.UsageInfo[] usages = findUsages();
    final com.intellij.openapi.util.Ref<com.intellij.usageView.UsageInfo[]> ref = com.intellij.openapi.util.Ref.create(usages);
    // Unlike the IDE, this runs every step directly, with no usage preview, command or write
    // action, and isPreviewUsages is not consulted.
    if (!preprocessUsages(ref)) return;
    performRefactoring(ref.get());
    performPsiSpoilingRefactoring();
  }

  public void doRun() {
    run();
  }

  public void setPreviewUsages(boolean previewUsages) {
  }
}
