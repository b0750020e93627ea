// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.BaseRefactoringProcessor.
package com.intellij.refactoring;

public class BaseRefactoringProcessor {
}
