// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.RenamePsiElementProcessor.
package com.intellij.refactoring.rename;

public class RenamePsiElementProcessor {
}
