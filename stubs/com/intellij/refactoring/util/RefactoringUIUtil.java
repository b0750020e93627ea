// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.RefactoringUIUtil.
package com.intellij.refactoring.util;

public class RefactoringUIUtil {
}
