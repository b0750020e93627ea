// Stand-in for the host IDE (not rebuilt): com.intellij.problems.WolfTheProblemSolver.
package com.intellij.problems;

/**
 * Drops every listener, unlike the IDE, which reports problem changes to them.
 */
public interface WolfTheProblemSolver {
  /** The stand-in host finds no problems. */
  static WolfTheProblemSolver getInstance(com.intellij.openapi.project.Project project) { return new WolfTheProblemSolver() { }; }
  default void addProblemListener(ProblemListener listener, com.intellij.openapi.Disposable parentDisposable) { }
  default void addProblemListener(ProblemListener listener) { }
  abstract class ProblemListener {
    public void problemsAppeared(com.intellij.openapi.vfs.VirtualFile file) { }
    public void problemsChanged(com.intellij.openapi.vfs.VirtualFile file) { }
    public void problemsDisappeared(com.intellij.openapi.vfs.VirtualFile file) { }
  }
}
