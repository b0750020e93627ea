// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.CommonRefactoringUtil.
package com.intellij.refactoring.util;

public class CommonRefactoringUtil {
}
