// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.WriteCommandAction.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Runs its {@link #run} as a write action and hands back what it set as result. */
public abstract class WriteCommandAction<T> {
  private final Project myProject;

  protected WriteCommandAction(Project project, PsiFile... files) {
    myProject = project;
  }

  protected WriteCommandAction(Project project, String commandName, PsiFile... files) {
    myProject = project;
  }

  protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
    return UndoConfirmationPolicy.DEFAULT;
  }

  protected boolean isGlobalUndoAction() {
    return false;
  }

  public Project getProject() {
    return myProject;
  }

  protected abstract void run(Result<T> result) throws Throwable;

  /**
   * Runs the body in a write action only: the constructors' files and command name go unused,
   * whereas the IDE first makes the files writable and wraps the run in an undoable command.
   */
  public RunResult<T> execute() {
    final RunResult<T> result = new RunResult<T>();
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        try {
          WriteCommandAction.this.run(result);
        }
        catch (Throwable t) {
          if (t instanceof RuntimeException) throw (RuntimeException)t;
          throw new RuntimeException(t);
        }
      }
    });
    return result;
  }
  /** The stand-in's files are all writable. */
  public static boolean ensureFilesWritable(Project project, java.util.Collection<? extends PsiFile> files) {
    return true;
  }

  /** A write command with no result. */
  public abstract static class Simple<T> extends WriteCommandAction<T> {
    protected Simple(Project project, PsiFile... files) {
      super(project, files);
    }

    protected Simple(Project project, String commandName, PsiFile... files) {
      super(project, commandName, files);
    }

    protected void run(Result<T> result) throws Throwable {
      run();
    }

    protected abstract void run() throws Throwable;
  }
}
