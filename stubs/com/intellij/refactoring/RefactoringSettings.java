// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RefactoringSettings.
package com.intellij.refactoring;

public class RefactoringSettings {
  private static final RefactoringSettings ourInstance = new RefactoringSettings();
  public boolean SAFE_DELETE_SEARCH_IN_COMMENTS = true;
  public boolean SAFE_DELETE_SEARCH_IN_NON_JAVA = true;

  public static RefactoringSettings getInstance() {
    return ourInstance;
  }
}
