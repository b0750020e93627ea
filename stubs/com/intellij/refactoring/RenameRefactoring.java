// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RenameRefactoring.
package com.intellij.refactoring;

public interface RenameRefactoring {
  default void setSearchInComments(boolean value) {
  }

  default void setSearchInNonJavaFiles(boolean value) {
  }

  default void setPreviewUsages(boolean value) {
  }

  default void run() {
  }
}
