// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RefactoringBundle.
package com.intellij.refactoring;

public class RefactoringBundle {
}
