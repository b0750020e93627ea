// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.RefactoringConflictsUtil.
package com.intellij.refactoring.util;

public class RefactoringConflictsUtil {
}
