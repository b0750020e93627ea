// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.JavaRefactoringSupportProvider.
package com.intellij.lang.java;

public class JavaRefactoringSupportProvider extends com.intellij.lang.refactoring.RefactoringSupportProvider {
}
