// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RenameRefactoring.
package com.intellij.refactoring;

public interface RenameRefactoring {
}
