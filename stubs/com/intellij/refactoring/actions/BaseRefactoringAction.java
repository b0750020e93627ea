// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.actions.BaseRefactoringAction.
package com.intellij.refactoring.actions;

public class BaseRefactoringAction {
}
