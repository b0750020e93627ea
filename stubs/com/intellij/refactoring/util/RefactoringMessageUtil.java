// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.RefactoringMessageUtil.
package com.intellij.refactoring.util;

public class RefactoringMessageUtil {
}
