// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil.
package com.intellij.lang.javascript.refactoring.util;

public class JSRefactoringUtil {
}
