// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.listeners.RefactoringElementListener.
package com.intellij.refactoring.listeners;

public interface RefactoringElementListener {
}
