// Stand-in for the host IDE (not rebuilt): com.intellij.lang.refactoring.NamesValidator.
package com.intellij.lang.refactoring;

public interface NamesValidator {
}
