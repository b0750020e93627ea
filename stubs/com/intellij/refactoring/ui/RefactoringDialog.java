// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.RefactoringDialog.
package com.intellij.refactoring.ui;

public abstract class RefactoringDialog extends com.intellij.openapi.ui.DialogWrapper {
  protected final com.intellij.openapi.project.Project myProject;
  private final javax.swing.Action myRefactorAction = new javax.swing.AbstractAction("Refactor") {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doAction();
    }
  };
  private final javax.swing.Action myPreviewAction = new javax.swing.AbstractAction("Preview") {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doAction();
    }
  };

  protected RefactoringDialog(com.intellij.openapi.project.Project project, boolean canBeParent) {
    super(project, canBeParent);
    myProject = project;
  }

  protected abstract void doAction();

  /** Throws when the input does not allow the refactoring to run. */
  protected void canRun() throws com.intellij.openapi.options.ConfigurationException {
  }

  /** Enables the refactoring only while the input passes canRun. */
  protected void validateButtons() {
    boolean enabled = true;
    try {
      canRun();
    }
    catch (com.intellij.openapi.options.ConfigurationException e) {
      enabled = false;
    }
    getRefactorAction().setEnabled(enabled);
    getPreviewAction().setEnabled(enabled);
  }

  /**
   * Always false here, even after Preview, unlike IntelliJ, where it reports that Preview was
   * pressed.
   */
  public boolean isPreviewUsages() {
    return false;
  }

  protected javax.swing.Action getRefactorAction() {
    return myRefactorAction;
  }

  protected javax.swing.Action getPreviewAction() {
    return myPreviewAction;
  }

  protected void invokeRefactoring(com.intellij.refactoring.BaseRefactoringProcessor processor) {
    close(OK_EXIT_CODE);
    processor.run();
  }

  protected com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

}
