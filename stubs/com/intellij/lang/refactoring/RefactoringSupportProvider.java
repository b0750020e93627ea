// Stand-in for the host IDE (not rebuilt): com.intellij.lang.refactoring.RefactoringSupportProvider.
package com.intellij.lang.refactoring;

public class RefactoringSupportProvider {
}
